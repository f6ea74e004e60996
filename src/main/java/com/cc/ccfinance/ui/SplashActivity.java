/*
 * Runs the splash screen: it fetches share info in the background, may show an ad image with a
 * skip countdown, then routes to the guide, gesture unlock or main screen. onCreate queues message
 * 1 on SplashHandler for three seconds later; by then ShareInfoTask may have set shareImageUrl.
 * Message 1 shows the ad and schedules message 0 three seconds later, or schedules it at once when
 * no image URL is set. Message 0 does the redirect, and the redirected flag limits it to one run.
 * The two click listeners can post message 0 early.
 */
package com.cc.ccfinance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetInfoAsyncTask;
import com.cc.ccfinance.entity.ShareInfoBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.UnlockGesturePasswordActivity;
import com.cc.ccfinance.ui.base.BaseActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.ButtonCountDownTimer;
import com.cc.ccfinance.utils.ImageUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

public class SplashActivity extends BaseActivity {


    private ImageView adImage;
    private Button skipButton;
    /**
     * Created only when the ad is shown and null otherwise, so every cancel call checks for null
     * first.
     */
    ButtonCountDownTimer countDownTimer;
    private RelativeLayout adLayout;
    SplashHandler splashHandler;

    /**
     * Static so later screens can read the share title and link after the splash is gone; set only
     * when the share request returns data.
     */
    public static String shareTitle;
    public static String shareLink;
    public String shareImageUrl;                            // 广告图片URL

    /**
     * Both start equal; routing goes to gesture unlock only when a password stored for the
     * logged-in user differs from defaultGesturePassword.
     */
    private String savedGesturePassword = "1";
    private String defaultGesturePassword = "1";

    /**
     * Loaded from the isFirstRun preference in onCreate; when true, message 0 sends the user to
     * the guide and clears it.
     */
    private boolean firstRun = true;
    /**
     * Set by the first message 0 so any later one, from the timer or a tap, does nothing.
     */
    private boolean redirected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppLogger.logWithClassTag(this, "onCreate");

        this.setContentView(R.layout.layout_splash);

        splashHandler = new SplashHandler(this);

        initViews();

        // Swipe-back is turned off so the splash cannot be dismissed by a gesture before routing.
        this.getSwipeBackLayout().setEnableGesture(false);

        UserInfo.initUserInfoWithSharedPreferences(this);

        firstRun = getSharedPreferences(CCApp.statePrefKey, MODE_PRIVATE).getBoolean("isFirstRun", true);



        // The three-second wait gives ShareInfoTask time to set shareImageUrl before message 1
        // decides on the ad; a slower response means no ad is shown.
        splashHandler.sendEmptyMessageDelayed(1, 3000);

        // Runs alongside the splash delay and writes its results into the share fields.
        new ShareInfoTask(this, false, true, R.string.string_loading_hard).execute();
    }

    private void initViews() {

        adImage = (ImageView) findViewById(R.id.peizhi_img);
        skipButton = (Button) findViewById(R.id.pass_btn);
        adLayout = (RelativeLayout) findViewById(R.id.pass_ll);

        // Tapping the ad image also sets MainActivity.splashPending before redirecting, while
        // tapping the skip layout only redirects.
        adImage.setOnClickListener(new SplashSkipClickListener(this));
        adLayout.setOnClickListener(new SplashCancelClickListener(this));
    }

    /**
     * Left empty so Back cannot leave the splash before routing has happened.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Background request for share information through CommonAsyncTask; the result is written into
     * the activity's share title, link and image URL.
     */
    class ShareInfoTask extends CommonAsyncTask<Void, Void, ShareInfoBean> {

        public ShareInfoTask(Context context, boolean cancelable, boolean showDialog, int dialogMsgId) {
            super(context, cancelable, showDialog, dialogMsgId);
        }

        @Override
        protected void onPostExecute(ShareInfoBean bean) {

            applyShareInfo(bean);
        }

        @Override
        public int extractErrcode(ShareInfoBean data) {
            return data.getErrcode();
        }

        @Override
        protected ShareInfoBean doInBackground(Void... params) {

            return requestShareInfo(params);
        }

        protected ShareInfoBean requestShareInfo(Void... params) {

            // Signed parameters for c1_get_shareInfomation, with type=2 added by
            // ShareInfoParamsFiller.
            HashMap<String, String> postParams = ApiParams
                    .buildSignedParams(ApiParams.SignType.STANDARD,
                            "c1_get_shareInfomation",
                            new ShareInfoParamsFiller(this));

            ShareInfoBean bean = null;

            // Any network or parse failure is logged and yields null, which applyShareInfo
            // ignores.
            try {

                String jsonData = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_shareInfomation", postParams,
                        "utf-8");
                bean = (ShareInfoBean) JsonUtils.parseJson(jsonData, ShareInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }

            return bean;
        }

        protected void applyShareInfo(ShareInfoBean bean) {

            // The superclass post-processing runs first; a null bean or null data leaves earlier
            // share values unchanged.
            super.onPostExecute(bean);
            if (bean != null) {

                if (bean.getData() != null) {
                    shareTitle = bean.getData().getTitle();
                    shareLink = bean.getData().getLink();
                    shareImageUrl =  bean.getData().getImageurl();
                }
            }
        }
    }

    /**
     * Static and holding only a weak reference, so pending delayed messages do not keep a finished
     * activity alive; messages that arrive after it is collected are dropped.
     */
    static class SplashHandler extends Handler {

        WeakReference<SplashActivity> activityRef;

        SplashHandler(SplashActivity activity) {

            super();
            this.activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {

            // The base dispatch runs first, then the switch below handles the message codes.
            super.dispatchMessage(msg);

            SplashActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    if (!activity.redirected) {

                        activity.redirected = true;

                        if (activity.countDownTimer != null) {
                            activity.countDownTimer.cancel();
                        }

                        // First launch: the flag is cleared and committed so the guide is shown
                        // only once, then the guide opens.
                        if (activity.firstRun) {

                            activity.firstRun = false;

                            activity.getSharedPreferences(CCApp.statePrefKey, MODE_PRIVATE).edit()
                                    .putBoolean("isFirstRun", false).commit();

                            activity.startActivity(new Intent(
                                    activity.context, GuideActivity.class));
                            activity.finish();
                        } else {



                            // For a logged-in user, the gesture password stored under the user
                            // name is read; when none is stored the default comes back, meaning no
                            // lock.
                            if (UserInfo.isLogined()) {

                                activity.savedGesturePassword = activity.getSharedPreferences(
                                        CCApp.gesturePrefKey,
                                        MODE_PRIVATE).getString(UserInfo.userName, activity.defaultGesturePassword);
                            }

                            // For example, default "1" and saved "1" go straight to the main
                            // screen, while any other saved value opens the unlock screen first.
                            if (!activity.defaultGesturePassword.equals(activity.savedGesturePassword)) {
                                activity.startActivity(new Intent(
                                        activity.context,
                                        UnlockGesturePasswordActivity.class));
                                activity.finish();
                            } else {
                                activity.startActivity(new Intent(activity.context, MainActivity.class));
                                activity.finish();
                            }

                            // Started after the redirect is launched; its callback does nothing
                            // with the result.
                            new GetInfoAsyncTask(activity, false, true, R.string.string_loading_hard, false, new SplashFinanceCallback(this)).execute();
                        }
                    }

                    break;

                case 1:

                    // The ad is shown only if the share request has set an image URL by now.
                    if (!TextUtils.isEmpty(activity.shareImageUrl)) {

                        activity.adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageUtils.loadImage(activity.context, activity.adImage, activity.shareImageUrl, R.color.transparent);
                        activity.adImage.setVisibility(View.VISIBLE);
                        activity.adLayout.setVisibility(View.VISIBLE);

                        // The countdown runs 4000 ms with 1000 ms ticks on the skip button, but
                        // message 0 is due after 3000 ms, so the redirect usually fires first and
                        // cancels the timer.
                        activity.countDownTimer = new ButtonCountDownTimer(4000,1000,activity.skipButton,"");
                        activity.countDownTimer.start();

                        sendEmptyMessageDelayed(0, 3000);
                    } else {
                        // No ad to show, so the redirect is posted right away.
                        sendEmptyMessageDelayed(0, 0);
                    }

                    break;
            }
        }
    }

    /**
     * Returns str URL-encoded as UTF-8, for example "a b" becomes "a+b", and prints the result. A
     * null input is appended as the text null, and an encoding exception leaves the empty string.
     */
    public static String urlEncodeUtf8(String str){
        StringBuffer sb = new StringBuffer();
        sb.append(str);
        String s = "";
        try {
            s=URLEncoder.encode(new String(sb.toString().getBytes("UTF-8")),"UTF-8");
            System.out.println("utf-8 编码：" + s);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

}
