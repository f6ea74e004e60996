/*
 * Supplies only the session id for the supported-banks query run by
 * InputNewBankCradActivity.QuerySupportBanksTask.
 */
package com.cc.ccfinance.ui.account.input;

import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.utils.ApiParams;

import java.util.HashMap;

class InputBankCardParams implements ApiParams.ParamsFiller
{
	final InputNewBankCradActivity.QuerySupportBanksTask owner;

	InputBankCardParams(InputNewBankCradActivity.QuerySupportBanksTask owner) {this.owner = owner;}
	@Override
	public void fill(HashMap<String, String> params)
	{
		params.put("sessionid", UserInfo.sessionId);
	}
}
