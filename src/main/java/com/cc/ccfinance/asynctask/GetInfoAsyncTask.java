/*
 * Fetches the user's account data from c1_get_userinfo and mirrors it into the static fields of
 * UserInfo. fetchUserInfo runs in the background, signing a request with GetInfoParamFiller and
 * parsing the reply into a UserFinanceBean, or returning null on failure. On the main thread,
 * deliverResult runs the shared CommonAsyncTask handling. Then, only when errcode is 0, it clears
 * UserInfo.UPDATE and copies the fields through saveUserInfo. The callback is called afterwards in
 * every case, including with null.
 */
package com.cc.ccfinance.asynctask;

import android.content.Context;

import com.cc.ccfinance.entity.UserFinanceBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;

import java.util.HashMap;

/**
 * 
 * 获取用户基本信息
 */
public class GetInfoAsyncTask extends CommonAsyncTask<Void, Void, UserFinanceBean> {

	private UserInfoCallback callback;

	public interface UserInfoCallback {
		void onUserInfoLoaded(UserFinanceBean result);
	}

	public GetInfoAsyncTask(Context context, boolean showDialog,
			boolean cancelable, int dialogRes, UserInfoCallback callback) {
		super(context, showDialog, cancelable, dialogRes);
		this.callback = callback;
	}

	/**
	 * Passing jump as true makes an errcode of 1 also open LoginAndRegisterActivity, as handled in
	 * CommonAsyncTask.
	 */
	public GetInfoAsyncTask(Context context, boolean showDialog,
			boolean cancelable, int dialogRes, boolean jump, UserInfoCallback callback) {
		super(context, showDialog, cancelable, dialogRes,jump);
		this.callback = callback;
	}

	@Override
	protected UserFinanceBean doInBackground(Void... params) {
		return fetchUserInfo(params);
	}

	@Override
	protected void onPostExecute(UserFinanceBean result) {
		deliverResult(result);
	}

	@Override
	public int extractErrcode(UserFinanceBean result) {
		return readErrcode(result);
	}

	public int readErrcode(UserFinanceBean result) {
		return result.getErrcode();
	}

	protected UserFinanceBean fetchUserInfo(Void... params) {
		String api_name = "c1_get_userinfo";
		UserFinanceBean t = null;
		// Built outside the try block, so only the post and the JSON parse are caught.
		HashMap<String, String> hashMap = ApiParams.buildSignedParams(
				ApiParams.SignType.STANDARD, api_name,
				new GetInfoParamFiller(this));
		try {
			String userInfoStrJson = NetUtils.postHttps(
					CCApp.apiBaseUrl + api_name, hashMap, "utf-8");
			t = JsonUtils.parseJson(userInfoStrJson, UserFinanceBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.print("请求失败");
		}
		return t;
	}

	protected void deliverResult(UserFinanceBean result) {
		super.onPostExecute(result);
		if (null != result && 0 == result.getErrcode()) {
			// UPDATE is cleared only on success, so a failed or rejected fetch leaves it as it
			// was.
			UserInfo.UPDATE = false;
			saveUserInfo(result);
		}
		// Runs even after the base class has taken its logout path, so the callback must cope with
		// a null or failed result.
		if (null != callback)
			callback.onUserInfoLoaded(result);
	}

	/**
	 * Copies 32 values from the response into the UserInfo statics, replacing earlier ones, and
	 * only then persists them, so the saved copy matches the in-memory one.
	 */
	private void saveUserInfo(UserFinanceBean result) {
		UserInfo.balance = result.getBalance();
		UserInfo.balance2 = result.getBalance2();
		UserInfo.bonus = result.getBonus();
		UserInfo.bonus2 = result.getBonus2();
		UserInfo.debtamount = result.getDebtamount();
		UserInfo.email = result.getEmail();
		UserInfo.head = result.getHead();
		UserInfo.nick = result.getNick();
		UserInfo.total_interest = result.getTotal_interest();
		UserInfo.total_principle = result.getTotal_principle();
		UserInfo.total_recharge = result.getTotal_recharge();
		UserInfo.total_withdraw = result.getTotal_withdraw();
		UserInfo.idcard = result.getIdcard();
		UserInfo.mobile = result.getMobile();
		UserInfo.realname = result.getRealname();
		UserInfo.degree = result.getDegree();
		UserInfo.defaultCardno = result.getDefaultCardno();
		UserInfo.tradepwd = result.getTradepwd();
		UserInfo.total_invite_buy = result.getTotal_invite_buy();
		UserInfo.total_invite = result.getTotal_invite();
		UserInfo.invite_link = result.getInvite_link();
		UserInfo.binding = result.getBinding();
		UserInfo.modify = result.getModify();
		UserInfo.integral = result.getIntegral();
		UserInfo.bindFlag = result.getBindFlag();
		UserInfo.autoInvestorpayment = result.getAutoInvestorpayment();
		UserInfo.debt_interest = result.getDebt_interest();
		UserInfo.debt_principle = result.getDebt_principle();
		UserInfo.signinTime = result.getSigninTime();
		UserInfo.newbiePrincipal = result.getNewbiePrincipal();
		UserInfo.accountdegree = result.getAccountdegree();
		UserInfo.sendTicketDate = result.getSendTicketDate();
		//持久化
		UserInfo.save(context);
	}
}
