/*
 * Shows the rate-increase coupons (type "1") or deduction red packets (type "2") that a user may
 * apply to an investment, split into a usable group and an unusable group. onCreate reads the
 * type, the project and the investment amount from the Intent, builds the list and starts
 * BonusLoadTask. That task posts a signed request, and in handleResult it regroups every loaded
 * bonus by comparing the investment amount with each bonus's minimum purchase. displayItems is
 * always laid out as title, usable bonuses, title, unusable bonuses, expired-link row. The adapter
 * derives each row's view type from the sizes of usableBonuses and allBonuses rather than from the
 * beans themselves.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BonusBean;
import com.cc.ccfinance.entity.BonusListBean;
import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可使用加息券、抵扣红包列表
 */
public class FavourableActivity extends InitHeaderActivity {

	private Button returnButton;// 返回列表按钮（不使用加息券、抵扣红包）
	private PullToRefreshListView listView;
	private BonusAdapter adapter;
	/**
	 * Any other value leaves the header title and return-button text unset and sends the request
	 * to an empty endpoint suffix.
	 */
	String favourableType;// 1:加息券 2:抵扣红包
	double totalBuy;// 投资金额
	/**
	 * Stepped back by one in handleResult whenever a load fails or returns no rows; while it is 1,
	 * a successful load replaces allBonuses instead of appending to it.
	 */
	int pageNumber = 1;// 加载页
	int pageSize = 10;// 最大加载条数
	/**
	 * Accumulates every page loaded since the last successful first-page load; usableBonuses and
	 * unusableBonuses are recomputed from it on each successful load.
	 */
	private List<BonusBean> allBonuses;// 所有红包或加息券
	private List<BonusBean> usableBonuses;// 可使用的红包或加息券
	private List<BonusBean> unusableBonuses;// 不可使用的红包或加息券
	/**
	 * Empty placeholder beans: the adapter never reads their fields and picks a header's layout
	 * purely from its position.
	 */
	private BonusBean headerFirst, headerSecond, headerThird;// 可使用的内容、不可使用的内容、查看过期分组头
	private List<BonusBean> displayItems;// 显示在列表上的数据
	ProjectDetailBean projectBean;// 标的详情

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourable);
		// Must run before initViews, which reads favourableType to label the return button.
		initFavourableType();
		initViews();
		// Needs listView, which initViews has just looked up.
		initAdapter();
		// The first load starts with pageNumber still at 1, so a successful response replaces
		// allBonuses.
		BonusLoadTask loadTask = new BonusLoadTask(context, true, true, R.string.string_loading_hard);
		loadTask.execute(new Void[0]);
	}

	private void initFavourableType() {
		favourableType = getIntent().getStringExtra("favourable");
		if ("1".equals(favourableType)) {
			initWhiteHeader("选择加息券");
		}else if ("2".equals(favourableType)) {
			initWhiteHeader("选择抵扣红包");
		}
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		projectBean = (ProjectDetailBean) getIntent().getSerializableExtra("project_bean");
		listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
		returnButton = (Button) findViewById(R.id.return_btn);
		if ("1".equals(favourableType)) {
			returnButton.setText("不使用加息券");
		}else if ("2".equals(favourableType)) {
			returnButton.setText("不使用抵扣红包");
		}
		allBonuses = new ArrayList<BonusBean>();
		usableBonuses = new ArrayList<BonusBean>();
		unusableBonuses = new ArrayList<BonusBean>();
		displayItems = new ArrayList<BonusBean>();
		headerFirst = new BonusBean();
		headerSecond = new BonusBean();
		headerThird = new BonusBean();
		// Defaults to 0 when the extra is missing, so then only bonuses whose minimum purchase
		// parses to 0 or less count as usable.
		totalBuy = getIntent().getDoubleExtra("total_buy", 0);

		// Seeds the list with only the three placeholders, since both bonus lists are still empty,
		// so the adapter has a consistent layout before the first response: positions 0 and 1 are
		// hidden titles and position 2 is the expired-items link.
		displayItems.add(headerFirst);
		displayItems.addAll(usableBonuses);
		displayItems.add(headerSecond);
		displayItems.addAll(unusableBonuses);
		displayItems.add(headerThird);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(new FavourableItemClickListener(this));
		// 设置监听，请求数据加载
		listView.setOnRefreshListener(new FavourableRefreshListener(this));
		returnButton.setOnClickListener(new FavourableConfirmListener(this));
	}
	
	private void initAdapter() {
		// Guarded so that handleResult can call it again without replacing an adapter that is
		// already attached.
		if (adapter == null) {
			adapter = new BonusAdapter(this);
			listView.setAdapter(adapter);
		}
	}
	
	class BonusLoadTask extends CommonAsyncTask {
		final FavourableActivity activity = FavourableActivity.this;

		public BonusLoadTask(Context cxt, boolean isShowProgress, boolean isCancel, int message) {
			super(cxt, isShowProgress, isCancel, message, true);
		}

		@Override
		public int extractErrcode(Object obj) {
			BonusListBean backInfo = (BonusListBean) obj;
			return backInfo.getErrcode();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return doRequest();
		}

		/**
		 * Picks the endpoint from favourableType, signs the parameters filled by
		 * FavourableParamsFiller, then posts them. Any exception from the network call or the JSON
		 * parse is logged and yields null, which handleResult treats like a failed response.
		 */
		protected BonusListBean doRequest(Void... arg0) {
			String urlSuffix = "";
			if ("1".equals(favourableType)) {
				urlSuffix = "c6_get_ratecoupon";
			}else if ("2".equals(favourableType)) {
				urlSuffix = "c6_get_rebates";
			}
			HashMap params;
			params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, urlSuffix, new FavourableParamsFiller(this));
			BonusListBean entity = null;
			try {
				String tempStr = NetUtils.postHttps(CCApp.apiBaseUrl + urlSuffix, params, "utf-8");
				entity = (BonusListBean) JsonUtils.parseJson(tempStr, BonusListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return entity;
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((BonusListBean) result);
		}

		protected void handleResult(BonusListBean result) {
			super.onPostExecute(result);
			if (adapter == null) {
				initAdapter();
			}
			// Only a successful first-page response discards previously loaded bonuses; a failed
			// refresh keeps what is already shown.
			if (pageNumber == 1 && result != null && result.getErrcode() == 0) {
				allBonuses.clear();
			}
			if (result != null && result.getErrcode() == 0) {
				// All three lists behind the display are rebuilt from scratch, so bonuses from
				// earlier pages are regrouped together with the new ones.
				displayItems.clear();
				usableBonuses.clear();
				unusableBonuses.clear();
				List<BonusBean> tempList = result.getList();
				if (tempList != null && tempList.size() > 0) {
					allBonuses.addAll(tempList);
				} else {
					// An empty page steps pageNumber back, but the bonuses already held are still
					// regrouped below.
					pageNumber--;
				}
				// 红包和加息券以可使用和不可使用分组
				for (int i = 0; i < allBonuses.size(); i++) {
					BonusBean tempBonus = allBonuses.get(i);
					
					// A bonus is usable when the investment reaches its minimum purchase. With
					// totalBuy 5000, a buymin of "3000" goes to usableBonuses and "10000" goes to
					// unusableBonuses; the test is inclusive, so "5000" counts as usable.
					if(totalBuy>=NumberUtils.parseDoubleSafe(tempBonus.getBuymin())){
						usableBonuses.add(tempBonus);
					}else{
						unusableBonuses.add(tempBonus);
					}
				}
				// Rebuilt in the fixed order that getItemViewType assumes: the two groups together
				// always hold exactly the contents of allBonuses.
				displayItems.add(headerFirst);
				displayItems.addAll(usableBonuses);
				displayItems.add(headerSecond);
				displayItems.addAll(unusableBonuses);
				displayItems.add(headerThird);
			} else {
				// A null or non-zero-errcode response leaves displayItems and all groups
				// unchanged.
				pageNumber--;
			}
			adapter.notifyDataSetChanged();
			// Called on every path, success or failure, so the refresh indicator is stopped.
			listView.onRefreshComplete();
		}
	}

	class BonusAdapter extends BaseAdapter {

		final FavourableActivity activity = FavourableActivity.this;
		Context context;
		LayoutInflater inflater;
		
		/**
		 * Three layouts: group title, bonus row, and the trailing expired-items link.
		 * getViewTypeCount returns this count, so ListView only hands a recycled view to a row of
		 * the same type.
		 */
		final int TYPE_COUNT = 3;
		final int TYPE_TITLE = 0;
		final int TYPE_ITEM = 1;
		final int TYPE_ACTIVITY = 2;

		public BonusAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getItemViewType(int position) {
			int type = 0;
			if (position == 0) {
				type = TYPE_TITLE;
			} else if(position>0 && position <= usableBonuses.size()){
				type = TYPE_ITEM;
			} else if (position == usableBonuses.size() + 1) {
				type = TYPE_TITLE;
			} else if ((position > usableBonuses.size() + 1) && (position <= allBonuses.size() + 1)) {
				type = TYPE_ITEM;
			} else if (position == allBonuses.size() + 2) {
				type = TYPE_ACTIVITY;
			} else {
				type = TYPE_ITEM;
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		@Override
		public int getCount() {
			return displayItems.size();
		}

		@Override
		public Object getItem(int position) {
			return displayItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class FuliViewHolder {
			LinearLayout itemLayout;// 布局
			TextView amountText;// 加息劵：加息百分比；红包：面额
			TextView flagText;// 红包面额前的￥
			TextView percentText;
			TextView effectiveText;//生效期
			TextView[] ruleTexts;// ruleTexts[0]：条件（加息劵）或来源（红包）---condition或source，ruleTexts[1]：备注---memo，ruleTexts[2]：过期时间---expire或useendtime
		};
		
		private class TitleViewHolder {
			TextView numText;
		}
		
		private class ActivityViewHolder {
			TextView titleText;
			LinearLayout activityLayout;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			FuliViewHolder fuLiViewHolder = null;
			TitleViewHolder titleViewHolder = null;
			ActivityViewHolder activityViewHolder = null;
			
			int type = getItemViewType(position);
			
			// Each holder is stored under its own tag key, so a recycled view's holder is fetched
			// with the key that matches its view type.
			if (convertView == null) {
				switch (type) {
				case TYPE_TITLE:
					convertView = inflater.inflate(R.layout.title_number_layout, parent, false);
					titleViewHolder = new TitleViewHolder();
					titleViewHolder.numText = (TextView)convertView.findViewById(R.id.num_txt);
					convertView.setTag(R.id.tag_first, titleViewHolder);
					break;
				case TYPE_ITEM:
					convertView = inflater.inflate(R.layout.list_item_fuli, parent, false);
					fuLiViewHolder = new FuliViewHolder();
					fuLiViewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.fuli_bg);
					fuLiViewHolder.amountText = (TextView) convertView.findViewById(R.id.textView_amount);
					fuLiViewHolder.flagText = (TextView)convertView.findViewById(R.id.textView_fl_flag);
					fuLiViewHolder.percentText = (TextView) convertView.findViewById(R.id.textView_perc);
					fuLiViewHolder.effectiveText = (TextView)convertView.findViewById(R.id.textView_effective);
					fuLiViewHolder.ruleTexts = new TextView[3];
					fuLiViewHolder.ruleTexts[0] = (TextView) convertView.findViewById(R.id.textView_rule0);
					fuLiViewHolder.ruleTexts[1] = (TextView) convertView.findViewById(R.id.textView_rule1);
					fuLiViewHolder.ruleTexts[2] = (TextView) convertView.findViewById(R.id.textView_rule2);
					convertView.setTag(R.id.tag_second, fuLiViewHolder);
					break;
				case TYPE_ACTIVITY:
					convertView = inflater.inflate(R.layout.layout_activity_debate, parent, false);
					activityViewHolder = new ActivityViewHolder();
					activityViewHolder.titleText = (TextView)convertView.findViewById(R.id.title_txt);
					activityViewHolder.activityLayout = (LinearLayout)convertView.findViewById(R.id.activity_layout);
					convertView.setTag(R.id.tag_third, activityViewHolder);
					break;
				}
			} else {// View的回收利用
				switch (type) {
				case TYPE_TITLE:
					// The recycled view came from a row of the same type, so its holder sits under
					// the matching tag key.
					titleViewHolder = (TitleViewHolder)convertView.getTag(R.id.tag_first);
					break;
				case TYPE_ITEM:
					fuLiViewHolder = (FuliViewHolder) convertView.getTag(R.id.tag_second);
					break;
				case TYPE_ACTIVITY:
					activityViewHolder = (ActivityViewHolder)convertView.getTag(R.id.tag_third);
					break;
				}
			}

			switch (type) {
			case TYPE_TITLE:
				// Each title shows its group's count and is hidden when that group is empty,
				// leaving the row in place with no visible text.
				if (position == 0) {
					if ("1".equals(favourableType)) {
						titleViewHolder.numText.setText("- 可使用加息券(" + usableBonuses.size() + "张) -");
					}else if ("2".equals(favourableType)) {
						titleViewHolder.numText.setText("- 可使用抵扣券(" + usableBonuses.size() + "张) -");
					}
					if (usableBonuses.size() <= 0) {
						titleViewHolder.numText.setVisibility(View.GONE);
					} else {
						titleViewHolder.numText.setVisibility(View.VISIBLE);
					}
				} else if ((usableBonuses.size() + 1) == position) {
					if ("1".equals(favourableType)) {
						titleViewHolder.numText.setText("- 不可使用加息券(" + unusableBonuses.size() + "张) -");
					}else if ("2".equals(favourableType)) {
						titleViewHolder.numText.setText("- 不可使用抵扣券(" + unusableBonuses.size() + "张) -");
					}
					if (unusableBonuses.size() <= 0) {
						titleViewHolder.numText.setVisibility(View.GONE);
					} else {
						titleViewHolder.numText.setVisibility(View.VISIBLE);
					}
				}
				break;
			case TYPE_ITEM:
				BonusBean currentFuli = displayItems.get(position);
				// effective_date holds a day count: "3" reads as three days left, "-1" as expired
				// and "0" as expiring today. A null value clears the text, so a recycled row shows
				// nothing left over from before.
				if(currentFuli.getEffective_date()!=null){
					if(NumberUtils.parseIntSafe(currentFuli.getEffective_date())>0){
						fuLiViewHolder.effectiveText.setText("还有"+currentFuli.getEffective_date()+"天过期");
					}else if(NumberUtils.parseIntSafe(currentFuli.getEffective_date())<0){
						fuLiViewHolder.effectiveText.setText("已过期");
					}else{
						fuLiViewHolder.effectiveText.setText("当天过期");
					}
				}else{
					fuLiViewHolder.effectiveText.setText("");
				}
				// Both branches set every visibility they touch, so a recycled row never keeps the
				// other type's ￥ sign or percent mark; coupons show couponper as received, red
				// packets a formatted amount.
				if(favourableType.equals("1")){
					fuLiViewHolder.flagText.setVisibility(View.GONE);
					fuLiViewHolder.amountText.setText(currentFuli.getCouponper());
					fuLiViewHolder.percentText.setVisibility(View.VISIBLE);
				}else if(favourableType.equals("2")){
					fuLiViewHolder.flagText.setText("￥");
					fuLiViewHolder.flagText.setVisibility(View.VISIBLE);
					fuLiViewHolder.amountText.setText(NumberUtils.formatDecimal(currentFuli.getAmount()));
					fuLiViewHolder.percentText.setVisibility(View.GONE);
				}
				
				// Uses the same inclusive threshold as handleResult, so the row's colouring agrees
				// with the group the bonus was placed in: orange or pink with the coupon or
				// red-packet background when usable, gray otherwise.
				if(totalBuy>=NumberUtils.parseDoubleSafe(currentFuli.getBuymin())){
					if(favourableType.equals("1")){
						fuLiViewHolder.amountText.setTextColor(getResources().getColor(R.color.text_orange2));
						fuLiViewHolder.flagText.setTextColor(getResources().getColor(R.color.text_orange2));
						fuLiViewHolder.effectiveText.setTextColor(getResources().getColor(R.color.text_orange2));
						fuLiViewHolder.percentText.setTextColor(getResources().getColor(R.color.text_orange2));
						fuLiViewHolder.itemLayout.setBackgroundResource(R.drawable.jiaxi_img);
					}else if(favourableType.equals("2")){
						fuLiViewHolder.amountText.setTextColor(getResources().getColor(R.color.text_pink));
						fuLiViewHolder.flagText.setTextColor(getResources().getColor(R.color.text_pink));
						fuLiViewHolder.effectiveText.setTextColor(getResources().getColor(R.color.text_pink));
						fuLiViewHolder.percentText.setTextColor(getResources().getColor(R.color.text_pink));
						fuLiViewHolder.itemLayout.setBackgroundResource(R.drawable.hongbao_img);
					}
				}else{
					fuLiViewHolder.amountText.setTextColor(getResources().getColor(R.color.text_gray));
					fuLiViewHolder.flagText.setTextColor(getResources().getColor(R.color.text_gray));
					fuLiViewHolder.effectiveText.setTextColor(getResources().getColor(R.color.text_gray));
					fuLiViewHolder.percentText.setTextColor(getResources().getColor(R.color.text_gray));
					fuLiViewHolder.itemLayout.setBackgroundResource(R.drawable.hongbao_gray_bg);
				}
				
				// ruleTexts[0] and ruleTexts[2] read different fields per type; an empty expiry or
				// end time shows "未知" instead.
				fuLiViewHolder.ruleTexts[1].setText(currentFuli.getMemo());
				if(favourableType.equals("1")){
					fuLiViewHolder.ruleTexts[0].setText(currentFuli.getCondition());
					if(TextUtils.isEmpty(currentFuli.getExpire())){
						fuLiViewHolder.ruleTexts[2].setText("未知");
					}else{
						fuLiViewHolder.ruleTexts[2].setText(currentFuli.getExpire());
					}
				}else if(favourableType.equals("2")){
					fuLiViewHolder.ruleTexts[0].setText(currentFuli.getSource());
					if(TextUtils.isEmpty(currentFuli.getUseendtime())){
						fuLiViewHolder.ruleTexts[2].setText("未知");
					}else{
						fuLiViewHolder.ruleTexts[2].setText(currentFuli.getUseendtime());
					}
				}
				// A new listener is bound on every getView call, so a recycled row always selects
				// the bonus it currently shows.
				fuLiViewHolder.itemLayout.setOnClickListener(new BonusUseClickListener(this, currentFuli));
				break;
			case TYPE_ACTIVITY:
				// Any type other than "2" labels the link as coupons.
				activityViewHolder.titleText.setText("2".equals(favourableType)?"查看过期抵扣红包 >":"查看过期加息券 >");
				activityViewHolder.activityLayout.setOnClickListener(new BonusListClickListener(this));
				break;
			}
			return convertView;
		}

	}
}
