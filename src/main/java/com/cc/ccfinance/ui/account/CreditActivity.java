package com.cc.ccfinance.ui.account;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.BaseActivity;

/**
 * Points-mall page: a WebView on the "url" extra, under a bar coloured by the "navColor" and
 * "titleColor" extras. The opener sets shareBridge right after starting this screen; the share
 * button and the page's JavaScript calls (CreditJsBridge) reach it, and are dropped while it is
 * null.
 */
public class CreditActivity extends BaseActivity {

    /**
     * What the page can ask of the app. The share button calls shareContent. The page's
     * JavaScript calls arrive as: login() and refreshCredit with the page URL → onPageStarted,
     * copyCode(code) → onPageFinished, localRefresh(credits) → onReceivedTitle.
     */
    public interface WebShareCallback {
        void shareContent(WebView webView, String targetUrl, String imageUrl, String title, String shareText);

        void onPageStarted(WebView webView, String url);

        void onPageFinished(WebView webView, String url);

        void onReceivedTitle(WebView webView, String title);
    }

    public static WebShareCallback shareBridge;

    WebView webView;
    private TextView titleView;
    /**
     * The page to share: its title and link, updated as pages load.
     */
    String shareTitle, shareContent, shareImageUrl, shareLink;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        findViewById(R.id.credit_nav_layout).setBackgroundColor(Color.parseColor(getIntent().getStringExtra("navColor")));
        titleView = (TextView) findViewById(R.id.credit_title_txt);
        titleView.setTextColor(Color.parseColor(getIntent().getStringExtra("titleColor")));
        findViewById(R.id.credit_back_btn).setOnClickListener(new CreditCloseListener(this));
        findViewById(R.id.credit_share_txt).setOnClickListener(new CreditShareClickListener(this));

        webView = (WebView) findViewById(R.id.credit_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CreditWebViewClient(this));
        webView.setWebChromeClient(new CreditWebChromeClient(this));
        webView.addJavascriptInterface(new CreditJsBridge(this), "duiba_app");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    final void refreshCredit() {
        webView.post(new CreditRefreshRunnable(this));
    }

    final void onPageTitle(WebView view, String title) {
        titleView.setText(title);
        shareTitle = title;
        shareContent = title;
        shareLink = view.getUrl();
    }

    /**
     * Links stay in this WebView.
     */
    final boolean handleUrl(WebView view, String url) {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
