/*
 * Binds the dialog's option strings to rows and colours the selected row blue and every other row
 * gray, using the dialog's selectedIndex and context.
 */
package com.cc.ccfinance.widget;

import android.view.View;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.List;

class SelectItemBinder implements GenericAdapter.ItemBinder<String> {

    final SelectDialog dialog;

    SelectItemBinder(SelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void bindView(View view, List<String> items, int position, boolean changed) {
        TextView textView = (TextView) view.findViewById(R.id.item_txt);
        textView.setText(items.get(position));

        // Both branches set a colour, so a reused row never keeps the previous row's highlight.
        if (dialog.selectedIndex == position) {
            textView.setTextColor(dialog.context.getResources().getColor(R.color.text_blue));
        } else {
            textView.setTextColor(dialog.context.getResources().getColor(R.color.text_gray));
        }
    }
}
