/*
 * Wraps a BindableListAdapter of investment projects for a list screen. It copies the given beans
 * into its own list, defaults to the standard product row layout and ProjectItemBinder, and keeps
 * the context in a static field. ProjectItemBinder reads the formats from here and
 * BuyClickListener reads the context.
 */
package com.cc.ccfinance.widget;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.utils.BindableListAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProjectListView {

    /**
     * Shared with ProjectItemBinder: two decimals for the funded percentage and one decimal for
     * the rate. For example, 8.25 is shown as "8.2" under the default half-even rounding.
     */
    static DecimalFormat percentFormat = new DecimalFormat("#0.00");
    static DecimalFormat rateFormat = new DecimalFormat("#0.0");
    private BindableListAdapter<ProjectDetailBean> list;
    private List<ProjectDetailBean> items = new ArrayList<ProjectDetailBean>();
    private DecimalFormat wholeFormat = new DecimalFormat("#0");
    /**
     * Overwritten by every constructor, so the pay buttons start activities through the most
     * recently built list's context.
     */
    static Context context;

    static class ProjectViewHolder {
        TextView title;
        TextView newImg;
        TextView extra;
        TextView timer;
        TextView percentage;
        TextView timerTag;
        TextView percentFloat;
        TextView purchaseButton;
        SeekBar seekBar;
        TextView payButton;
    }

    public ProjectListView(Context context, List<ProjectDetailBean> beans, int resId, BindableListAdapter.ItemBinder<ProjectDetailBean> binder) {
        // The adapter works on this object's own list, so later changes to the caller's list are
        // not seen.
        this.items.addAll(beans);
        this.context = context;
        this.list = new BindableListAdapter<ProjectDetailBean>(context, this.items, resId, binder);
    }

    /**
     * 标准投资项目列表
     */
    public ProjectListView(Context context, List<ProjectDetailBean> beans) {
        this(context, beans, R.layout.list_item_main_product, new ProjectItemBinder());
    }


    public BindableListAdapter<ProjectDetailBean> getListAdapter() {
        return this.list;
    }
}
