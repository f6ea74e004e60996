/*
 * Once the user's cards load, shows a card in WithdrawDepositActivity only when the static
 * GetCardAsnyTask.firstCard is set.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.entity.MyCradListBean;

/**
 * 成功获取用户银行卡列表的回调
 *
 */
class GetCardCallback implements GetCardAsnyTask.CardsCallback
{
	final WithdrawDepositActivity owner;

	GetCardCallback(final WithdrawDepositActivity owner) {this.owner = owner;}

	@Override
	public void onCardsLoaded(MyCradListBean myCradListBean)
	{
		// The passed list is not read; the shared firstCard decides, and when it is null nothing
		// is shown.
		if (GetCardAsnyTask.firstCard != null)
		{//用户至少绑定了一张银行卡，显示银行卡
			owner.showBankCard();
		}
	}
}
