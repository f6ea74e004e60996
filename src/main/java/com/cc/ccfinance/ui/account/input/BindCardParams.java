/*
 * Builds the bind-card request from the session id and the activity's phone and code boxes, adding
 * a card number only when the user has typed one that differs from the stored first card.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

/**
 * 新绑定银行卡请求参数设定器
 *
 */
class BindCardParams implements ApiParams.ParamsFiller
{
	final BindCardActivity.BindCardTask owner;
	BindCardParams(final BindCardActivity.BindCardTask owner){this.owner = owner;}
	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("sessionid", UserInfo.sessionId);
		if(owner.activity.cardEdit.isEnabled())
		{
			// cardno is left out when cardEdit is disabled or its text equals
			// firstCard.getCardno2(); a null firstCard lets an enabled box's text through.
			if(GetCardAsnyTask.firstCard == null || !owner.activity.cardEdit.getText().toString().equals(GetCardAsnyTask.firstCard.getCardno2()))
			{
				params.put("cardno", owner.activity.cardEdit.getText().toString());
			}
		}

		params.put("reserved_mobile", owner.activity.phoneEdit.getText().toString());
		params.put("reserved_validcode", owner.activity.codeEdit.getText().toString());
	}
}
