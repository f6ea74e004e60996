/*
 * Shows the user's investment total for one month and their progress toward a 100000 reward
 * threshold. On creation, the views are bound and the month label is built from the "date" intent
 * extra or from the current time. MonthBuysTask then sends a signed c1_getMonthBuys request off
 * the UI thread. Its result fills in the amount, the rank message, the explanatory HTML, the seek
 * bar progress and a tip label placed over the bar.
 */
package com.cc.ccfinance.ui.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BonusNumBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;

import java.util.HashMap;

public class MonthRewardActivity extends InitHeaderActivity {

	private TextView amountTextView;
	private TextView timeTextView;
	private TextView infoTextView;
	private TextView rankTextView;
	private TextView tipTextView;
	/**
	 * HTML text for infoTextView, chosen in onPostExecute by whether the total has reached the
	 * threshold.
	 */
	private String tipHtml;
	/**
	 * Total from the last successful response; stays zero until one arrives.
	 */
	private long totalAmount;
	private String date;
	private SeekBar seekBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_reward);
		initWhiteHeader("每月满额奖励");
		initViews();
		new MonthBuysTask(context, false, true,
				R.string.string_loading_hard).execute();
	}

	private void initViews() {
		date = getIntent().getStringExtra("date");
		amountTextView = (TextView) findViewById(R.id.month_reward_amount_textView);
		timeTextView = (TextView) findViewById(R.id.month_reward_time_textView);
		infoTextView = (TextView) findViewById(R.id.month_reward_info_textView);
		rankTextView = (TextView) findViewById(R.id.month_reward_rank_textView);
		tipTextView = (TextView) findViewById(R.id.tip_textview);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		rightText.setText("奖励说明");
		rightText.setVisibility(View.VISIBLE);
		rightText.setTextColor(getResources().getColor(R.color.black_translucent));
		rightText.setOnClickListener(new MonthRewardInvestClickListener(this));
		// A date passed by the caller is formatted as the month label; without one, the current
		// month is taken from the system clock.
		if (date != null) {
			timeTextView.setText("您本月（"
					+ NumberUtils.formatChineseMonth(date)+"）累计投资金额（元）：");
		} else {
			String currentMonth = NumberUtils
					.formatChineseMonthMillis(System.currentTimeMillis());
			timeTextView.setText("您本月（"
					+ currentMonth+"）累计投资金额（元）：");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any activity started for a result from this screen that returns RESULT_OK also closes
		// this screen.
		if (RESULT_OK == resultCode) {
			finish();
		}
	}

	public void onClickOk(View view) {
		// Sets the static pendingTab on MainActivity to 1 before closing.
		MainActivity.pendingTab = 1;
		finish();
	}

	class MonthBuysTask extends CommonAsyncTask<Void, Void, BonusNumBean> {

		public MonthBuysTask(Context context, boolean hasDialog,
				boolean cancelable, int string_loading) {
			super(context, hasDialog, cancelable, string_loading);
		}

		@Override
		public int extractErrcode(BonusNumBean result) {
			return result.getErrcode();
		}

		@Override
		protected BonusNumBean doInBackground(Void... params) {
			MonthRewardParams data = new MonthRewardParams(this);
			// The parameters from MonthRewardParams are signed with the STANDARD scheme under the
			// method name c1_getMonthBuys, which is also appended to the base URL.
			HashMap<String, String> map = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, "c1_getMonthBuys", data);
			BonusNumBean bonusNumBean = null;
			try {
				String url = CCApp.apiBaseUrl + "c1_getMonthBuys";
				String jsonData = NetUtils.postHttps(url, map, "utf-8");
				bonusNumBean = JsonUtils.parseJson(jsonData,
						BonusNumBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			// Null when the request or parsing throws; onPostExecute then skips every view update.
			return bonusNumBean;
		}

		@Override
		protected void onPostExecute(BonusNumBean result) {
			super.onPostExecute(result);
			if (result != null && result.getErrcode() == 0) {
				long buyTotal = result.getTotal();
				String msg = result.getMsg();
				totalAmount = result.getTotal();
				if (msg != null) {
					rankTextView.setText(msg);
				} else {
					rankTextView.setText("请保持好姿势继续投资，投的越多奖励越多哦！");
				}
				if (0 < buyTotal) {
					amountTextView.setText("￥"+NumberUtils.formatMoney(buyTotal + ""));
				}
				// Once the threshold is met, the bar is set to 1000 and the tip's left margin
				// equals the bar width minus the tip width, so the tip ends at the bar's right
				// end.
				if (totalAmount >= 100000) {
					tipHtml = "恭喜您，已达到满额奖标准！奖励将于次月8日（遇周末及节假日顺延）以现金红包形式发放至您的账户。";
					seekBar.setProgress(1000);
					tipTextView.setText("已获得满额奖");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin=seekBar.getWidth()-tipTextView.getWidth();
					tipTextView.setLayoutParams(params);
				} else {
					// The total is divided by 100, so 40000 gives progress 400, and 100000 would
					// give the 1000 used in the branch above.
					seekBar.setProgress((int) (totalAmount / 100.0));
					tipHtml = "每月累计投资金额（30天或1个月以上的理财产品）达到10W即可获得满额奖励，您只差"
							+ NumberUtils.formatMoney((100000-totalAmount) + "")
							+ "元了哦！";
					tipTextView.setText("差"+NumberUtils.formatMoney((100000-totalAmount) + "")+"元");
					// Center the tip over the progress position, clamped to the bar's edges
					int left=(int)(seekBar.getWidth()*totalAmount/100000.0);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					if (tipTextView.getWidth()/2+left>seekBar.getWidth()) {
						params.leftMargin=seekBar.getWidth()-tipTextView.getWidth();
					}else if (left<tipTextView.getWidth()/2) {
						params.leftMargin=0;
					}else {
						params.leftMargin=left-tipTextView.getWidth()/2;
					}
					tipTextView.setLayoutParams(params);
				}
				infoTextView.setText(Html.fromHtml(tipHtml));
				// Runs after the positive-only update above, so a zero total is also shown in the
				// formatted form.
				amountTextView.setText("￥"+NumberUtils.formatMoney(totalAmount+""));
			}
		}
	}
}
