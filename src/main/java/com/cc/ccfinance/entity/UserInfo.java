/*
 * Keeps the signed-in user's session and account data in static fields shared across the whole
 * process, and mirrors them into one private SharedPreferences file named by CCApp.userPrefKey.
 * save writes every string field to that file, and initUserInfoWithSharedPreferences reads them
 * all back with "" as the default. doAlfterLogin persists only the name, session id and head.
 * doAfterLogout sends MainRecommendFragment.reloadAction as a broadcast, sets every string field
 * to "" and clears the file. The boolean helpers read the static fields directly, so they reflect
 * whichever of these methods last changed them.
 */
package com.cc.ccfinance.entity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.home.MainRecommendFragment;
import com.cc.ccfinance.utils.SharePrefsUtil;

/**
 * 用户信息
 */
public class UserInfo {
	/** 已收本金 */
	public static String total_principle;
	/** 已收利息 */
	public static String total_interest;

	/** 账户余额 */
	public static String balance;
	/** 资金记录 */
	public static String balance2;
	/** 累计充值 */
	public static String total_recharge;
	/** 累计提现 */
	public static String total_withdraw;

	/** 用户名 */
	public static String userName;
	/** 会话id */
	public static String sessionId;
	/** 昵称 */
	public static String nick;
	/** 理财券 */
	public static String debtamount;
	/** 现金奖励 */
	public static String bonus;
	/** 现金红包 */
	public static String bonus2;
	/** 头像地址 */
	public static String head;
	/** 邮箱地址 */
	public static String email;
	/** 真实姓名 */
	public static String realname;
	/** 身份证号 */
	public static String idcard;

	/** 手机号码 */
	public static String mobile;
	/** 学历认证 */
	public static String degree;
	/** 默认绑定的银行卡号 */
	public static String defaultCardno;

	/** 购买投资的收益 */
	public static String total_invite_buy;
	/** 邀请人数 */
	public static String total_invite;
	/** 新手体验本金 */
	public static String newbiePrincipal;
	/** 账户等级 */
	public static String accountdegree;
	/** 下次发放理财券起始日期 */
	public static String sendTicketDate;
	/**
	 * 是否已绑卡,"0":未绑卡
	 */
	public static String binding;
	/**
	 * 是否已开通厦门银行 0(否) 1(是)
	 */
	public static String bindFlag;
	/**
	 * 是否已设置交易密码，否：无需输入，是：需要输入交易密码
	 */
	public static String tradepwd;
	/**
	 * 修改 0，未修改；1，修改
	 */
	public static String modify;
	/**
	 * 上次签到时间
	 */
	public static String signinTime;

	/**
	 * 个人中心用户积分
	 */
	public static String integral;

	/** 是否开启自动投标 */
	public static String autoInvestorpayment;

	/** 标的债权转让本金 */
	public static String debt_principle;

	/** 标的债权转让已付利息 */
	public static String debt_interest;

	/**
	 * 邀请二维码链接
	 */
	public static String invite_link;

	// 是否需要更新个人中心数据
	public static Boolean UPDATE = false;

	/**
	 * 储存用户信息到本地
	 * 
	 * @param context
	 */
	public static void save(Context context) {
		// Each of the 34 string fields goes under its own key, with sessionId stored as
		// "sessionid". initUserInfoWithSharedPreferences must use the same key names, or a saved
		// value will not be read back. Passing a null field to putString removes that key, which a
		// later read turns into "".
		SharedPreferences.Editor editor = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).edit();
		editor.putString("userName", userName);
		editor.putString("sessionid", sessionId);
		editor.putString("autoInvestorpayment", autoInvestorpayment);
		editor.putString("debt_principle", debt_principle);
		editor.putString("debt_interest", debt_interest);
		editor.putString("balance", balance);
		editor.putString("balance2", balance2);
		editor.putString("total_principle", total_principle);
		editor.putString("total_interest", total_interest);
		editor.putString("total_recharge", total_recharge);
		editor.putString("total_withdraw", total_withdraw);
		editor.putString("debtamount", debtamount);
		editor.putString("nick", nick);
		editor.putString("bonus", bonus);
		editor.putString("bonus2", bonus2);
		editor.putString("head", head);
		editor.putString("email", email);
		editor.putString("realname", realname);
		editor.putString("idcard", idcard);
		editor.putString("mobile", mobile);
		editor.putString("degree", degree);
		editor.putString("defaultCardno", defaultCardno);
		editor.putString("tradepwd", tradepwd);
		editor.putString("total_invite_buy", total_invite_buy);
		editor.putString("total_invite", total_invite);
		editor.putString("invite_link", invite_link);
		editor.putString("binding", binding);
		editor.putString("modify", modify);
		editor.putString("integral", integral);
		editor.putString("bindFlag", bindFlag);
		editor.putString("signinTime", signinTime);
		editor.putString("newbiePrincipal", newbiePrincipal);
		editor.putString("accountdegree", accountdegree);
		editor.putString("sendTicketDate", sendTicketDate);
		// apply() updates the in-memory preferences at once and writes to disk in the background
		// without blocking, unlike the commit() calls used after login and logout.
		editor.apply();
	}

	/**
	 * 从本地获取设置用户的信息
	 * 
	 * @param context
	 */
	public static void initUserInfoWithSharedPreferences(Context context) {
		// Every field is read back with "" as the default, so after a fresh install or a logout
		// each one is "" rather than null and isLogined returns false. Each line fetches the
		// preferences by the same name and mode, and Android hands back the same shared instance
		// for a name within a process, so all reads see one file.
		userName = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("userName", "");
		sessionId = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("sessionid", "");
		balance = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("balance", "");
		balance2 = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("balance2", "");
		total_principle = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("total_principle", "");
		total_interest = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("total_interest", "");
		total_recharge = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("total_recharge", "");
		total_withdraw = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("total_withdraw", "");
		debtamount = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("debtamount", "");
		nick = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("nick", "");
		bonus = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("bonus", "");
		bonus2 = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("bonus2", "");
		head = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("head", "");
		email = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("email", "");
		realname = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("realname", "");
		idcard = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("idcard", "");
		mobile = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("mobile", "");
		degree = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("degree", "");
		defaultCardno = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("defaultCardno", "");
		tradepwd = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("tradepwd", "");
		total_invite_buy = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("total_invite_buy", "");
		total_invite = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("total_invite", "");
		invite_link = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("invite_link", "");
		binding = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("binding", "");
		modify = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("modify", "");
		integral = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("integral", "");
		bindFlag = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("bindFlag", "");
		autoInvestorpayment = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("autoInvestorpayment", "");
		debt_principle = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("debt_principle", "");
		debt_interest = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("debt_interest", "");
		signinTime = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("signinTime", "");
		newbiePrincipal = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("newbiePrincipal", "");
		accountdegree = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("accountdegree", "");
		sendTicketDate = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE).getString("sendTicketDate", "");
	}

	/**
	 * 登录成功后，保存登录用户的用户名、会话id和头像
	 * 
	 * @param context
	 * @param userName
	 * */
	public static void doAlfterLogin(Context context, String userName) {
		// Only userName is set here; sessionId and head must already hold the values to persist,
		// because they are written from the static fields as they stand.
		UserInfo.userName = userName;

		SharedPreferences sp = context.getSharedPreferences(CCApp.userPrefKey,
				Context.MODE_PRIVATE);
		// Three separate edit()/commit() pairs, each a synchronous disk write; only these three
		// keys change, and other stored fields keep their earlier values until save runs.
		sp.edit().putString("userName", UserInfo.userName).commit();
		sp.edit().putString("sessionid", UserInfo.sessionId).commit();
		sp.edit().putString("head", UserInfo.head).commit();
		// The key "mobile" here receives the login name passed in, not UserInfo.mobile.
		SharePrefsUtil.put(context, "mobile", userName);
	}

	/**
	 * 注销成功后清空用户数据
	 * 
	 * @param context
	 * */
	public static void doAfterLogout(Context context) {
		// The broadcast goes out before any field is cleared and carries only the action, with no
		// extras.
		context.sendBroadcast(new Intent(MainRecommendFragment.reloadAction));
		// UPDATE goes back to false, its initial value.
		UPDATE = false;

		// A static in GetCardAsnyTask, firstCard, is also reset to null alongside the user fields.
		GetCardAsnyTask.firstCard = null;
		// Every one of the 34 string fields is set to "" rather than null, matching the defaults
		// used when reading preferences, so code after logout sees the same values as after a
		// fresh start.
		UserInfo.userName = "";
		UserInfo.balance = "";
		UserInfo.balance2 = "";
		UserInfo.bonus = "";
		UserInfo.bonus2 = "";
		UserInfo.debtamount = "";
		UserInfo.email = "";
		UserInfo.head = "";
		UserInfo.idcard = "";
		UserInfo.mobile = "";
		UserInfo.realname = "";
		UserInfo.nick = "";
		UserInfo.sessionId = "";
		UserInfo.total_interest = "";
		UserInfo.total_principle = "";
		UserInfo.total_recharge = "";
		UserInfo.total_withdraw = "";
		UserInfo.degree = "";
		UserInfo.defaultCardno = "";
		UserInfo.tradepwd = "";
		UserInfo.total_invite_buy = "";
		UserInfo.total_invite = "";
		UserInfo.binding = "";
		UserInfo.modify = "";
		UserInfo.integral = "";
		UserInfo.invite_link = "";
		UserInfo.bindFlag = "";
		UserInfo.autoInvestorpayment = "";
		UserInfo.debt_principle = "";
		UserInfo.debt_interest = "";
		UserInfo.signinTime = "";
		UserInfo.newbiePrincipal = "";
		UserInfo.accountdegree = "";
		UserInfo.sendTicketDate = "";
		// clear() removes every key in the userPrefKey file, not only those save writes, and
		// commit() writes synchronously, so the file is empty when this returns.
		context.getSharedPreferences(CCApp.userPrefKey, Context.MODE_PRIVATE)
				.edit().clear().commit();
	}

	/**表示已经绑卡*/
	public static boolean isBindCard(){
		// Only the exact string "1" counts as bound; "0", "", null or any other text returns
		// false.
		return "1".equals(UserInfo.binding);
	}

	/**是否已修改（"1"）*/
	public static boolean isModify(){
		// Same rule as isBindCard: true only for "1", so null and "" give false.
		return "1".equals(UserInfo.modify);
	}
	/**学历认证是否为"1"*/
	public static boolean isDegree(){
		// Reads the raw static degree, not the normalised UserFinanceBean.getDegree, and is true
		// only for exactly "1".
		return "1".equals(UserInfo.degree);
	}

	/**
	 * 是否已登陆
	 * @return
	 */
	public static boolean isLogined(){
		// TextUtils.isEmpty covers both null and "", so a session id that was never loaded or was
		// cleared at logout reads as not logged in.
		return !TextUtils.isEmpty(UserInfo.sessionId);
	}

	/**
	 * 是否已设置交易密码
	 * @return
	 */
	public static boolean isTradePwdAdded(){
		// Any non-empty tradepwd counts as set, whatever its text; only null or "" return false.
		return !TextUtils.isEmpty(UserInfo.tradepwd);
	}
}
