/*
 * Shows the outcome of a finished purchase. It reads the amount, debtid, couponper and
 * rebate_amount extras, builds a summary line, and starts two signed HTTPS requests. BuyDetailTask
 * fills in the last payment date, points and buy date. RewardTask stores a share link and title,
 * then either shows the red-packet image or opens a BuyResultDialog. Opening this screen sets
 * MainActivity.pendingTab to 1, and the OK handler also sets ManageMoneyFragment.itemClicked
 * before finishing.
 */
package com.cc.ccfinance.ui.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BuyActivityBean;
import com.cc.ccfinance.entity.BuyResultBean;
import com.cc.ccfinance.entity.BuyRewardBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.account.IntegrationActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.ui.home.ManageMoneyFragment;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.BrowserLauncher;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.PopupDialog;

import java.util.HashMap;

public class BuyResultActivity extends InitHeaderActivity
{
	/**
	 * Package-private, like debtId, so the request parameter builders created with the tasks can
	 * reach them.
	 */
	String amount;
	String debtId;
	private TextView integralText;
	private TextView resultInfoText;
	private TextView lastPaymentText;
	private String buyDate;
	/**
	 * shareTitle and shareLink stay null until RewardTask gets data, and onClickActivity opens
	 * whatever they hold.
	 */
	String shareTitle;
	String shareLink;
	private ImageView hongbaoImage;
	private String couponPer;
	private PopupDialog resultPopup;
	private RelativeLayout integralLayout;
	private RelativeLayout hongbaoLayout;
	private long timestamp;
	private String rebateAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_result);
		MainActivity.pendingTab = 1;
		initHeader("购买结果");
		initUi();
	}

	private void initUi()
	{
		Intent intent = getIntent();
		this.amount = intent.getStringExtra("amount");
		this.debtId = intent.getStringExtra("debtid");
		this.couponPer = intent.getStringExtra("couponper");
		this.rebateAmount = intent.getStringExtra("rebate_amount");
		this.buyDate = "";
		this.integralText = ((TextView)findViewById(R.id.jifen_textView));
		this.lastPaymentText = ((TextView)findViewById(R.id.return_date_textView));
		this.resultInfoText = ((TextView)findViewById(R.id.result_info_textView));
		this.hongbaoImage = ((ImageView)findViewById(R.id.get_hongbao_imageview));
		this.integralLayout = ((RelativeLayout)findViewById(R.id.jifen_layout));
		this.hongbaoLayout = ((RelativeLayout)findViewById(R.id.hongbao_layout));

		// Example: amount "1000", rebate "10" and couponper "0.5" give
		// "购买成功1000元，已使用抵扣红包10元、0.5%加息券". With neither extra set, only the first part is shown.
		String resultInfo = "购买成功" + this.amount + "元";
		if ((!TextUtils.isEmpty(rebateAmount)) && (!TextUtils.isEmpty(couponPer)))
		{
			resultInfo += "，已使用抵扣红包" + this.rebateAmount + "元、" + this.couponPer + "%加息券";
		}
		else if (!TextUtils.isEmpty(rebateAmount))
		{
			resultInfo += "，已使用抵扣红包" + this.rebateAmount + "元";
		}
		else if (!TextUtils.isEmpty(couponPer))
		{
			resultInfo += "，已使用" + this.couponPer + "%加息券";
		}
		this.resultInfoText.setText(resultInfo);

		// The two tasks fill separate views, so neither waits on the other's result.
		new BuyResultActivity.BuyDetailTask(this.context, false, true, R.string.string_loading_hard).execute(new Void[0]);
		new BuyResultActivity.RewardTask(this.context, false, true, R.string.string_loading_hard).execute(new Void[0]);
	}

	/**
	 * The popup is kept in resultPopup and shown at once; this is called only from RewardTask.
	 */
	private void showResultPopup(Context context, String countN, String message)
	{
		this.resultPopup = new BuyResultDialog(this, context, countN, message);
		this.resultPopup.show();
	}

	public void onClickShowJifenActivity(View v)
	{
		startActivity(new Intent(this.context, IntegrationActivity.class));
	}

	/**
	 * Sets the same tab flag as onCreate and also marks ManageMoneyFragment.itemClicked before
	 * closing.
	 */
	public void onClickOk(View v)
	{
		ManageMoneyFragment.itemClicked = true;
		MainActivity.pendingTab = 1;
		finish();
	}

	/**
	 * The screen is finished right after the browser opens.
	 */
	public void onClickActivity(View v)
	{
		BrowserLauncher.openBrowser(this.context, this.shareLink, this.shareTitle, true);
		finish();
	}

	/**
	 * doInBackground hands off to requestBuyDetail, and onPostExecute hands off to onDetailLoaded.
	 */
	class BuyDetailTask extends CommonAsyncTask<Void, Void, BuyResultBean>
	{
		final BuyResultActivity activity = BuyResultActivity.this;
		public BuyDetailTask(Context context, boolean onlyShowOnce, boolean showDialog, int messageResId)
		{
			super(context, onlyShowOnce, showDialog, messageResId);
		}

		@Override
		public int extractErrcode(BuyResultBean result)
		{
			return result.getErrcode();
		}

		/**
		 * Any exception, from the network call or the JSON parsing, is logged and turns into a
		 * null result.
		 */
		protected BuyResultBean requestBuyDetail(Void[] params)
		{
			HashMap builder = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c7_getBuyDetail", new BuyResultConfirmParams(this));
			BuyResultBean b = null;
			try
			{
				String jsonResult = NetUtils.postHttps(CCApp.apiBaseUrl + "c7_getBuyDetail", builder, "utf-8");
				b = (BuyResultBean)JsonUtils.parseJson(jsonResult, BuyResultBean.class);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				AppLogger.print("请求失败");
			}

			return b;
		}

		/**
		 * A null result toasts "获取失败" and a nonzero errcode toasts the server's message; only
		 * errcode 0 fills the views and buyDate.
		 */
		protected void onDetailLoaded(BuyResultBean result)
		{
			// The base class's post-execute handling runs before the result is read.
			super.onPostExecute(result);
			if (result != null)
			{
				if (result.getErrcode() == 0)
				{
					BuyResultActivity.this.lastPaymentText.setText(result.getLastpayment());
					BuyResultActivity.this.integralText.setText(result.getIntegral() + "积分");
					BuyResultActivity.this.buyDate = result.getBuydate();
				}
				else
				{
					ToastUtil.show(result.getErr());
				}
			}
			else
			{
				ToastUtil.show("获取失败");
			}
		}

		@Override
		protected void onPostExecute(BuyResultBean result)
		{
			onDetailLoaded(result);
		}

		@Override
		protected BuyResultBean doInBackground(Void[] params)
		{
			return requestBuyDetail(params);
		}
	}

	/**
	 * Same pattern as BuyDetailTask, but a null result, a nonzero errcode or missing data shows
	 * nothing at all.
	 */
	class RewardTask extends CommonAsyncTask<Void, Void, BuyRewardBean>
	{
		public RewardTask(Context context, boolean onlyShowOnce, boolean showDialog, int messageResId)
		{
			super(context, onlyShowOnce, showDialog, messageResId);
		}

		@Override
		public int extractErrcode(BuyRewardBean result)
		{
			return result.getErrcode();
		}

		protected BuyRewardBean requestReward(Void[] params)
		{
			// The request is signed like the detail request, with c10_get_buy_result_reward as
			// both the signed method name and the URL suffix.
			HashMap builder = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c10_get_buy_result_reward", new BuyResultEmptyParams(this));
			BuyRewardBean b = null;
			try
			{
				String jsonResult = NetUtils.postHttps(CCApp.apiBaseUrl + "c10_get_buy_result_reward", builder, "utf-8");
				b = (BuyRewardBean)JsonUtils.parseJson(jsonResult, BuyRewardBean.class);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return b;
		}

		protected void onRewardLoaded(BuyRewardBean result)
		{
			super.onPostExecute(result);
			if (result != null)
				if (result.getErrcode() == 0)
				{
					BuyActivityBean dataAct = result.getData();
					if (dataAct != null)
					{
						BuyResultActivity.this.shareLink = dataAct.getLink();
						BuyResultActivity.this.shareTitle = dataAct.getTitle();
						// An empty msg shows the red-packet image. Otherwise the image is hidden
						// and the popup shows countN with typeN as its message; msg itself is only
						// tested, never shown.
						if (TextUtils.isEmpty(dataAct.getMsg()))
							BuyResultActivity.this.hongbaoImage.setVisibility(0);
						else
						{
							BuyResultActivity.this.hongbaoImage.setVisibility(8);
							BuyResultActivity.this.showResultPopup(BuyResultActivity.this.context, dataAct.getCountN(), dataAct.getTypeN());
						}
					}
				}
		}

		@Override
		protected void onPostExecute(BuyRewardBean result)
		{
			onRewardLoaded(result);
		}

		@Override
		protected BuyRewardBean doInBackground(Void[] p)
		{
			return requestReward(p);
		}
	}
}
