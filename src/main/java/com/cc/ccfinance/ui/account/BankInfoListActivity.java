/*
 * Pick-list screen for bank account details. The caller passes the strings in "strings" and a
 * "type" that only chooses the header. The list shows filteredItems. It is wired to a filter text
 * box, and the box's listeners and the item clicks are handled by helper classes that receive this
 * activity.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankInfoListActivity extends InitHeaderActivity {


    private ListView listView;
    GenericAdapter<String> adapter;
    List<String> items;
    List<String> filteredItems;
    private int filterType;

    private EditText filterEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bankinfo_list);
        Intent intent = getIntent();
        filterType = intent.getIntExtra("type", 0);
        items = intent.getStringArrayListExtra("strings");

        // Types 0, 1 and 3 set a header. Any other value, such as 2, leaves the header unset here.
        switch (filterType) {
            case 0:
                initHeader("请选择省份");
                break;
            case 1:
                initHeader("请选择城市");
                break;
            case 3:
                initHeader("请选择开户行支行");
                break;
        }

        if (items == null) {
            items = new ArrayList<String>();
        }
        // Starts as the same list object as items, not a copy.
        filteredItems = items;
        initViews();
    }

    private void initViews() {
        filterEdit = (EditText) findViewById(R.id.editText_filter);
        filterEdit.setOnEditorActionListener(new BankListEditorActionListener(this));
        filterEdit.addTextChangedListener(new SearchTextWatcher(this));
        listView = (ListView) findViewById(R.id.listView_bankinfo);
        listView.setOnItemClickListener(new ItemClickListener(this));
        // listView has to be found first because createAdapter attaches the adapter to it.
        createAdapter();
        adapter.notifyDataSetChanged();
    }


    /**
     * The adapter keeps the list it was built with. A new filteredItems list appears only after
     * this method builds a fresh adapter.
     */
    public void createAdapter() {
        adapter = new GenericAdapter<String>(this, filteredItems, R.layout.layout_list_item,
                new ItemViewBinder(this));
        listView.setAdapter(adapter);
    }

    class ItemHolder {
        TextView label;
    }
}
