/*
 * Shows a web page inside a BridgeWebView and ties it to native screens. onCreate sets up the
 * views and WebView settings and registers the bridge handler. When a network is available it then
 * loads the URL, title and share settings from the launching intent. BridgeViewClient catches
 * links that use the app's own cclc scheme and host, and turns their action parameter into native
 * screens or into closing the activity; other links go to the bridge client. The session id is
 * pushed to the page as JSON through the bridge, and file chooser results come back in
 * onActivityResult to answer whichever upload callback is waiting.
 */
package com.cc.ccfinance.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.cc.ccfinance.R;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.account.IntegrationActivity;
import com.cc.ccfinance.ui.account.MyInviteRecordActivity;
import com.cc.ccfinance.ui.account.RedPacketDetailActivity;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.base.BaseActivity;
import com.cc.ccfinance.ui.more.InviteActivity;
import com.cc.ccfinance.ui.product.ProductDetailActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * webView视图类
 *
 */
public class BrowserActivity extends BrowserBasicActivity {
    
    BridgeWebView webView;
    Context context;
    private Button shareButton;
    private CookieManager cookieManager;
    /**
     * True between onPageStarted and onPageFinished of BridgeViewClient.
     */
    private boolean pageLoading = false;
    String webName = "";
    String shareUrl = "";
    private static final String defaultUrl = "";
    private static final String defaultShareUrl = "";
    private boolean showShare = true;
    private String pendingUrl = null;
    /**
     * Request codes that tell onActivityResult which of the two upload callbacks a chooser result
     * belongs to.
     */
    private final static int FILE_CHOOSER_REQUEST_CODE = 1;
    private final static int FILE_CHOOSER_LOLLIPOP_REQUEST_CODE = 2;
    /**
     * Single-Uri callback for the older chooser path, answered and then cleared by
     * onActivityResult for FILE_CHOOSER_REQUEST_CODE.
     */
    ValueCallback<Uri> uploadCallback;
    ValueCallback<Uri[]> uploadCallbackLollipop;
    /**
     * Static, so it is shared by every BrowserActivity: the next app link any of them handles
     * closes that activity and resets the flag instead of running the link's action.
     */
    static public boolean closeRequested = false;
    /**
     * Becomes the upload result when a chooser returns OK with no data, which onActivityResult
     * treats as a camera capture saved to cameraFile.
     */
    Uri cameraUri;
    File cameraFile;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // The layout is set before super.onCreate because the base class looks up the ring
        // progress view in its own onCreate; with the order swapped progressBar would stay null
        // and the progress helpers would do nothing.
        setContentView(R.layout.activity_browser);
        super.onCreate(savedInstanceState);
        
        initViews();
        setupWebView();
        registerSessionHandler();
        
        // Without a network only a toast appears and nothing is loaded, so webName keeps its
        // initial empty value for the title.
        if (isNetworkAvailable()) {
            loadPageFromIntent();
        } else {
            showToast("请查看您的网络是否可用!", Toast.LENGTH_SHORT);
        }
        // hasBack defaults to true when the extra is absent; the title is the webName that
        // loadPageFromIntent read.
        setTitleBar(webName, getIntent().getBooleanExtra("hasBack", true));
        
        // Relies on backButton having been found by setTitleBar just above; called earlier, it
        // would find the field still null.
        bindShareListener();
        
    }
    
    private void initViews() {
        webView = (BridgeWebView)findViewById(R.id.webviewContent);
        shareButton = (Button)findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new BrowserBackClickListener(this));
        // The chrome client gets this activity, whose upload callback and camera fields
        // onActivityResult later reads.
        webView.setWebChromeClient(new FileChooserClient(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result resolves to null when cancelled, to cameraUri when OK with no data, and
        // otherwise to the returned data URI. For example, RESULT_OK with null data delivers
        // cameraUri, after first asking the gallery to index cameraFile's path.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (uploadCallback != null) {
                Uri result = (resultCode != RESULT_OK) ? null : (data == null ? cameraUri : data.getData());
                if (resultCode == RESULT_OK && data == null) {
                    FileUtils.notifyGallery(context, cameraFile.getAbsolutePath());
                }
                uploadCallback.onReceiveValue(result);
                // Cleared after delivery so each stored callback is answered once; later results
                // for this code are ignored until a new callback is stored.
                uploadCallback = null;
            }
        } else if (requestCode == FILE_CHOOSER_LOLLIPOP_REQUEST_CODE) {
            if (uploadCallbackLollipop != null) {
                Uri result = (resultCode != RESULT_OK) ? null : (data == null ? cameraUri : data.getData());
                if (resultCode == RESULT_OK && data == null) {
                    FileUtils.notifyGallery(context, cameraFile.getAbsolutePath());
                }
                // A null result becomes an empty array rather than null, so the page's file input
                // still gets an answer.
                if (result == null) {
                    uploadCallbackLollipop.onReceiveValue(new Uri[0]);
                } else {
                    uploadCallbackLollipop.onReceiveValue(new Uri[] { result });
                }
                uploadCallbackLollipop = null;
            }
        }
    }

    private void bindShareListener() {
        backButton.setOnClickListener(new BackClickListener(this));
    }
    
    /**
     * 配置WebView
     */    
    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {    

        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        BridgeViewClient client = new BridgeViewClient(webView);
        webView.setWebViewClient(client);
        webView.setDownloadListener(new DownloadHandler());
        
        //settings
        final WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        // JavaScript must be on for the JS bridge to work, and DOM storage lets pages use local
        // storage; pages may also open windows without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport with overview mode lays pages out at their declared width and zooms out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        
        String ua = webSettings.getUserAgentString();
        // replace changes every occurrence, so a user agent containing "Linux; Android 9" becomes
        // "Linux; CCLC_Android 9", a marker the page side can match.
        String newUa = ua.replace("Android", "CCLC_Android");        
        webSettings.setUserAgentString(newUa);
    }
    
    /**
     * Hands any download link to an outside app through ACTION_VIEW with a text/html type instead
     * of downloading it in the WebView; the other download details are ignored.
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url,
                String userAgent, String contentDisposition, String mimetype,
                long contentLength)
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "text/html");
            startActivity(intent); 
        }

    }
    
    /**
     * Each override here calls through to the bridge client, so bridge traffic keeps working while
     * app links, progress and errors are handled in this class.
     */
    private class BridgeViewClient extends BridgeWebViewClient {
        private BridgeViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Only links with both the cclc scheme and the app's own host are consumed here;
            // returning true keeps the WebView from loading them.
            if(uri.getScheme().equals("cclc") && uri.getHost().equals("www.finance-app.example")) {
                if (closeRequested) {
                    closeRequested = false;
                    finish();
                } else {
                    // debtid is read only by projectdetails: for example
                    // action=projectdetails&debtid=42 opens ProductDetailActivity with extra id
                    // "42". An action that matches no branch is still consumed and does nothing.
                    String action = uri.getQueryParameter("action");
                    String debId = uri.getQueryParameter("debtid");

                    // login and register both open LoginAndRegisterActivity and only show a toast
                    // when already logged in; the account actions below instead fall back to the
                    // login screen when not logged in.
                    if("login".equals(action)) {
                        if (UserInfo.isLogined()) {
                            ToastUtil.show("您已登录账号");
                            return true;
                        }
                        context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
                    } else if("projectdetails".equals(action)) {
                        context.startActivity(new Intent(context, ProductDetailActivity.class).putExtra("id", debId));
                    } else if("register".equals(action)) {
                        if (UserInfo.isLogined()) {
                            ToastUtil.show("您已登录账号");
                            return true;
                        }
                        context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
                    } else if("invite".equals(action)) {
                        if (UserInfo.isLogined()) {
                            context.startActivity(new Intent(context, InviteActivity.class));
                        } else {
                            context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
                        }
                    } else if("myinvite".equals(action)) {
                        if (UserInfo.isLogined()) {
                            context.startActivity(new Intent(context, MyInviteRecordActivity.class));
                        } else {
                            context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
                        }
                    } else if("projectlist".equals(action)) {
                        // Leaves tab index 1 and a pending flag in static fields for MainActivity
                        // to pick up, then closes this page.
                        MainActivity.pendingTab = 1;
                        BaseActivity.tabChangePending = true;
                        finish();
                    } else if("intergation".equals(action)) {
                        if (UserInfo.isLogined()) {
                            context.startActivity(new Intent(context, IntegrationActivity.class));
                        } else {
                            context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
                        }
                    } else if("bonus".equals(action)) {
                        if (UserInfo.isLogined()) {
                            context.startActivity(new Intent(context, RedPacketDetailActivity.class));
                        } else {
                            context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
                        }
                    }
                }
                return true;
            }
            // Every other link goes through the bridge client's own handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 显示进度条
            pageLoading = true;            
            showProgress();

            super.onPageStarted(view, url, favicon);            
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            // 隐藏进度条
            pageLoading = false;
            hideProgress();

            //没有历史记录时隐藏返回
            backTextView.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);   
            
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //隐藏进度条
            hideProgress();
            showToast("网络加载出错~", Toast.LENGTH_SHORT);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
    
    private void registerSessionHandler() {
        // The page can ask for the session id by calling this handler name through the bridge.
        webView.registerHandler("reqSessionidFromApp", new SessionIdHandler(this));
    }
    
    /**
     * Builds {"sessionid": id} with Gson, using an empty string when logged out, and calls the
     * page's receiveSessionidFromApp handler with a NoopBridgeCallback for the reply.
     */
    private void sendSessionId() {
        String res;
        Map<String, String> map = new HashMap<String, String>();
        if(UserInfo.isLogined()) {
            map.put("sessionid",UserInfo.sessionId);
        } else {
            map.put("sessionid", "");
        }
        Gson gson = new Gson();
        res = gson.toJson(map);
        
        webView.callHandler("receiveSessionidFromApp", res, new NoopBridgeCallback(this));        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Sends the session id on every resume while logged in, so a login made on another screen
        // reaches the page when the user comes back.
        if(UserInfo.isLogined()) {
            sendSessionId();
        }
    }

    /**
     * 加载页面
     */
    private void loadPageFromIntent() {
        Intent intent = this.getIntent();
        String url = intent.getStringExtra("url");
        showShare = intent.getBooleanExtra("showshare", true);
        // Reading webName here is what gives setTitleBar its title later in onCreate.
        webName = intent.getStringExtra("webName");
        shareUrl = intent.getStringExtra("shareUrl");
        // A missing or empty url falls back to defaultUrl.
        if("".equals(url) || url == null) url = defaultUrl;
        
        if(showShare) shareButton.setVisibility(View.VISIBLE);
        else shareButton.setVisibility(View.GONE);
        
        if(TextUtils.isEmpty(webName))
            webName = "";

        // All cookies are cleared before the page loads. On API 21 and above this WebView also
        // accepts third-party cookies and removal is asynchronous with a callback; older versions
        // use the synchronous call.
        cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            cookieManager.removeAllCookies(new BooleanCallback(this));
        } else {
            cookieManager.removeAllCookie();
        }
        
        webView.loadUrl(url);
    }
    
    /**
     * 分享
     * @param title
     * @param content
     * @param uriString
     */
    void showShareDialog(String title, String content, String uriString) {
        
        // Uses the shared ShareHelper instance, configured with title, content and link before
        // openShare3 is called.
        ShareHelper shareHelper = ShareHelper.getInstance(context);
        shareHelper.share(new ShareConfigurator(this, content, uriString, title));
        shareHelper.openShare3();
    }
    
    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and only closes the activity when no earlier page
        // is left.
        if (webView.canGoBack()){
            webView.goBack();
        } else {
            finish();
        }
    }
}
