/*
 * Sets up the title bar for activities whose layout contains one. A subclass calls setContentView
 * first and then initHeader or initWhiteHeader. Both look up the bar's views into protected fields
 * and make the back button finish the activity. initWhiteHeader runs initHeader and then recolours
 * the same views for a white bar.
 */
package com.cc.ccfinance.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;

/**
 * 
 * 带顶部标题栏的Activity基类
 * 
 * */
public class InitHeaderActivity extends BaseActivity {
    protected TextView titleText;
    protected TextView cancelText;

    protected ImageView backButton;
    protected ImageView msgCancelButton;

    protected TextView rightText;
    protected ImageView rightImgButton;

    protected RelativeLayout topBg;

    /**
     * Every lookup reads the current content view, so this must run after setContentView. A null
     * title is shown as an empty string. cancelText and msgCancelButton are only looked up here
     * and are not configured.
     */
    protected void initHeader(String title) {
        titleText = (TextView) findViewById(R.id.appTitle_txt);
        cancelText = (TextView) findViewById(R.id.cancel_txt);
        backButton = (ImageView) findViewById(R.id.back_btn);
        msgCancelButton = (ImageView) findViewById(R.id.msg_cancel_btn);

        titleText.setText(String.valueOf(title == null ? "" : title));
        backButton.setOnClickListener(new HeaderBackClickListener());

        rightText = (TextView) findViewById(R.id.right_btn);
        rightImgButton = (ImageView) findViewById(R.id.right_img_btn);
    }

    /**
     * 初始化白色背景标题栏
     * 
     * @param title
     */
    protected void initWhiteHeader(String title) {
        initHeader(title);
        topBg = (RelativeLayout) findViewById(R.id.top_bg);
        topBg.setBackgroundResource(R.drawable.top_white);
        backButton.setImageResource(R.drawable.backbuttonimg);
        titleText.setTextColor(getResources().getColor(R.color.text_black));
        rightText.setTextColor(getResources().getColor(R.color.text_black));
    }

    /**
     * 标题栏返回事件
     * 
     */
    private class HeaderBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
