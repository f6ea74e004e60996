/*
 * Base fragment that marks a page view with the Umeng analytics agent between onResume and
 * onPause. It can also open the login screen from its host activity.
 */
package com.cc.ccfinance.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Page追踪 Fragment基类
 * 
 */
public class PageTrackFragment extends Fragment {

    public boolean pageTracked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every subclass reports under the same fixed page name. The start here is matched by the
        // end in onPause.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * 空操作
     */
    public void refresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 启动登录activity
    public void startLoginActivity() {
        // getActivity() returns null while the fragment is detached, so call this only while it is
        // attached.
        Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);
        startActivity(intent);
    }
}
