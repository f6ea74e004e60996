/*
 * Lets the user set the rules for automatic purchases and send them to the server. When
 * auto-invest is already on, the form is filled from the launching intent. Product types come back
 * from ProductTypeActivity through onActivityResult, and a save tap validates every field before
 * opening the trade password dialog. SaveAutoinvestAsyncTask then posts signed parameters to
 * c6_saveAutoinvest. On success it marks auto-invest as enabled, returns RESULT_OK and finishes.
 * The values checked in onClick are kept in fields, not locals, so they are still available after
 * onClick returns.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.InputDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置自动购买
 */

public class SetttingAutoPurActivity extends InitHeaderActivity implements
        View.OnClickListener {

    private TextView productTypeText;// 产品类型文本
    private Button saveButton;// 保存按钮
    CheckBox rebateCheckBox, rateCouponCheckBox;// 返利
    private TextView availableText;// 可用余额
    private EditText minBuyEdit, maxBuyEdit, balanceRemainEdit;
    private EditText rateMinEdit, rateMaxEdit;
    private EditText minPeriodEdit, maxPeriodEdit;
    private RelativeLayout productTypeLayout;
    /**
     * Kept as a field so the save task can close it on success; it stays null until a save passes
     * validation.
     */
    InputDialog inputDialog = null;
    /**
     * typeValueString stays empty until the product type picker returns a selection.
     */
    String typeValueString = "", productCode;
    int typeSize;// 点击不同的产品类型后，返回回来的选择的数量
    String minBuyAmount, maxBuyAmount, minRate, maxRate, minPeriod, maxPeriod,
            balanceRemain;
    ArrayList<String> typeValues;
    /**
     * Trade password entered in AutoinvestPwdDialog.
     */
    String tradePassword;
    /**
     * 返回选择产品类型的名称
     */
    private ArrayList<String> typeNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_autopur);
        initHeader("设置自动购买");
        initViews();
    }

    private void initViews() {
        typeValues = new ArrayList<String>();
        typeNames = new ArrayList<String>();
        availableText = (TextView) findViewById(R.id.available_txt);
        minBuyEdit = (EditText) findViewById(R.id.perpur_edt1);
        maxBuyEdit = (EditText) findViewById(R.id.perpur_edt2);
        balanceRemainEdit = (EditText) findViewById(R.id.balance_remain_edt);
        productTypeText = (TextView) findViewById(R.id.product_type_txt);
        productTypeLayout = (RelativeLayout) findViewById(R.id.product_type_layout);
        rateMinEdit = (EditText) findViewById(R.id.nianhua_edt1);
        rateMaxEdit = (EditText) findViewById(R.id.nianhua_edt2);
        minPeriodEdit = (EditText) findViewById(R.id.zhouqi_edt1);
        maxPeriodEdit = (EditText) findViewById(R.id.zhouqi_edt2);
        saveButton = (Button) findViewById(R.id.savesetting_btn);
        rebateCheckBox = (CheckBox) findViewById(R.id.rebate_checkBox);
        rateCouponCheckBox = (CheckBox) findViewById(R.id.ratecoupon_checkBox);
        // 初始化数据
        availableText.setText(NumberUtils.formatMoney(UserInfo.balance2));
        // Fields are filled from the caller's extras only when auto-invest is already on ("1").
        // Otherwise they stay blank, so their hints act as defaults when saving.
        if ("1".equals(UserInfo.autoInvestorpayment)) {
            Intent intent = getIntent();
            minBuyEdit.setText(intent.getStringExtra("buymin"));
            maxBuyEdit.setText(intent.getStringExtra("buymax"));
            balanceRemainEdit.setText(intent.getStringExtra("balanceremain"));
            productTypeText.setText(intent.getStringExtra("proType"));
            rateMinEdit.setText(intent.getStringExtra("ratemin"));
            rateMaxEdit.setText(intent.getStringExtra("ratemax"));
            minPeriodEdit.setText(intent.getStringExtra("periodmin"));
            maxPeriodEdit.setText(intent.getStringExtra("periodmax"));
            // If the caller did not send either flag, both boxes default to unchecked.
            rebateCheckBox.setChecked(intent.getBooleanExtra("isrebate", false));
            rateCouponCheckBox.setChecked(intent.getBooleanExtra("isratecoupon",
                    false));
        }
        productTypeLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 可自己输入或选择产品
        if (v == productTypeLayout) {
            // 跳转到产品类型选择列表
            startActivityForResult(new Intent(context, ProductTypeActivity.class), 1);

        } else if (v == saveButton) {
            // 校验数据合法性
            if (maxBuyEdit.getText().toString().trim().length() <= 0) {
                // A blank field falls back to its hint text, so the hint doubles as the default
                // value; for example, an empty max field saves whatever the hint shows.
                maxBuyAmount = maxBuyEdit.getHint().toString();
            } else {
                maxBuyAmount = maxBuyEdit.getText().toString().trim();
            }
            if (minBuyEdit.getText().toString().trim().length() <= 0) {
                minBuyAmount = minBuyEdit.getHint().toString();
            } else {
                minBuyAmount = minBuyEdit.getText().toString().trim();
            }
            if (rateMaxEdit.getText().toString().trim().length() <= 0) {
                maxRate = rateMaxEdit.getHint().toString();
            } else {
                maxRate = rateMaxEdit.getText().toString().trim();
            }
            if (rateMinEdit.getText().toString().trim().length() <= 0) {
                minRate = rateMinEdit.getHint().toString();
            } else {
                minRate = rateMinEdit.getText().toString().trim();
            }
            if (maxPeriodEdit.getText().toString().trim().length() <= 0) {
                maxPeriod = maxPeriodEdit.getHint().toString();
            } else {
                maxPeriod = maxPeriodEdit.getText().toString().trim();
            }
            if (minPeriodEdit.getText().toString().trim().length() <= 0) {
                minPeriod = minPeriodEdit.getHint().toString();
            } else {
                minPeriod = minPeriodEdit.getText().toString().trim();
            }
            if (balanceRemainEdit.getText().toString().trim().length() <= 0) {
                // Unlike the other fields, an empty remaining balance becomes "0" rather than the
                // hint.
                balanceRemain = "0";
            } else {
                balanceRemain = balanceRemainEdit.getText().toString().trim();
            }
            // The checks run in order and only the first failure is shown. To pass, the max amount
            // must be at most 200000, the min amount at least 100, the max rate at most 24, the
            // min rate at least 1, the max period at most 365 and the min period at least 1, and
            // each max must be no lower than its min. For example, min 500 with max 300 passes
            // every bound but stops at the amount-order check.
            if (NumberUtils.parseIntSafe(maxBuyAmount) > 200000) {
                ToastUtil.show("单笔最大购买金额不得超过200000元！");
            } else if (NumberUtils.parseIntSafe(minBuyAmount) < 100) {
                ToastUtil.show("单笔最小购买金额不得少于100元！");
            } else if (NumberUtils.parseIntSafe(maxRate) > 24) {
                ToastUtil.show("年化收益不得超过24%！");
            } else if (NumberUtils.parseIntSafe(minRate) < 1) {
                ToastUtil.show("年化收益不得小于1%！");
            } else if (NumberUtils.parseIntSafe(maxPeriod) > 365) {
                ToastUtil.show("理财周期不得超过365天！");
            } else if (NumberUtils.parseIntSafe(minPeriod) < 1) {
                ToastUtil.show("理财周期不得小于1天！");
            } else if (NumberUtils.parseIntSafe(maxBuyAmount) < NumberUtils
                    .parseIntSafe(minBuyAmount)) {
                ToastUtil.show("单笔最小购买金额不得超过单笔最大购买金额！");
            } else if (NumberUtils.parseIntSafe(maxRate) < NumberUtils
                    .parseIntSafe(minRate)) {
                ToastUtil.show("年化收益取值范围有误！");
            } else if (NumberUtils.parseIntSafe(maxPeriod) < NumberUtils
                    .parseIntSafe(minPeriod)) {
                ToastUtil.show("理财取值范围有误！");
            } else {
                // Reached only when every check above has passed.
                showPasswordDialog();
            }
        }
    }

    /**
     * 返回产品类型的简要信息 更新操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK, so a cancelled picker leaves the previous selection and label
        // untouched.
        if (resultCode == -1) {
            typeValues = intent.getStringArrayListExtra("typeVal");
            typeNames = intent.getStringArrayListExtra("typeName");
            typeSize = intent.getIntExtra("typesize", 0);
            // Reset before rebuilding so that an earlier selection is not appended to.
            typeValueString = "";
            /**
             * 拼接产品类型对应的值
             */
            for (int i = 0; i < typeValues.size(); i++) {
                typeValueString += typeValues.get(i) + ",";
            }
            typeValueString = typeValueString.substring(0,
                    typeValueString.length());
            String nameStr = "";
            // A null or empty name list means no restriction, and the label shows the "不限" text
            // instead of names.
            if (typeNames != null) {
                if (typeNames.size() > 0) {// 选择了对应的类型才显示
                    for (int i = 0; i < typeNames.size(); i++) {
                        // Names are joined with a space after each, for display only.
                        nameStr += typeNames.get(i) + " ";
                    }
                    productTypeText.setText(nameStr);
                } else {// 类型选择为不限
                    productTypeText.setText("不限");
                }
            } else { // 类型选择为不限
                productTypeText.setText("不限");
            }

        }
    }

    /**
     * Each call builds a new dialog and replaces the reference held in inputDialog.
     */
    public void showPasswordDialog() {
        inputDialog = new AutoinvestPwdDialog(SetttingAutoPurActivity.this, context,
                "请输入交易密码", "取消", "确认");
        inputDialog.showDialog();
    }

    /**
     * 保存自动理财的数据
     *
     */
    public class SaveAutoinvestAsyncTask extends CommonAsyncTask<Void, Void, BaseBean> {

        final SetttingAutoPurActivity activity = SetttingAutoPurActivity.this;

        public SaveAutoinvestAsyncTask(Context context, boolean isShowDialog,
                                       boolean isCancelAble, int resid) {
            super(context, isShowDialog, isCancelAble, resid);
        }

        @Override
        public int extractErrcode(BaseBean result) {
            return result.getErrcode();
        }

        @Override
        protected BaseBean doInBackground(Void... params) {
            return requestSaveAutoinvest(params);
        }

        @Override
        protected void onPostExecute(BaseBean result) {
            handleSaveResult(result);
        }

        protected void handleSaveResult(BaseBean result) {
            // The base class handling runs first, before the result is examined.
            super.onPostExecute(result);
            if (result != null) {
                // Error code 0 means the server accepted the settings. The local flag is updated
                // so that other screens see auto-invest as enabled, and the caller receives
                // RESULT_OK.
                if (result.getErrcode() == 0) {
                    if (inputDialog != null && inputDialog.isShowing()) {
                        inputDialog.cancel();
                    }
                    UserInfo.autoInvestorpayment = "1";
                    SetttingAutoPurActivity.this.setResult(RESULT_OK);
                    SetttingAutoPurActivity.this.finish();
                } else {
                    // A non-zero code shows the server's own error text.
                    ToastUtil.show(SetttingAutoPurActivity.this.context, result.getErr());
                }
            } else {
                // A null result means requestSaveAutoinvest caught an exception while posting or
                // parsing.
                ToastUtil.show(SetttingAutoPurActivity.this.context, "提交失败");
            }
        }

        @SuppressWarnings("static-access")
        protected BaseBean requestSaveAutoinvest(Void... params) {
            BaseBean resp = null;
            // The parameters are signed for the same method name used in the URL below, and are
            // filled by a filler that receives this task.
            HashMap paramMap = ApiParams.buildSignedParams(
                    ApiParams.SignType.STANDARD, "c6_saveAutoinvest",
                    new SaveAutoinvestParamsFiller(this));
            String json;
            try {
                // Any network or JSON exception is logged and swallowed, so the method returns
                // null and the caller reports failure.
                json = NetUtils.postHttps(CCApp.apiBaseUrl
                        + "c6_saveAutoinvest", paramMap, "utf-8");
                resp = (BaseBean) JsonUtils.parseJson(json, BaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }
            return resp;
        }

    }
}
