package com.cc.ccfinance.view;

/**
 * Drops what the view package keeps in static fields, so that no window outlives its activity.
 */
public class ViewCleanup {

    public static void release() {
        LoadingDialog.dismiss();
    }
}
