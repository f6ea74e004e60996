/*
 * Screen with two tools, cache clearing and network diagnosis, that also shows the current cache
 * size when it opens. Clearing removes the image cache, the WebView databases and the WebView
 * cache folder under the app cache dir. It then posts message 0 to a ToolHandler one second later.
 * The handler is created in initViews, so it exists before any click can arrive.
 */
package com.cc.ccfinance.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ImageUtils;
import com.cc.ccfinance.view.LoadingDialog;

import java.io.File;

public class ToolActivity extends InitHeaderActivity implements View.OnClickListener {
    private RelativeLayout clearCacheLayout;
    private RelativeLayout networkDiagnosisLayout;
    private TextView cacheTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_layout);
        initHeader("更多工具");
        initViews();
        showCacheSize();
    }

    private void initViews() {
        clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        networkDiagnosisLayout = (RelativeLayout) findViewById(R.id.network_diagnosis_layout);
        cacheTextView = (TextView) findViewById(R.id.cache_textview);
        clearCacheLayout.setOnClickListener(this);
        networkDiagnosisLayout.setOnClickListener(this);
        // Created here, before any click, because the clear-cache branch sends messages to it.
        cacheHandler = new ToolHandler(this);
    }

    @Override
    public void onClick(View v) {
        if (v == clearCacheLayout) {
            //清除图片缓存
            LoadingDialog.show((Activity) context, "正在清除缓存...", true);
            ImageUtils.clearAllImageCache();
            //WebView缓存
            deleteDatabase("WebView.db");
            deleteDatabase("WebViewCache.db");
            // The path is the app cache directory plus "/org.chromium.android_webview".
            ImageUtils.deleteFileOrDir(
                    new File(CCApp.getAppContext().getCacheDir() + webViewCachePath).getAbsolutePath(),
                    true);
            // Message what=0 is delivered after 1000 ms.
            cacheHandler.sendEmptyMessageDelayed(0, 1000);
        } else if (v == networkDiagnosisLayout) {
            //网络诊断
            startActivity(new Intent(context, NetworkDiagnosisActivity.class));
        }
    }

    final void showCacheSize() {
        cacheTextView.setText(ImageUtils.getCacheSizeText());
    }

    //webView缓存目录
    private static final String webViewCachePath = "/org.chromium.android_webview";
    Handler cacheHandler;

}
