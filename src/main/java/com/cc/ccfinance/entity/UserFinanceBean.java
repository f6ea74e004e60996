/*
 * Holds a user's asset and profile snapshot as 32 string fields on top of BaseBean. These cover
 * balances, received principal and interest, coupons, red packets, identity details, binding flags
 * and invite data. Amounts and flags alike stay strings, so callers parse amounts themselves and
 * compare flags such as binding or bindFlag as text. Its field names match UserInfo's static
 * fields apart from userName and sessionId. Every getter returns its field as stored except
 * getDegree, which normalises the value.
 */
package com.cc.ccfinance.entity;

/**
 * 获取用户资产返回实体
 * */
public class UserFinanceBean extends BaseBean {
	/** 上次签到时间 */
	private String signinTime;
	/** 未使用现金 */
	private String balance;
	/** 冻结现金 */
	private String balance2;
	/** 已收本金 */
	private String total_principle;
	/** 已收利息 */
	private String total_interest;
	/** 累计充值 */
	private String total_recharge;
	/** 累计提现 */
	private String total_withdraw;
	/** 理财券 */
	private String debtamount;
	/** 昵称 */
	private String nick;
	/** 赠送红包 */
	private String bonus;
	/** 投资红包 */
	private String bonus2;
	/** 头像地址 */
	private String head;
	/** 邮箱地址 */
	private String email;
	/** 真实姓名 */
	private String realname;
	/** 身份证号 */
	private String idcard;
	/** 手机号码 */
	private String mobile;
	/** 学历认证 */
	private String degree;
	/** 是否开启自动投标 */
	private String autoInvestorpayment;
	/** 标的债权转让本金 */
	private String debt_principle;
	/** 标的债权转让已付利息 */
	private String debt_interest;

	/** 默认绑定的银行卡号 */
	private String defaultCardno;
	/** 设置交易密码 */
	private String tradepwd;
	/** 购买投资的收益 */
	public String total_invite_buy;
	/** 邀请人数 */
	public String total_invite;
	/** 新手体验本金 */
	private String newbiePrincipal;
	/** 账户等级 */
	private String accountdegree;
	/** 下次发放理财券起始日期 */
	private String sendTicketDate;
	/**
	 * 是否已绑卡,"0":未绑卡
	 */
	public String binding;
	/**
	 * 是否已开通厦门银行 0(否) 1(是)
	 */
	public String bindFlag;
	/**
	 * 修改 0，未修改；1，修改
	 */
	public String modify;
	/**
	 * 个人中心用户积分
	 */
	public String integral;
	/**
	 * 邀请二维码链接
	 */
	public String invite_link;

	/**
	 * bindFlag, binding, modify, integral, invite_link, total_invite and total_invite_buy are
	 * public, so they can be read or set directly as well as through these accessors; both paths
	 * touch the same field.
	 */
	public String getBindFlag() {
		return bindFlag;
	}

	public void setBindFlag(String bindFlag) {
		this.bindFlag = bindFlag;
	}

	/**
	 * Amounts such as balance and balance2 come back as raw strings, null if never set; no
	 * formatting or parsing happens here.
	 */
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getBalance2() {
		return balance2;
	}

	public void setBalance2(String balance2) {
		this.balance2 = balance2;
	}

	public String getTotal_principle() {
		return total_principle;
	}

	public void setTotal_principle(String total_principle) {
		this.total_principle = total_principle;
	}

	public String getTotal_interest() {
		return total_interest;
	}

	public void setTotal_interest(String total_interest) {
		this.total_interest = total_interest;
	}

	public String getTotal_recharge() {
		return total_recharge;
	}

	public void setTotal_recharge(String total_recharge) {
		this.total_recharge = total_recharge;
	}

	public String getTotal_withdraw() {
		return total_withdraw;
	}

	public void setTotal_withdraw(String total_withdraw) {
		this.total_withdraw = total_withdraw;
	}

	public String getDebtamount() {
		return debtamount;
	}

	public void setDebtamount(String debtamount) {
		this.debtamount = debtamount;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDegree() {
		// Maps both null and "0" to "" and returns any other value unchanged: null gives "", "0"
		// gives "", "1" gives "1". Callers therefore cannot tell an absent value from "0" through
		// this getter. The "" + degree concatenation yields degree itself, since null is already
		// ruled out by the first test.
		return degree != null && !"0".equals("" + degree) ? degree : "";
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getDefaultCardno() {
		return defaultCardno;
	}

	public void setDefaultCardno(String defaultCardno) {
		this.defaultCardno = defaultCardno;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getBonus2() {
		return bonus2;
	}

	public void setBonus2(String bonus2) {
		this.bonus2 = bonus2;
	}

	public String getTotal_invite_buy() {
		return total_invite_buy;
	}

	public void setTotal_invite_buy(String total_invite_buy) {
		this.total_invite_buy = total_invite_buy;
	}

	public String getTotal_invite() {
		return total_invite;
	}

	public void setTotal_invite(String total_invite) {
		this.total_invite = total_invite;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public String getModify() {
		return modify;
	}

	public void setModify(String modify) {
		this.modify = modify;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getInvite_link() {
		return invite_link;
	}

	public void setInvite_link(String invite_link) {
		this.invite_link = invite_link;
	}

	/**
	 * Returns the stored tradepwd text unchanged; it is a string, not a boolean, so any reading of
	 * it is left to the caller.
	 */
	public String getTradepwd() {
		return tradepwd;
	}

	public void setTradepwd(String tradepwd) {
		this.tradepwd = tradepwd;
	}

	/**
	 * autoInvestorpayment is likewise a raw string flag; nothing here limits it to particular
	 * values.
	 */
	public String getAutoInvestorpayment() {
		return autoInvestorpayment;
	}

	public void setAutoInvestorpayment(String autoInvestorpayment) {
		this.autoInvestorpayment = autoInvestorpayment;
	}

	public String getDebt_interest() {
		return debt_interest;
	}

	public void setDebt_interest(String debt_interest) {
		this.debt_interest = debt_interest;
	}

	public String getDebt_principle() {
		return debt_principle;
	}

	public void setDebt_principle(String debt_principle) {
		this.debt_principle = debt_principle;
	}

	/**
	 * signinTime and sendTicketDate are kept as unparsed strings; the setters enforce no date
	 * format.
	 */
	public String getSigninTime() {
		return signinTime;
	}

	public void setSigninTime(String signinTime) {
		this.signinTime = signinTime;
	}

	public String getNewbiePrincipal() {
		return newbiePrincipal;
	}

	public void setNewbiePrincipal(String newbiePrincipal) {
		this.newbiePrincipal = newbiePrincipal;
	}

	public String getAccountdegree() {
		return accountdegree;
	}

	public void setAccountdegree(String accountdegree) {
		this.accountdegree = accountdegree;
	}

	public String getSendTicketDate() {
		return sendTicketDate;
	}

	public void setSendTicketDate(String sendTicketDate) {
		this.sendTicketDate = sendTicketDate;
	}

}
