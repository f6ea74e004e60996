/*
 * A drop-down list anchored under a TextView of AddBankCardActivity. The constructor builds a
 * white ListView over the given strings, sized to the given width and to its content's height.
 * Each call to show scrolls to the given index, attaches a click handler that writes the picked
 * string into the anchor and closes the popup, and then shows the list under the anchor. One popup
 * can therefore serve different fields, as long as each show passes that field as the anchor.
 */
package com.cc.ccfinance.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.account.AddBankCardActivity;

import java.util.List;

/**
 * Drop-down list under a field of AddBankCardActivity. Picking an entry writes it into that field;
 * a picked province is also where the province list starts next time (selectedIndex).
 */
public class CityPickerPopup extends PopupWindow {
    private final AddBankCardActivity activity;
    /**
     * The same list backs the ArrayAdapter and the click lookup, so a position always maps to the
     * string shown in that row.
     */
    private final List<String> items;
    private final ListView listView;

    public CityPickerPopup(Context context, AddBankCardActivity activity, List<String> items, int width) {
        super(context);
        this.activity = activity;
        this.items = items;
        listView = new ListView(context);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        setContentView(listView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes back presses and touches while it is open.
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable, here transparent, for outside touches to
        // dismiss it on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show(final View anchor, int index) {
        // Scrolls the list so the entry at index is in view; it does not mark it as chosen.
        listView.setSelection(index);
        // The handler is replaced on every show because it captures the current anchor; reusing an
        // older one would write into the wrong field.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) anchor).setText(items.get(position));
                // Only a pick from the province field is remembered, so that later calls can pass
                // selectedIndex back to show; a city or bank pick leaves it unchanged.
                if (anchor.getId() == R.id.add_bank_card_province) {
                    activity.selectedIndex = position;
                }
                // Dismissing after the write ends one pick per show; the list is shown again only
                // by another show call.
                dismiss();
            }
        });
        showAsDropDown(anchor);
    }
}
