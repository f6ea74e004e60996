/*
 * Lets the user view the bank card on file and change its province, city and branch, then submit
 * the change. The card comes from the static GetCardAsnyTask.firstCard cache, which is shown at
 * once when present and then refreshed by a new load. Each choose button records the level in
 * selectType and runs BankBranchParams, which fetches a list and opens BankInfoListActivity. The
 * picked string returns through onActivityResult under request code 0. The text "选择" marks a level
 * as not yet chosen, and each level can only be picked once the level above it is set.
 * BankSubmitParams sends the change and, on success, flags UserInfo for a refresh and closes the
 * screen.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.ProvsBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.input.WithdrawDepositActivity;
import com.cc.ccfinance.ui.account.verify.SetBankCardActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.ApiParams.SignType;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.ImageUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 银行卡信息变更Activity
 */
public class SetBankInfoActivity extends InitHeaderActivity {

	/**
	 * The real name comes from UserInfo; the card number, bank name and icon come from the cached
	 * card.
	 */
	private TextView realNameText, cardNoText;
	private ImageView bankIconView;

	/** 开户省 */
	TextView provText;

	/** 开户市 */
	TextView cityText;

	/** 开户行分行 */
	TextView branchText;

	/** 开户银行 */
	TextView bankNameText;

	/**
	 * 选择的类型 0-省 1-市 3-分行
	 */
	int selectType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews looks up its views, or findViewById returns
		// null.
		setContentView(R.layout.layout_set_bankinfo);
		initHeader("修改银行卡信息");

		initViews();

	}

	private void initViews() {
		this.cardNoText = (TextView) findViewById(R.id.textView_bank_cardno);
		this.bankNameText = (TextView) findViewById(R.id.textView_bank_name);
		this.realNameText = (TextView) findViewById(R.id.textView_realname);
		this.bankIconView = (ImageView) findViewById(R.id.imageView_bank_icon);

		this.provText = (TextView) findViewById(R.id.textView_prov);
		this.cityText = (TextView) findViewById(R.id.textView_city);
		this.branchText = (TextView) findViewById(R.id.textView_branch);

		realNameText.setText(UserInfo.realname);

		loadCardInfo();
	}

	private void loadCardInfo() {
		// The loading mask is shown only when nothing is cached. For example, on a first visit
		// firstCard is null, so the mask covers the empty screen; on a later visit the cached card
		// is shown at once and refreshed quietly.
		final boolean showMask = GetCardAsnyTask.firstCard == null;

		if (GetCardAsnyTask.firstCard != null) {
			showCardInfo();
		}

		// The load runs on every call, even with a cached card, so the shown data is replaced by
		// the server's copy when it arrives.
		new GetCardAsnyTask(this, showMask, true, R.string.string_loading_hard,
				new BankCardLoadListener(this)).execute();
	}

	/** 显示银行卡信息 */
	final void showCardInfo() {
		// Reads firstCard without a null check, so callers must make sure it is set. An empty
		// province, city or branch is shown as "选择", the same placeholder the click handlers and
		// onClick test for.
		cardNoText.setText(GetCardAsnyTask.firstCard.getCardno());
		bankNameText.setText(GetCardAsnyTask.firstCard.getBank());
		ImageUtils.loadImage(context, bankIconView,
				GetCardAsnyTask.firstCard.getBankico(), R.color.transparent);

		provText.setText(TextUtils.isEmpty(GetCardAsnyTask.firstCard.getProv()) ? "选择"
				: GetCardAsnyTask.firstCard.getProv());
		cityText.setText(TextUtils.isEmpty(GetCardAsnyTask.firstCard.getCity()) ? "选择"
				: GetCardAsnyTask.firstCard.getCity());
		branchText.setText(TextUtils.isEmpty(GetCardAsnyTask.firstCard
				.getBranch()) ? "选择"
				: GetCardAsnyTask.firstCard.getBranch());
	}

	/** 换银行卡 */
	public void onClickEditBankCard(View view) {
		if (GetCardAsnyTask.firstCard != null) {
			// A bind value of "1" means the card is already bound, so changing it is refused here
			// and the user is sent to support.
			if ("1".equals(GetCardAsnyTask.firstCard.getBind())) {
				ToastUtil.show(context, "该卡已绑定成功，若要换卡请联系客服");
			} else {
				// Request code 1 is handled in onActivityResult, which reloads the card once the
				// edit succeeds.
				startActivityForResult(new Intent(context, SetBankCardActivity.class)
						.putExtra("edit", true), 1);
			}

		}
	}

	public void onClickProv(View view) {
		// selectType must be set before the task starts, because onPostExecute passes it to the
		// list and onActivityResult uses it to decide which field gets the result.
		selectType = 0;
		new BankBranchParams(this, true, true, R.string.string_loading_hard)
				.execute();

	}

	public void onClickCity(View view) {
		// The city list is only offered once a province is chosen; onClickBranch applies the same
		// rule to the city.
		if (!provText.getText().toString().equals("选择")) {
			selectType = 1;
			new BankBranchParams(this, true, true, R.string.string_loading_hard)
					.execute();
		} else
			ToastUtil.show(context, "请先选择开户行省份");
	}

	public void onClickBranch(View view) {
		if (!cityText.getText().toString().equals("选择")) {
			selectType = 3;
			new BankBranchParams(this, true, true, R.string.string_loading_hard)
					.execute();
		} else
			ToastUtil.show(context, "请先选择开户行城市");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 0 is the list pick started by BankBranchParams; the chosen text comes back
		// in the "str" extra.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String str = data.getExtras().getString("str");

				switch (selectType) {
				case 0:
					// A new province makes the chosen city and branch invalid, so both are reset
					// to the placeholder; a new city likewise resets only the branch.
					provText.setText(str);
					cityText.setText("选择");
					branchText.setText("选择");
					break;
				case 1:
					cityText.setText(str);
					branchText.setText("选择");
					break;
				case 3:
					branchText.setText(str);
					break;

				default:
					break;
				}
			}
		}

		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// Clearing the cache makes loadCardInfo show the mask and load the newly saved
				// card instead of redisplaying the old one.
				GetCardAsnyTask.firstCard = null;
				loadCardInfo();
			}
		}

	}

	public void onClick(View view) {

		// Checks run from province to branch, so the toast names the first level still left at
		// "选择".
		if ("选择".equals(provText.getText().toString())) {
			ToastUtil.show(this, "请选择开户省份");
		} else if ("选择".equals(cityText.getText().toString())) {
			ToastUtil.show(this, "请选择开户城市");
		} else if ("选择".equals(branchText.getText().toString())) {
			ToastUtil.show(this, "请选择开户行分行");
		} else {
			// 请求修改
			new BankSubmitParams(this, true, true, R.string.string_loading_hard)
					.execute();

		}
	}

	/**
	 * 获取开户省、市或分行列表
	 */
	class BankBranchParams extends CommonAsyncTask<Void, Void, ProvsBean> {

		final SetBankInfoActivity activity = SetBankInfoActivity.this;

		public BankBranchParams(Context context, boolean canCancelDialog,
				boolean cancelTask, int dialogMsg) {
			super(context, canCancelDialog, cancelTask, dialogMsg);
		}

		@Override
		public int extractErrcode(ProvsBean result) {
			return result.getErrcode();
		}

		@Override
		protected void onPostExecute(ProvsBean result) {
			super.onPostExecute(result);

			// A null result means the request or parsing failed, and no list is opened.
			if (null != result) {
				Intent intent = new Intent(SetBankInfoActivity.this,
						BankInfoListActivity.class);
				// The list screen gets the level being picked; its answer comes back under request
				// code 0.
				intent.putExtra("type", selectType);
				intent.putStringArrayListExtra("strings",
						(ArrayList<String>) result.getList());
				startActivityForResult(intent, 0);

			}
		}

		@Override
		protected ProvsBean doInBackground(Void... params) {

			HashMap<String, String> param = ApiParams.buildSignedParams(
					SignType.STANDARD, "c1_query_banklist",
					new BankBranchParamsFiller(this));

			ProvsBean rBean = null;
			try {
				// Any network or parse exception is caught and logged, leaving rBean null for
				// onPostExecute.
				rBean = (ProvsBean) JsonUtils.parseJson(
						NetUtils.postHttps(CCApp.apiBaseUrl
								+ "c1_query_banklist", param, "utf-8"),
						ProvsBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return rBean;
		}
	};

	/**
	 * 提交变更银行卡信息
	 */
	class BankSubmitParams extends CommonAsyncTask<Void, Void, BaseBean> {

		final SetBankInfoActivity activity = SetBankInfoActivity.this;

		public BankSubmitParams(Context context, boolean canCancelDialog,
				boolean cancelTask, int dialogMsg) {
			super(context, canCancelDialog, cancelTask, dialogMsg);
		}

		@Override
		public int extractErrcode(BaseBean result) {
			return result.getErrcode();
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);

			if (null != result) {
				// Errcode 0 means success; any other code shows the server's error text and keeps
				// the screen open.
				if (result.getErrcode()==0) {
					ToastUtil.show(SetBankInfoActivity.this, "修改成功");
					// UserInfo.UPDATE set to true makes SettingMainActivity.onResume fetch the
					// user info again.
					UserInfo.modify = "1";
					UserInfo.UPDATE = true;
					// When this screen was opened with the toWithdraw extra set, a successful save
					// goes on to the withdrawal screen before this one closes.
					if (getIntent().getBooleanExtra("toWithdraw", false)) {
						SetBankInfoActivity.this
								.startActivity(new Intent(
										SetBankInfoActivity.this,
										WithdrawDepositActivity.class));
					}
					SetBankInfoActivity.this.finish();
				}else{
					ToastUtil.show(SetBankInfoActivity.this, result.getErr());
				}
				
			} else {
				ToastUtil.show(SetBankInfoActivity.this, "修改失败");

			}
		}

		@Override
		protected ProvsBean doInBackground(Void... params) {

			HashMap<String, String> param = ApiParams
					.buildSignedParams(SignType.STANDARD,
							"c2_modify_card_bankinfo",
							new BankSubmitParamsFiller(this));

			ProvsBean rBean = null;
			try {
				rBean = (ProvsBean) JsonUtils.parseJson(
						NetUtils.postHttps(CCApp.apiBaseUrl
								+ "c2_modify_card_bankinfo", param, "utf-8"),
						ProvsBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return rBean;
		}
	};

}
