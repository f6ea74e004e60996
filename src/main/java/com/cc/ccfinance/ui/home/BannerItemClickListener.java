/*
 * Opens the link of a tapped banner page in the in-app browser, using the help item that holds the
 * same position in the fragment's helpItems list.
 */
package com.cc.ccfinance.ui.home;

import android.text.TextUtils;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.cc.ccfinance.entity.HelpCommonBean;
import com.cc.ccfinance.utils.BrowserLauncher;

class BannerItemClickListener implements OnItemClickListener {
    final MainRecommendFragment fragment;

    BannerItemClickListener( MainRecommendFragment mainrecommendfragment ) {
        this.fragment = mainrecommendfragment;
    }

    @Override
    public void onItemClick(int pos) {
        // pos must be a valid index into helpItems, so the banner pages and that list must stay
        // the same length and in the same order.
        HelpCommonBean help = this.fragment.helpItems.get(pos);
        // Items with no URL ignore the tap; otherwise the page title goes along to the browser.
        if (!TextUtils.isEmpty(help.getUrl())) {
            BrowserLauncher.openBrowser(this.fragment.context, help.getUrl(), help.getTitle(), true);
        }
    }
}
