/*
 * Builds the invite screen. On creation it draws UserInfo.invite_link as a QR code, shows the
 * invite and invited-purchase counts, and wires up clicks. The arrow, switch image and switch text
 * toggle the QR code panel, and the gain row opens MyInviteRecordActivity. The send button starts
 * AsyncShareInfoTask, which fetches a share title and text from the server. If nothing usable
 * comes back it falls back to app resources, then passes the text with the invite link to
 * shareInvite.
 */
package com.cc.ccfinance.ui.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.ShareInfoBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.MyInviteRecordActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ShareHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 邀请朋友界面
 * 
 */
public class InviteActivity extends InitHeaderActivity implements View.OnClickListener {
    private ImageView qrcodeImage;
    private ImageView codeImg;

    private ImageView switchImg;
    private TextView switchTxt;

    private Button sendButton;

    private TextView inviteMsgText;
    private TextView tradeMsgText;

    private LinearLayout qrcodeLayout;
    private LinearLayout gainLayout;

    /**
     * Tracks whether qrcodeLayout is shown. It starts false, so the first toggle click shows the
     * panel and flips the arrow to point up.
     */
    private boolean expanded = false;

    /**
     * Size in pixels of the generated QR bitmap. 200 by 200 gives a 40000-entry pixel array in
     * generateQrCode.
     */
    private int qrWidth = 200, qrHeight = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_invite);
        initViews();
    }

    private void initViews() {
        initWhiteHeader("邀请好友");
        qrcodeImage = (ImageView) findViewById(R.id.qrcode_image);
        // qrcodeImage must be assigned on the line above before this call, since generateQrCode
        // draws straight into it.
        generateQrCode(UserInfo.invite_link);

        codeImg = (ImageView) findViewById(R.id.code_img);
        switchImg = (ImageView) findViewById(R.id.switch_img);
        switchTxt = (TextView) findViewById(R.id.switch_txt);
        sendButton = (Button) findViewById(R.id.send_btn);

        inviteMsgText = (TextView) findViewById(R.id.invite_msg_txt);
        tradeMsgText = (TextView) findViewById(R.id.trade_msg_txt);

        qrcodeLayout = (LinearLayout) findViewById(R.id.qrcode_layout);
        gainLayout = (LinearLayout) findViewById(R.id.my_gain_linearlayout);

        // An empty or null count from UserInfo is shown as 0 instead of an empty label.
        if (TextUtils.isEmpty(UserInfo.total_invite)) {
            inviteMsgText.setText("0");
        } else {
            inviteMsgText.setText(UserInfo.total_invite);
        }

        if (TextUtils.isEmpty(UserInfo.total_invite_buy)) {
            tradeMsgText.setText("0");
        } else {
            tradeMsgText.setText(UserInfo.total_invite_buy);
        }

        codeImg.setOnClickListener(this);
        switchImg.setOnClickListener(this);
        switchTxt.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        gainLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == codeImg || v == switchImg || v == switchTxt) {
            if (expanded) {
                qrcodeLayout.setVisibility(View.GONE);
                codeImg.setImageResource(R.drawable.invite_arrow_down);
            } else {
                qrcodeLayout.setVisibility(View.VISIBLE);
                codeImg.setImageResource(R.drawable.invite_arrow_up);
            }

            // Flipped after the views change, so each click reverses the previous one.
            expanded = !expanded;
        } else if (v == sendButton) {
            // A new task is built for each click. The empty argument array is not used by
            // fetchShareInfo.
            new AsyncShareInfoTask(context, true, true, R.string.string_loading_hard).execute(new Void[0]);

        } else if (v == gainLayout) {
            Intent intent = new Intent(context, MyInviteRecordActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 生成二维码
     * 
     * @param content
     */
    @SuppressWarnings("rawtypes")
    public void generateQrCode(String content) {
        try {
            // Null or empty content draws nothing and leaves qrcodeImage as it was.
            if (content != null && !"".equals(content) && content.length() >= 1) {
                @SuppressWarnings("unchecked")
                Hashtable hints = new Hashtable();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // The matrix is requested at qrWidth by qrHeight so that each of its cells maps to
                // one bitmap pixel below.
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrWidth, qrHeight,
                        hints);

                int[] pixels = new int[qrWidth * qrHeight];
                for (int y = 0; y < qrHeight; y++) {
                    for (int x = 0; x < qrWidth; x++) {
                        if (matrix.get(x, y)) {
                            // Rows are laid out one after another, so cell (x, y) lands at y *
                            // qrWidth + x; for example, x = 3 and y = 2 give index 403. Set cells
                            // become opaque black and clear cells opaque white.
                            pixels[y * qrWidth + x] = 0xff000000;
                        } else {
                            pixels[y * qrWidth + x] = 0xffffffff;
                        }
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);

                bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
                qrcodeImage.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the share-info request. doInBackground calls fetchShareInfo, and onPostExecute hands
     * the parsed bean to onShareInfoLoaded, which always ends by calling shareInvite.
     */
    class AsyncShareInfoTask extends CommonAsyncTask {

        public AsyncShareInfoTask(Context context, boolean showProgress, boolean cancelable,
                int textId) {
            super(context, showProgress, cancelable, textId);
        }

        @Override
        public int extractErrcode(Object result) {
            // Casts the generic result and defers to the ShareInfoBean overload below, which reads
            // the bean's error code.
            return extractErrcode((ShareInfoBean) result);
        }

        public int extractErrcode(ShareInfoBean result) {
            return result.getErrcode();
        }

        @Override
        protected Object doInBackground(Object... params) {
            return fetchShareInfo();
        }

        protected ShareInfoBean fetchShareInfo(Void... params) {
            ShareInfoBean infoBean = null;
            // Used both as the signed API name and as the suffix of the request URL, so the two
            // must stay the same.
            String apiName = "c1_get_shareInfomation";
            // 拼接参数
            HashMap requestData = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, apiName, new TypeParamSetter(this));
            // Any network or parse exception is caught below, so the method returns null instead
            // of throwing to the caller.
            try {
                String requestResultStr = NetUtils.postHttps(CCApp.apiBaseUrl + apiName,
                        requestData, "utf-8");
                infoBean = (ShareInfoBean) JsonUtils.parseJson(requestResultStr,
                        ShareInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return infoBean;
        }

        @Override
        protected void onPostExecute(Object result) {
            onShareInfoLoaded((ShareInfoBean) result);
        }

        protected void onShareInfoLoaded(ShareInfoBean result) {
            // The base class's onPostExecute is called with the bean before sharing starts.
            super.onPostExecute(result);
            // A null bean, such as after a failed request, or one without data falls back to the
            // app name and the share_content_invite string. The URL is UserInfo.invite_link in
            // both cases.
            if (result != null && result.getData() != null) {
                String title = result.getData().getTitle();
                String content = result.getData().getContent();
                String url = UserInfo.invite_link;
                shareInvite(title, content, url);
            } else {
                String title = getResources().getString(R.string.app_name);
                String content = getResources().getString(R.string.share_content_invite);
                String url = UserInfo.invite_link;
                shareInvite(title, content, url);
            }
        }
    }

    private void shareInvite(String title, String content, String url) {
        // The callback is registered through share before openShare3 is called on the same helper
        // instance.
        ShareHelper mShareHelper = ShareHelper.getInstance(context);
        mShareHelper.share(new InviteShareCallback(InviteActivity.this, content, url, title));
        mShareHelper.openShare3();
    }
}
