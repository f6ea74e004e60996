package com.cc.ccfinance.ui.home;

import android.widget.ScrollView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class MainRecommendRefreshListener implements PullToRefreshBase.f<ScrollView> {
    final MainRecommendFragment fragment;

    MainRecommendRefreshListener( MainRecommendFragment mainrecommendfragment ) {
        this.fragment = mainrecommendfragment;
    }

    /**
     * Reloads the banner, recommendations, update check, popup check and statistics. Each task is
     * started without waiting for the others, so none of them relies on another's result.
     */
    @Override
    public void a( PullToRefreshBase<ScrollView> refreshview ) {
        this.fragment.new BannerLoadTask( this.fragment.context,
                false, true, R.string.string_loading_hard ).execute( new Void[0] );
        this.fragment.new RecommendLoadTask( this.fragment.context
                , false, true, R.string.string_loading_hard ).execute( new Void[0] );
        this.fragment.new UpdateCheckTask( this.fragment.context,
                false, true, R.string.string_loading_hard ).execute( new Void[0] );
        this.fragment.new PopupCheckTask( this.fragment.context,
                false, true, R.string.string_loading_hard ).execute( new Void[0] );
        this.fragment.new StatisticsLoadTask( this.fragment.context,
                false, true, R.string.string_loading_hard, "4" ).execute( new Void[0] );
    }

    /**
     * Left empty, so no reload is started from here.
     */
    @Override
    public void b( PullToRefreshBase<ScrollView> refreshview ) {
    }
}
