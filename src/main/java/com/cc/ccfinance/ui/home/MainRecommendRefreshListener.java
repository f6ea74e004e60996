package com.cc.ccfinance.ui.home;

import android.widget.ScrollView;

import com.cc.ccfinance.R;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;

class MainRecommendRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    final MainRecommendFragment fragment;

    MainRecommendRefreshListener( MainRecommendFragment mainrecommendfragment ) {
        this.fragment = mainrecommendfragment;
    }

    /**
     * Reloads what onResume loads: the banner, recommendations, menu icons, statistics and the
     * floating image (share info type "4"). Each task is started without waiting for the others,
     * so none of them relies on another's result.
     */
    @Override
    public void onPullDownToRefresh( PullToRefreshBase<ScrollView> refreshview ) {
        this.fragment.new HelpSectionsTask( this.fragment.context,
                false, true, R.string.string_loading_hard ).execute( new Void[0] );
        this.fragment.new ProjectListTask( this.fragment.context
                , false, true, R.string.string_loading_hard ).execute( new Void[0] );
        this.fragment.new MenuIconTask( this.fragment.context,
                false, true, R.string.string_loading_hard ).execute( new Void[0] );
        this.fragment.new StatisticsTask( this.fragment.context,
                false, true, R.string.string_loading_hard ).execute( new Void[0] );
        this.fragment.new ShareInfoTask( this.fragment.context,
                false, true, R.string.string_loading_hard, "4" ).execute( new Void[0] );
    }

    /**
     * Left empty, so no reload is started from here.
     */
    @Override
    public void onPullUpToRefresh( PullToRefreshBase<ScrollView> refreshview ) {
    }
}
