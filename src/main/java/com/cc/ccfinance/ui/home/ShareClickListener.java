/*
 * Click handler for a shared item that opens its link and title in the app's browser through the
 * share task's fragment context.
 */
package com.cc.ccfinance.ui.home;

import android.view.View;

import com.cc.ccfinance.entity.ShareInfoBean;
import com.cc.ccfinance.utils.BrowserLauncher;

class ShareClickListener implements View.OnClickListener {
        final MainRecommendFragment.ShareInfoTask task;
        final ShareInfoBean.Data info;

        ShareClickListener(MainRecommendFragment.ShareInfoTask task, ShareInfoBean.Data info) {
            this.task = task;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // The last argument to openBrowser is always true for these share links.
            BrowserLauncher.openBrowser(task.fragment.context, info.getLink(), info.getTitle(), true);
        }
    }
