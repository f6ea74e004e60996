/*
 * Base activity with swipe-back support that keeps each instance registered with ActivityStack
 * from onCreate until onDestroy. It reports resume and pause to the Umeng analytics agent and
 * offers two ways to fill in the title bar. onCreate must run before startLoginActivity, because
 * it sets activityContext. initWhiteHeader builds on initHeaderWithCancel, which is the only setup
 * here that makes the back button close the activity.
 */
package com.cc.ccfinance.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.utils.ActivityStack;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 
 * Fragment头顶部栏Activity基类
 * 
 * */
public class InitHeaderFragmentActivity extends SwipeBackActivity {
    protected TextView titleText;
    protected TextView cancelText;

    /** 标题栏上的返回按钮 */
    protected ImageView backButton;

    /** 标题栏右侧的文字按钮 */
    protected TextView rightText;
    /** 标题栏右侧的图片按钮 */
    protected ImageView rightImgButton;

    /** 标题栏上的备用文字按钮 */
    protected TextView spareText;

    /** 标题栏背景图 */
    protected RelativeLayout topBg;
    /** 当前Activity */
    public Context activityContext;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception thrown while restoring saved view state is caught and dropped, so the
        // activity carries on with the views as the layout created them.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets activityContext for startLoginActivity. It also registers this activity with
        // ActivityStack, and onDestroy removes it again.
        super.onCreate(savedInstanceState);
        activityContext = this;
        ActivityStack.getInstance().addActivity(this);
        // Load the AsyncTask class early (API 16 and under)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            // Because onCreate runs on the main thread, the class is loaded there. A
            // ClassNotFoundException is only printed and creation continues.
            try {
                Class.forName("android.os.AsyncTask");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 标题栏初始化，仅有返回按钮及中间的标题文字
     * 
     * @param title
     *            标题名称
     */
    protected void initHeader(String title) {
        // Only the title, back button and right text are looked up here. The back button gets the
        // top_left image but no click listener, and cancelText, rightImgButton, spareText and
        // topBg stay unassigned.
        titleText = (TextView) findViewById(R.id.appTitle_txt);

        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setImageResource(R.drawable.top_left);

        titleText.setText(String.valueOf(title == null ? "" : title));

        rightText = (TextView) findViewById(R.id.right_btn);
    }

    /**
     * 标题栏初始化，有返回按钮及中间的标题文字，点击返回按钮关闭界面
     * 
     * @param title
     *            标题名称
     * 
     * 
     */
    protected void initHeaderWithCancel(String title) {
        titleText = (TextView) findViewById(R.id.appTitle_txt);
        cancelText = (TextView) findViewById(R.id.cancel_txt);
        backButton = (ImageView) findViewById(R.id.back_btn);

        titleText.setText(String.valueOf(title == null ? "" : title));
        backButton.setOnClickListener(new FragmentBackClickListener());

        rightText = (TextView) findViewById(R.id.right_btn);
        rightImgButton = (ImageView) findViewById(R.id.right_img_btn);
    }

    /**
     * 初始化白色背景标题栏
     * 
     * @param title
     */
    protected void initWhiteHeader(String title) {
        // This call must come first because it assigns backButton, titleText and rightText, which
        // the lines below restyle. The layout must therefore also contain top_bg and right_btn.
        initHeaderWithCancel(title);
        topBg = (RelativeLayout) findViewById(R.id.top_bg);
        topBg.setBackgroundResource(R.drawable.top_white);
        backButton.setImageResource(R.drawable.backbuttonimg);
        titleText.setTextColor(getResources().getColor(R.color.text_black));
        rightText.setTextColor(getResources().getColor(R.color.text_black));
    }

    /** 返回按钮事件 */
    private class FragmentBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause below, so the analytics agent sees matching resume and pause calls
        // for this activity.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    // 启动登录activity
    public void startLoginActivity() {
        // activityContext is null until onCreate has run, so this is meant for an activity that
        // has already been created.
        Intent intent = new Intent(activityContext, LoginAndRegisterActivity.class);
        startActivity(intent);
    }
}
