/*
 * Adapts a private list of items to a ListView-style widget. getView inflates one layout, and a
 * caller-supplied ItemBinder fills each row. The adapter keeps its own list: the constructor
 * copies the given items into it, and addItems, clear and removeItem change it in place. Only
 * clear (when the list is non-empty) and removeItem call notifyDataSetChanged. After addItems, or
 * after editing the live list that getItems returns, the caller must call notifyDataSetChanged
 * itself.
 */
package com.cc.ccfinance.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BindableListAdapter<T> extends BaseAdapter {

    /**
     * The binder gets the whole list and a position rather than a single item. isNew is true only
     * when the view was just inflated, so one-time setup such as finding child views can be
     * limited to that case.
     */
    public interface ItemBinder<T> {
        public void bindView(View view, List<T> items, int position, boolean isNew);
    }

    /**
     * A separate list, so later changes to the list passed to the constructor do not reach the
     * adapter.
     */
    private List<T> items = new ArrayList<T>();
    private LayoutInflater inflater;
    private int layoutId;
    private ItemBinder<T> binder;

    public BindableListAdapter(Context context, List<T> items, int layoutId, ItemBinder<T> binder) {
        this.binder = binder;
        if(null != items && items.size() > 0) {
            this.items.addAll(items);
        }
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does not refresh the widget; the caller has to call notifyDataSetChanged afterwards.
     */
    public void addItems(List<T> appendedItems) {
        if (null != appendedItems && appendedItems.size() > 0) {
            this.items.addAll(appendedItems);
        }
    }

    /**
     * Returns the live backing list, not a copy, so edits through it change what the adapter
     * shows.
     */
    public List<T> getItems() {
        return items;
    }

    public void clear() {
        if (null != items && items.size() > 0) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException before any refresh.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so after removeItem(0) the item that was at 1 takes id 0.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter's default: every row uses view type 0, and there is one type in total.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled views are reused as they are, with isNew false, so the binder must overwrite
        // every field it sets.
        boolean isNew = false;
        if(null == view) {
            view = inflater.inflate(layoutId, null);
            isNew = true;
        }

        // With a null binder, rows stay as freshly inflated or recycled layouts.
        if(null != binder)
            binder.bindView(view, items, position, isNew);

        return view;
    }
}
