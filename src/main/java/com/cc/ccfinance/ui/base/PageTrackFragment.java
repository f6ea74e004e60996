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
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public void K() {
        super.K();
        // Every subclass reports page start and end under the same fixed name "MainScreen". Pages
        // are not told apart.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void L() {
        super.L();
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * 空操作
     */
    public void doNothing() {

    }

    @Override
    public void M() {
        super.M();
    }

    // 启动登录activity
    public void startLoginActivity() {
        // Uses r() as the intent context and launches through a(intent).
        Intent intent = new Intent(r(), LoginAndRegisterActivity.class);
        a(intent);
    }
}
