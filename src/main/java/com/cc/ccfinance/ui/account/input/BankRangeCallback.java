/*
 * Receives the loaded bank rules, stores the bank list in the static BankRangeAsnyTask.cardRules,
 * then has the activity show the limit for the value it was built with.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.asynctask.BankRangeAsnyTask;
import com.cc.ccfinance.entity.CardRuleListBean;

/**
 * 成功获取所有银行的支持列表，显示银行限额
 *
 */
class BankRangeCallback implements BankRangeAsnyTask.RulesCallback
{
	final WithdrawDepositActivity owner;
	final String value;

	BankRangeCallback(final WithdrawDepositActivity owner, final String value) {this.owner = owner;this.value = value;}

	@Override
	public void onRulesLoaded(CardRuleListBean cardRuleListBean)
	{
		// Assigned before showBankLimit runs, so that call already sees the new list.
		BankRangeAsnyTask.cardRules = cardRuleListBean.getBanks();
		owner.showBankLimit(value);
	}
}
