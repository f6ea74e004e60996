/*
 * Wraps a BindableListAdapter of recommended projects in the same way ProjectListView wraps its
 * list. It copies the beans into its own list and keeps the context in a static field. By default
 * it binds rows with the recommend layout and RecommendItemBinder. The holder's fields name the
 * row's views, including a TiltTextView.
 */
package com.cc.ccfinance.widget;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.utils.BindableListAdapter;
import com.cc.ccfinance.view.TiltTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RecommendListView {

    private static DecimalFormat percentFormat = new DecimalFormat("#0.00");
    private DecimalFormat wholeFormat = new DecimalFormat("#0");
    static DecimalFormat rateFormat = new DecimalFormat("#0.0");
    /**
     * Static, so every constructor call replaces the context seen by all instances.
     */
    static Context context;
    private BindableListAdapter<ProjectDetailBean> list;
    private List<ProjectDetailBean> items = new ArrayList<ProjectDetailBean>();

    static class RecommendViewHolder {
        TextView title;
        TextView newImg;
        TextView extra;
        TiltTextView tiltText;
        TextView timer;
        TextView percentage;
        TextView timerTag;
        TextView percentFloat;
        TextView detailText;
        TextView rateText;
        TextView noteText;
        SeekBar seekBar;
    }

    public RecommendListView(Context context, List<ProjectDetailBean> beans, int resId, BindableListAdapter.ItemBinder<ProjectDetailBean> binder) {
        // The caller's list is copied, so adding to or clearing it afterwards does not change the
        // adapter's rows.
        this.items.addAll(beans);
        this.context = context;
        this.list = new BindableListAdapter<ProjectDetailBean>(context, this.items, resId, binder);
    }

    public RecommendListView(Context context, List<ProjectDetailBean> beans) {
        this(context, beans, R.layout.layout_recommend_listitems_new, new RecommendItemBinder());
    }
    public BindableListAdapter<ProjectDetailBean> getListAdapter() {
        return this.list;
    }
}
