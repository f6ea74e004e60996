/*
 * Static helpers for a list's empty-state layout, which holds an image (empty_img) and a text
 * (empty_txt). attachEmptyView must run first: it inflates the layout, adds it to the list's
 * parent and registers it with setEmptyView, and from then on the list shows either itself or that
 * view as its adapter fills or empties. The show methods set the text, and in one case the image,
 * and make both visible. hideEmptyView sets both to GONE, and detachEmptyView removes the layout
 * again.
 */
package com.cc.ccfinance.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;

public class EmptyViewUtils {

    /**
     * 显示空数据View
     */
    public static void showEmptyDefault(AbsListView listView) {
        ((TextView) listView.getEmptyView().findViewById(R.id.empty_txt)).setText(R.string.string_empty_data);
        ((ImageView) listView.getEmptyView().findViewById(R.id.empty_img)).setVisibility(View.VISIBLE);
        ((TextView) listView.getEmptyView().findViewById(R.id.empty_txt)).setVisibility(View.VISIBLE);
    }

    /**
     * 显示空数据View
     */
    public static void showEmptyMessage(AbsListView listView, String message) {
        ((TextView) listView.getEmptyView().findViewById(R.id.empty_txt)).setText(message);
        ((ImageView) listView.getEmptyView().findViewById(R.id.empty_img)).setVisibility(View.VISIBLE);
        ((TextView) listView.getEmptyView().findViewById(R.id.empty_txt)).setVisibility(View.VISIBLE);
    }

    /**
     * 显示带图片的空数据View
     */
    public static void showEmptyMessageWithImage(final Context mContext, AbsListView listView, final String message, int redId) {
        ((TextView) listView.getEmptyView().findViewById(R.id.empty_txt)).setText(message);
        ((ImageView) listView.getEmptyView().findViewById(R.id.empty_img)).setImageResource(redId);
        ((ImageView) listView.getEmptyView().findViewById(R.id.empty_img)).setVisibility(View.VISIBLE);
        ((TextView) listView.getEmptyView().findViewById(R.id.empty_txt)).setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏空数据View
     */
    public static void hideEmptyView(AbsListView listView) {
        ((ImageView) listView.getEmptyView().findViewById(R.id.empty_img)).setVisibility(View.GONE);
        ((TextView) listView.getEmptyView().findViewById(R.id.empty_txt)).setVisibility(View.GONE);
    }

    /**
     * 为列表添加空数据的布局
     */
    public static void attachEmptyView(Context mContext, AbsListView listView) {
        // Runs only when no empty view is set, so a second call keeps the existing one. The show
        // and hide methods call getEmptyView() directly, so they need this call first.
        if (listView.getEmptyView() == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // mContext must be an Activity for the cast above. Inflating with a null root gives no
            // parent layout params, so MATCH_PARENT params are set explicitly next.
            View emptyView = inflater.inflate(R.layout.layout_empty_view,
                    null);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            ((ViewGroup) listView.getParent()).addView(emptyView);

            listView.setEmptyView(emptyView);
        }
    }

    /**
     * 移除列表的空数据布局
     */
    public static void detachEmptyView(AbsListView listView) {
        // Removes the view from the list's parent and clears the registration, so a later
        // attachEmptyView inflates a fresh layout.
        if (listView.getEmptyView() != null) {
            ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
            listView.setEmptyView(null);
        }
    }

}
