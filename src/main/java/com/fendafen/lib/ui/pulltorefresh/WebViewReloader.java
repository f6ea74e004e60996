/*
 * Refresh listener that reloads the page currently shown in the pull view's web view.
 */
package com.fendafen.lib.ui.pulltorefresh;

import android.webkit.WebView;

class WebViewReloader implements PullToRefreshBase.OnRefreshListener<WebView> {
    @Override
    public void onRefresh(PullToRefreshBase<WebView> base) {
        base.getRefreshableView().reload();
    }
}
