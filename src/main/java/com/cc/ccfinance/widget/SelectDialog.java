package com.cc.ccfinance.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListView;

import com.cc.ccfinance.R;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

/**
 * A list of texts to pick one from. The current choice is shown in blue; a tap stores it in
 * selectedIndex, calls onSelect and closes the dialog.
 */
public abstract class SelectDialog extends Dialog {

    int selectedIndex;
    Context context;

    public SelectDialog(Context context, List<String> items, int selectedIndex) {
        super(context);
        this.context = context;
        this.selectedIndex = selectedIndex;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(context);
        listView.setAdapter(new GenericAdapter<String>(context, items, R.layout.widget_select_item, new SelectItemBinder(this)));
        listView.setOnItemClickListener(new SelectItemClickListener(this, listView));
        setContentView(listView);
    }

    public abstract void onSelect(int position, String item);
}
