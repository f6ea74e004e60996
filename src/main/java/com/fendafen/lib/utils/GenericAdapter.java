/*
 * Feeds a list to an AdapterView, using one layout for every row and a caller-supplied binder that
 * fills each row. The adapter keeps its own list, copied from the constructor argument. getView
 * inflates a row only when no recycled view is passed in. It then hands the binder the view, the
 * whole list, the position and whether the view is new.
 */
package com.fendafen.lib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GenericAdapter<T> extends BaseAdapter {

    private List<T> items = new ArrayList<>();
    private LayoutInflater inflater;
    private int layoutId;
    // 成员变量binder是一个接口的对象
    private ItemBinder<T> binder;

    public GenericAdapter(Context context, List<T> items, int layoutId, ItemBinder<T> binder) {
        this.binder = binder;
        if (items != null && items.size() > 0) {
            // Items are copied into the adapter's own list, so later changes to the caller's list
            // do not show here.
            this.items.addAll(items);
        }
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    public void addItems(List<T> items) {
        // Unlike clear and removeItem, this does not call notifyDataSetChanged, so the caller must
        // call it to refresh the view.
        if(items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }
    
    public List<T> getItems() {
        return this.items;
    }

    public void clear() {
        if (items != null && items.size() > 0) {
            items.clear();
            notifyDataSetChanged();
        }
    }
    
    public void removeItem(int position) {
        // A position out of range throws IndexOutOfBoundsException before any notification is
        // sent.
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 返回AdapterView中的项目数量
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 返回AdapterView中与指定position关联的项目
     */
    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * 返回指定position的项目的ID值
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an item before it is removed.
        return position;
    }

    /**
     * These overrides only delegate to BaseAdapter, giving one view type and every row enabled.
     */
    @Override
    public int getItemViewType(int position) {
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

    /**
     * 返回AdapterView中在指定位置上用来显示数据的视图
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        boolean attachToRoot = false;
        if (view == null) {
            view = inflater.inflate(layoutId, null);
            // true tells the binder the view was just inflated and needs full setup; false means a
            // recycled row.
            attachToRoot = true;
        }
        /* 
         * 交给binder绑定数据, attachToRoot表示视图是否为新创建的
         * */
        if (binder != null) {
            binder.bindView(view, items, position, attachToRoot);
        }
        return view;
    }
  
    /**
     * 自定义的绑定数据的接口, 在getView()中被调用
     *    
     * @param <T>
     */
    public static interface ItemBinder<T> {
        void bindView(View view, List<T> items, int position, boolean attachToRoot);
    }

}
