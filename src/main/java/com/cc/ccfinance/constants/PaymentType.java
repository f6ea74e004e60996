package com.cc.ccfinance.constants;

/**
 * 充值方式：c5_checkgateway 返回的渠道 type。
 * Same values as ConfirmBuyActivity's StatusCodes.thirdLevelCode (default, trade password) and
 * StatusCodes.firstLevelCode (LianLian pay).
 */
public class PaymentType {
	/** 交易密码支付，未保存过充值方式时的默认值 */
	public static final int PASSWORD_PAY = 18;
	/** 连连支付 */
	public static final int LL_PAY = 11;
}
