/*
 * Shows a web page in a WebView with JavaScript turned on and gives the page a bridge object
 * through which it can close the screen. When page script calls close(), the
 * "ShowActivityWebViewActivity" preference is set to false before the activity finishes, so
 * GuideActivity stops opening this screen.
 */
package com.cc.ccfinance.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.SharePrefsUtil;

public class ActivityWebViewActivity extends InitHeaderActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_web_view);
        initWhiteHeader("示例应用");
        // The shared header's right-hand text is hidden because this screen has no action there.
        rightText.setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.activity_webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new JsAlertChromeClient(this));
        // Page scripts reach JsInterface as window.jsObject, and only methods marked
        // @JavascriptInterface are exposed.
        webView.addJavascriptInterface(new JsInterface(), "jsObject");
        webView.loadUrl("https://www.demo.example/activity/prize?plg_nld=1&plg_uin=1&plg_auth=1&plg_nld=1&plg_usr=1&plg_vkey=1&plg_dev=1");
    }

    public class JsInterface {
        @JavascriptInterface
        public void close() {
            // The flag is written before finish() so the choice persists even though the activity
            // is leaving.
            SharePrefsUtil.put(context, "ShowActivityWebViewActivity", false);
            finish();
        }
    }
}
