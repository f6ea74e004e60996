package com.cc.ccfinance.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Holds back the prize images while the list is flung and loads them once it settles.
 */
public class PrizeScrollListener extends RecyclerView.OnScrollListener {

    final Activity activity;

    public PrizeScrollListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(activity).pauseRequests();
        } else {
            Glide.with(activity).resumeRequests();
        }
    }
}
