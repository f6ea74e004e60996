package com.cc.ccfinance.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BonusBean;
import com.cc.ccfinance.entity.BonusListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.PageTrackFragment;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 红包/券列表 页面Fragment
 */
public class BonusFragment extends PageTrackFragment {

	private View rootView;
	// footerview
	private View footerView;
	// headerview
	private View headerView;
	private PullToRefreshListView listView;

	private List<BonusBean> bonuses;

	private TextView footerText;

	private GenericAdapter<BonusBean> adapter;
	public int type;
	Context context;
	int pageNo = 1;
	private boolean footerAdded = false;
	private boolean headerAdded = false;
	private Button getTicketsButton;
	public boolean needRefresh = false;

	private ImageView noDataImage;

	private void initAdapter() {
		if (adapter == null) {
			adapter = new GenericAdapter<BonusBean>(context, bonuses,
					R.layout.list_item_fuli, new BonusItemBinder(this));
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_redpacket_fragment, null);
		context = getActivity();

		initListView();

		new BonusListTask(context, true, true, R.string.string_loading_hard)
				.execute(new Void[0]);
		return rootView;
	}

	/**
	 * 绑定控件
	 */
	private void initListView() {
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.jl_listview);
		bonuses = new ArrayList<BonusBean>();
		listView.setMode(Mode.BOTH);

		listView.setOnRefreshListener(new BonusRefreshListener(this));
	}

	/*
	 * fragment显示时加载数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			pageNo = 1;
			new BonusListTask(context, true, true, R.string.string_loading_hard)
					.execute(new Void[0]);
		}
	}

	private void initHeader() {

		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			headerView = getActivity().getLayoutInflater().inflate(
					R.layout.header_red_packet, null);
			noDataImage = (ImageView) headerView
					.findViewById(R.id.no_data_imageview);
		}

	}

	private void initFooter() {
		Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			footerView = getActivity().getLayoutInflater().inflate(
					R.layout.footer_red_packet, null);
			footerText = (TextView) footerView
					.findViewById(R.id.footer_textView);
			getTicketsButton = (Button) footerView
					.findViewById(R.id.get_tickets_button);
			getTicketsButton
					.setOnClickListener(new GetTicketsClickListener(this));
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	class BonusListTask extends CommonAsyncTask {

		final BonusFragment fragment = BonusFragment.this;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchBonuses();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Object result) {
			deliverResult((BonusListBean) result);
		}

		public BonusListTask(Context context, boolean showDialog,
				boolean dismissDialogOnDestroy, int msgResId) {
			super(context, showDialog, dismissDialogOnDestroy, msgResId);
		}

		@Override
		public int extractErrcode(Object result) {
			return readErrcode((BonusListBean) result);
		}

		public int readErrcode(BonusListBean result) {
			return result.getErrcode();
		}

		protected BonusListBean fetchBonuses(Void... params) {
			String url = "";
			switch (type) {
			case 0:
				// 返现券（红包）
				url = "c6_get_rebates";
				break;
			case 1:
				// 免费提现券
				url = "c9_get_withdrawtickets";
				break;
			case 2:
				// 获取加息券
				url = "c6_get_ratecoupon";
				break;
			case 3:
				// 获取红包
				url = "c1_get_bonus";
				break;
			}

			HashMap<String, String> paramsMap = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, url,
					new BonusParamsFiller(this));

			BonusListBean ret;
			try {
				ret = JsonUtils.parseJson(
						NetUtils.postHttps(CCApp.apiBaseUrl + url, paramsMap,
								"utf-8"), BonusListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				ret = null;
			}
			return ret;
		}

		protected void deliverResult(BonusListBean result) {
			final Activity activity = getActivity();
			if (activity != null && !activity.isFinishing()) {
				super.onPostExecute(result);

				listView.onRefreshComplete();

				if (adapter == null) {
					initAdapter();
				}

				if (pageNo == 1 && result != null && result.getErrcode() == 0) {
					adapter.getItems().clear();
				}

				if (result != null && result.getErrcode() == 0) {
					// 请求成功
					int total = NumberUtils.parseInt(result.getTotal());
					if (total > 0) {

						bonuses = result.getList();

						if (bonuses.size() > 0) {
							// 添加bonuses
							adapter.getItems().addAll(bonuses);
						} else {
							pageNo -= 1;
						}

						// 判断是否加载脚视图
						if (adapter.getItems().size() == total) {
							listView.setMode(Mode.PULL_FROM_START);
							// 添加脚视图
							if (footerView == null)
								initFooter();
							// 添加脚视图
							if (type == 3) {
								if (footerAdded) {
									((ListView) listView.getRefreshableView())
											.removeFooterView(footerView);
									footerAdded = false;
								}
							} else {
								if (type == 0) {
									footerText.setText("没有红包了 | 查看过期抵扣红包 >");
								} else if (type == 1) {
									footerText.setText("没有免费提现券了 | 查看过期免费提现券 >");
									getTicketsButton.setVisibility(View.GONE);
								} else if (type == 2) {
									footerText.setText("没有加息券了 | 查看过期加息券 >");
								}

								if (!footerAdded) {
									((ListView) listView.getRefreshableView())
											.addFooterView(footerView);
									footerAdded = true;
								}
							}

						} else {
							if (footerAdded) {
								((ListView) listView.getRefreshableView())
										.removeFooterView(footerView);
								listView.setMode(Mode.BOTH);
								footerAdded = false;
							}
						}

						if (headerAdded) {
							((ListView) listView.getRefreshableView())
									.removeHeaderView(headerView);
							headerAdded = false;
						}
					} else {
						// 无数据
						listView.setMode(Mode.PULL_FROM_START);
						if (footerView == null)
							initFooter();

						if (headerView == null)
							initHeader();

						if (type == 0) {
							footerText.setText("您没有红包 | 查看过期红包 >");
						} else if (type == 1) {
							footerText.setText("您没有免费提现券 | 查看过期免费提现券 >");
							getTicketsButton.setVisibility(View.VISIBLE);
						} else if (type == 2) {
							footerText.setText("您没有加息券 | 查看过期加息券 >");
						} else if (type == 3) {
							footerText.setText("您还没有现金红包哟");
						}

						if (!footerAdded) {
							((ListView) listView.getRefreshableView())
									.addFooterView(footerView);
							footerAdded = true;
						}

						if (!headerAdded) {
							((ListView) listView.getRefreshableView())
									.addHeaderView(headerView);
							noDataImage
									.setImageResource(type == 0 || type == 3 ? R.drawable.nohongbao_bg
											: R.drawable.nojiaxiquan_bg);
							headerAdded = true;
						}
					}
				} else {
					pageNo -= 1;// 请求失败时回退页码
					ToastUtil.showRes(context, R.string.string_no_data);
				}

				needRefresh = false;
				adapter.notifyDataSetChanged();
			}

		}

	}

	class ViewHolder {
		TextView ruleTitleText;
		LinearLayout bgLayout;
		TextView amountText;
		TextView flagText;
		TextView percText;
		TextView effectiveText;
		TextView[] ruleTexts;
		TextView freeText;
		RelativeLayout numLayout;
	}

}
