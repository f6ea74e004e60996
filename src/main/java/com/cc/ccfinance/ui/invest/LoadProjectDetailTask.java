/*
 * Fetches one project by activity.projectId, then copies the bean's fields into
 * ProjectDetailsActivity's state and views in one pass on the UI thread. The same bean is stored
 * as both detailBean and projectBean, and InvestAmountWatcher reads detailBean later.
 * ProjectSuccessReceiver starts the task again after a purchase, so each run overwrites the fields
 * derived before.
 */
package com.cc.ccfinance.ui.invest;

import android.content.Context;

import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;

import java.util.HashMap;

/**
 * 获取项目详情（c1_get_debt，参数 id），成功后显示在 {@link ProjectDetailsActivity} 上。
 */
class LoadProjectDetailTask extends CommonAsyncTask<Void, Void, ProjectDetailBean> implements ApiParams.ParamsFiller {

	final ProjectDetailsActivity activity;

	LoadProjectDetailTask(ProjectDetailsActivity activity, Context context, boolean showDialog, boolean cancelable, String message) {
		super(context, showDialog, cancelable, message);
		this.activity = activity;
	}

	@Override
	public void fill(HashMap<String, String> params) {
		params.put("id", activity.projectId + "");
	}

	@Override
	public int extractErrcode(ProjectDetailBean result) {
		return result.getErrcode();
	}

	@Override
	protected ProjectDetailBean doInBackground(Void... params) {
		ProjectDetailBean result = null;
		HashMap<String, String> paramMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_get_debt", this);
		try {
			String responseText = NetUtils.postHttps(CCApp.apiBaseUrl + "c1_get_debt", paramMap, "utf-8");
			result = JsonUtils.parseJson(responseText, ProjectDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.print("请求失败");
		}
		return result;
	}

	@Override
	protected void onPostExecute(ProjectDetailBean bean) {
		super.onPostExecute(bean);
		// A null result (failed request) and a non-zero errcode both show the same refresh hint
		// and leave the screen as it was.
		if (bean == null || bean.getErrcode() != 0) {
			ToastUtil.show(context, "获取失败，请尝试刷新");
			return;
		}
		ProjectDetailsActivity a = activity;
		a.detailBean = bean;
		a.projectBean = bean;
		float amount = NumberUtils.parseFloatSafe(bean.getAmount());
		a.investAmount = bean.getAmount();
		a.debtTotal = bean.getAmount();
		a.interestRate = bean.getRate();
		a.buyMin = bean.getBuymin();
		a.buyMax = bean.getBuymax();
		// byday "31" selects days as the unit and any other value selects months; e.g. period 6
		// with byday "1" shows 6个月.
		a.repayTerm = bean.getPeriod() + ("31".equals(bean.getByday()) ? "天" : "个月");
		// 可投金额 = 总额 - 已预订（含待付款）
		a.remainAmount = amount - NumberUtils.parseFloatSafe(bean.getInboxtmp());
		// Checking for a positive amount avoids dividing by zero. When the amount is not positive,
		// the ratios keep their previous values.
		if (amount > 0) {
			a.soldRatio = NumberUtils.parseFloatSafe(bean.getInbox()) / amount;
			a.payingRatio = NumberUtils.parseFloatSafe(bean.getInboxtmp()) / amount;
		}
		a.introUrl = bean.getDesc_link();
		a.guaranteeCompany = bean.getSurety_link();
		a.progressUrl = bean.getProgress_link();
		// The start value becomes endTime, the moment that CountdownTask counts down to.
		a.endTime = NumberUtils.parseLongSafe(bean.getStart());

		a.titleText.setText(bean.getTitle());
		a.rateText.setText(bean.getRate() + "%");
		a.amountText.setText(NumberUtils.formatMoney(bean.getAmount()) + "元");
		a.remainText.setText(a.twoDecimalFormat.format(a.remainAmount) + "元");
		a.periodText.setText(a.repayTerm);
		a.minText.setText(bean.getBuymin() + "元");
		a.maxText.setText(bean.getBuymax() + "元");
		// E.g. inbox 3000 of amount 8000 gives soldRatio 0.375 and progress 37, because the cast
		// truncates.
		a.progressBar.setProgress((int) (a.soldRatio * 100));
		a.investButton.setText(bean.getStateN());
		a.setBuyButtonState(bean.getState(), bean.getStart());
	}
}
