/*
 * Lets the banner widget create a view holder for each page by building a
 * MainRecommendFragment.BannerHolder.
 */
package com.cc.ccfinance.ui.home;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

class BannerHolderFactory implements CBViewHolderCreator {
    final MainRecommendFragment fragment;

    BannerHolderFactory( MainRecommendFragment mainrecommendfragment ) {
        this.fragment = mainrecommendfragment;
    }

    @Override
    public Object createHolder() {
        return createBannerHolder();
    }

    public MainRecommendFragment.BannerHolder createBannerHolder() {
        // BannerHolder is an inner class, so it can only be created through an enclosing fragment
        // instance, which is why the factory keeps the fragment.
        return this.fragment.new BannerHolder();
    }

}
