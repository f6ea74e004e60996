/*
 * Shows the user's pending repayment plan as a pull-to-refresh list under a header of totals read
 * from UserInfo, plus a month calendar that can be toggled open to show payment days. onCreate
 * builds the header and calendar, binds the adapter, then starts PageLoadTask for the plan rows
 * and MonthLoadTask for the payment days of the displayed month. PageLoadTask steps pageIndex back
 * whenever a page brings nothing. MonthLoadTask turns day numbers into dates with displayYear and
 * displayMonth and records the month in loadedMonths. BuyRecParams fetches one purchase record and
 * either opens ReturnPlanActivity or shows a notice.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.CreditorPlanBean;
import com.cc.ccfinance.entity.CreditorPlanListBean;
import com.cc.ccfinance.entity.PaymentDistributionBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.DayFormatter;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 回款计划(待收)
 * 
 * 
 */
public class MyReturnedMoneyActivity extends InitHeaderActivity implements
View.OnClickListener {

	/**
	 * Created in initHeader before initAdapter runs, so the adapter is built on an empty list
	 * rather than null; each successful page later replaces it with that page's rows.
	 */
	private List<CreditorPlanBean> planList;
	private PullToRefreshListView refreshListView;
	private ImageButton backButton2;
	private ImageButton calendarButton;
	GenericAdapter<CreditorPlanBean> adapter;
	/**
	 * Page number of the plan request; on page 1 a successful result first clears the shown rows,
	 * and a failed or empty page decrements it so it again names the last page that had rows.
	 */
	int pageIndex = 1;

	/**
	 * Set in initCalendar; payment days after this instant are drawn as still due, the rest as
	 * already paid.
	 */
	private Date today; // 今天

	// 日历相关
	private ImageView closeCalendarView;
	MaterialCalendarView calendarView;
	RelativeLayout calendarLayout;
	CalendarDay selectedDay; // 用户选中的日期
	/**
	 * Start as the calendar's current month in initCalendar; MonthLoadTask pairs each returned day
	 * number with these two, so they have to match the month whose distribution came back or the
	 * dots land in another month.
	 */
	int displayYear; // 用户选中的年份
	int displayMonth; // 用户选中的月份
	TextView debtAmountView;
	TextView principalView;
	TextView interestView;

	boolean calendarVisible = false; // 日历框是否在显示中
	/**
	 * Set only after a month returns at least one payment day, so failed or empty months never get
	 * an entry.
	 */
	HashMap<String, Boolean> loadedMonths = new HashMap<String, Boolean>(); // 已经加载过回款记录的月份

	static DateFormat dateFormat;
	private int pendingCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_return_money_list_divider);
		// initHeader must run first: it creates planList and finds refreshListView, both of which
		// initAdapter uses.
		initHeader();
		initAdapter();
		new PageLoadTask(this, true, true, R.string.string_loading_hard)
		.execute(new Void[0]);
		new MonthLoadTask(this, false, true, R.string.string_loading_hard)
		.execute(new Void[0]);
	}

	private void initAdapter() {
		if (adapter == null) {
			adapter = new GenericAdapter<CreditorPlanBean>(this, planList,
					R.layout.list_item_return_new,
					new MyReturnedMoneyAdapterFiller(this));
			refreshListView.setAdapter(adapter);
		}
	}

	private void initHeader() {
		planList = new ArrayList<>();
		refreshListView = (PullToRefreshListView) findViewById(R.id.jl_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new MyReturnedMoneyRefreshListener(this));
		refreshListView.setOnItemClickListener(new MyReturnedMoneyItemClickListener(this));
		// The header is added to the ListView as a header row, so the totals and the back and
		// calendar buttons scroll with the plan rows.
		View headerView = getLayoutInflater().inflate(R.layout.header_daishou_new, null);

		debtAmountView = (TextView)headerView.findViewById(R.id.textView_daishou);
		principalView = (TextView)headerView.findViewById(R.id.textView_benjin);
		interestView = (TextView)headerView.findViewById(R.id.textView_lixi);
		backButton2 = (ImageButton) headerView.findViewById(R.id.back_button);
		calendarButton = (ImageButton) headerView
				.findViewById(R.id.calendar_button);

		debtAmountView.setText(NumberUtils.formatMoney(UserInfo.debtamount));
		principalView.setText(NumberUtils.formatMoney(UserInfo.debt_principle));
		interestView.setText(NumberUtils.formatMoney(UserInfo.debt_interest));

		// initCalendar sets click listeners on backButton2 and calendarButton, so it has to run
		// after those two are looked up above.
		initCalendar();
		((ListView) refreshListView.getRefreshableView()).addHeaderView(headerView);
	}

	private void initCalendar() {
		calendarLayout = (RelativeLayout) findViewById(R.id.calendar_relativelayout);
		calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
		closeCalendarView = (ImageView) findViewById(R.id.close_calendar_imageview);
		calendarView.setLeftArrowMask(null);
		calendarView.setRightArrowMask(null);
		calendarView.setTitleFormatter(new MonthTitleFormatter()); // 月份显示格式
		calendarView.setDayFormatter(new DayOfMonthFormatter());
		calendarView.setWeekDayLabels(new CharSequence[] { "日", "一", "二", "三",
				"四", "五", "六" });

		// 构造过去两年和未来两年的日历
		today = new Date();
		// The allowed range runs from the first day of this month two years back to the last day
		// of this month two years ahead; with March of year Y as the current month, that is March
		// 1 of Y-2 to March 31 of Y+2.
		long currentTimestamp = System.currentTimeMillis();
		Calendar startCal = Calendar.getInstance();
		startCal.setTimeInMillis(currentTimestamp);
		int thisYear = startCal.get(Calendar.YEAR);
		int thisMonth = startCal.get(Calendar.MONTH);
		Calendar endCal = Calendar.getInstance();
		endCal.set(Calendar.YEAR, thisYear + 2);
		endCal.set(Calendar.MONTH, thisMonth);
		int endDay = endCal.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendarView
		.state()
		.edit()
		.setMinimumDate(CalendarDay.from(thisYear - 2, thisMonth, 1))
		.setMaximumDate(CalendarDay.from(thisYear + 2, thisMonth, endDay)).commit();
		calendarLayout.setOnClickListener(this); // 日历背景的点击事件

		backButton2.setOnClickListener(this);
		calendarButton.setOnClickListener(this);
		closeCalendarView.setOnClickListener(this);

		displayYear = calendarView.getCurrentDate().getYear();
		displayMonth = calendarView.getCurrentDate().getMonth();

		calendarView.setShowOtherDates(4);
		calendarView.setOnMonthChangedListener(new CalendarMonthChangeListener(this));
		calendarView.setOnDateChangedListener(new CalendarDateSelectListener(this));
		calendarView.addDecorator(new CalendarDecoratorPolicy(this));
	}

	/**
	 * 装饰还款日的日期
	 * 
	 */
	private class DaysDecorator implements DayViewDecorator {
		private int color;
		private HashSet<CalendarDay> days;
		/**
		 * Copies the days into a HashSet, so each shouldDecorate call is a set lookup and later
		 * changes to the passed collection do not affect the decorator.
		 */
		public DaysDecorator(int color, Collection<CalendarDay> days) {
			this.color = color;
			this.days = new HashSet<>(days);
		}

		@Override
		public boolean shouldDecorate(CalendarDay day) {
			return days.contains(day);
		}

		@Override
		public void decorate(DayViewFacade view) {
			// Adds a dot of radius 5 in the given color and shows the marked day as enabled.
			view.addSpan(new DotSpan(5, color));
			view.setDaysDisabled(false);
		}
	}

	private class SingleDayDecorator implements DayViewDecorator {
		private int color;
		private CalendarDay day;
		public SingleDayDecorator(int color, CalendarDay day) {
			this.color = color;
			this.day = day;
		}

		@Override
		public boolean shouldDecorate(CalendarDay day) {
			return this.day.equals(day);
		}

		@Override
		public void decorate(DayViewFacade view) {
			view.addSpan(new DotSpan(5, color));
		}
	}

	private class MonthTitleFormatter implements TitleFormatter {
		private final DateFormat titleFormat = new SimpleDateFormat("yyyy年MM月",
				Locale.getDefault());

		@Override
		public CharSequence format(CalendarDay day) {
			return titleFormat.format(day.getDate());
		}
	}

	private class DayOfMonthFormatter implements DayFormatter {
		private final DateFormat dayFormat = new SimpleDateFormat("dd",
				Locale.getDefault());

		@Override
		public @NonNull
		String format(@NonNull CalendarDay day) {
			return dayFormat.format(day.getDate());
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by identity against the stored views: the calendar button toggles the panel,
		// while the close image (only when the panel is open) and a tap on the panel background
		// both hide it.
		if (v == backButton2) {
			this.finish();
		} else if (v == calendarButton) {
			// 展开,收起日历
			if (calendarVisible == false) {
				calendarLayout.setVisibility(View.VISIBLE);
				calendarVisible = true;
			} else {
				calendarLayout.setVisibility(View.GONE);
				calendarVisible = false;
			}
		} else if (v == closeCalendarView && calendarVisible){
			calendarLayout.setVisibility(View.GONE);
			calendarVisible = false;
		} else if (v == calendarLayout) {
			calendarLayout.setVisibility(View.GONE);
			calendarVisible = false;
		}
	}

	// 隐藏日历
	public void onClickHiden(View v) {
		calendarLayout.setVisibility(View.GONE);
		calendarVisible = false;
	}

	// 获取回款日分布并标记在日历上
	class MonthLoadTask extends CommonAsyncTask {
		final MyReturnedMoneyActivity activity = MyReturnedMoneyActivity.this;

		public MonthLoadTask(Context context, boolean isDlgBelowTitle,
				boolean cancelable, int mLoadingId) {
			super(context, isDlgBelowTitle, cancelable, mLoadingId);
		}

		/**
		 * Not assigned within this class; whatever value it holds when a successful result arrives
		 * becomes the key recorded in loadedMonths.
		 */
		String monthKey;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchDistributions();
		}

		/**
		 * Builds signed parameters for c8_getPaymentDistributions, posts them over HTTPS and
		 * parses the JSON reply; any exception is printed and yields null, which
		 * onDistributionsLoaded ignores.
		 */
		protected PaymentDistributionBean fetchDistributions(Void... arg) {
			HashMap<String, String> map = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, "c8_getPaymentDistributions",
					new MonthParamsFiller(this));
			PaymentDistributionBean paymentDistributionBean = null;

			try {
				paymentDistributionBean = (PaymentDistributionBean) JsonUtils.parseJson(NetUtils
						.postHttps(CCApp.apiBaseUrl + "c8_getPaymentDistributions",
								map, "utf-8"), PaymentDistributionBean.class);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return paymentDistributionBean;
		}

		@Override
		public int extractErrcode(Object result) {
			return errcodeOf((PaymentDistributionBean) result);
		}

		public int errcodeOf(PaymentDistributionBean result) {
			return result.getErrcode();
		}

		@Override
		protected void onPostExecute(Object result) {
			onDistributionsLoaded((PaymentDistributionBean) result);
		}

		/**
		 * Base handling runs first, before any early return below, so it happens for every result,
		 * including null.
		 */
		protected void onDistributionsLoaded(PaymentDistributionBean result) {
			super.onPostExecute(result);

			// Nothing is drawn for a null result, a non-zero errcode, or a missing or empty list,
			// and the month is then not recorded as loaded.
			if (result != null) {
				if (result.getErrcode() != 0) {
					return;
				}
				if (result.getList() == null) {
					return;
				}

				if (result.getList().size() <= 0) {
					return;
				}

				List<CalendarDay> dueDays = new ArrayList<>();
				List<CalendarDay> paidDays = new ArrayList<>();
				Calendar calendar = Calendar.getInstance();
				for (int i = 0; i < result.getList().size(); i++) {
					// Each entry is a day of the month: with displayMonth 2 (March, since Calendar
					// months start at 0) and an entry of 15, this builds March 15 of displayYear,
					// keeping the current time of day.
					calendar.set(displayYear, displayMonth, result.getList().get(i));
					CalendarDay currentDay = CalendarDay.from(calendar);
					// Dates strictly after today go red as still due; every other date goes light
					// gray as paid.
					if (currentDay.getDate().after(today)) {
						// 未还款
						dueDays.add(currentDay);
					} else {
						// 已还款
						paidDays.add(currentDay);
					}
				}
				calendarView.addDecorators(new DayViewDecorator[]{
						new DaysDecorator(Color.RED, dueDays)
				});
				calendarView.addDecorators(new DayViewDecorator[]{
						new DaysDecorator(Color.LTGRAY, paidDays)
				});
				loadedMonths.put(monthKey, true);
			}
		}
	}

	// 回款计划
	class PageLoadTask extends CommonAsyncTask {
		final MyReturnedMoneyActivity activity = MyReturnedMoneyActivity.this;

		public PageLoadTask(Context context, boolean isDlgBelowTitle,
				boolean cancelable, int mLoadingId) {
			super(context, isDlgBelowTitle, cancelable, mLoadingId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchPlanList();
		}

		/**
		 * Same signed-POST pattern as fetchDistributions, against c1_get_creditor_plan with
		 * parameters from PageParamsFiller; failures yield null.
		 */
		protected CreditorPlanListBean fetchPlanList(Void... arg) {
			HashMap<String, String> map = ApiParams
					.buildSignedParams(ApiParams.SignType.STANDARD,
							"c1_get_creditor_plan",
							new PageParamsFiller(this));
			CreditorPlanListBean creditorplanBean = null;

			try {
				creditorplanBean = (CreditorPlanListBean) JsonUtils.parseJson(
						NetUtils.postHttps(CCApp.apiBaseUrl
								+ "c1_get_creditor_plan", map, "utf-8"),
								CreditorPlanListBean.class);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return creditorplanBean;
		}

		@Override
		public int extractErrcode(Object result) {
			return errcodeOf((CreditorPlanListBean) result);
		}

		public int errcodeOf(CreditorPlanListBean result) {
			return result.getErrcode();
		}

		@Override
		protected void onPostExecute(Object result) {
			onPlanListLoaded((CreditorPlanListBean) result);
		}

		protected void onPlanListLoaded(CreditorPlanListBean result) {
			super.onPostExecute(result);
			if (adapter == null) {
				initAdapter();
			}
			// Page 1 clears the list only when the request succeeds, so a failed refresh keeps the
			// rows already shown.
			if (pageIndex == 1 && result != null && result.getErrcode() == 0) {
				adapter.getItems().clear();
			}

			if (result != null && result.getErrcode() == 0) {
				// A total of "0" appends nothing even on success; otherwise the page's rows go
				// after the existing ones, so page 2 and later extend the list.
				if (!"0".equals(result.getTotal())) {
					planList = result.getList();
					adapter.getItems().addAll(planList);
				}
				// An empty or missing page steps pageIndex back, for example from 3 to 2.
				if (result.getList() == null || result.getList().size() == 0) {
					pageIndex--;
				}
			} else {
				// Failures, including a null result, also step back and show the no-data toast
				// while the rows already shown stay.
				pageIndex--;
				ToastUtil.showRes(MyReturnedMoneyActivity.this,
						R.string.string_no_data);
			}
			// Runs on every path so the list redraws and the pull-to-refresh indicator is
			// dismissed even after a failure.
			adapter.notifyDataSetChanged();
			refreshListView.onRefreshComplete();
		}
	}

	/**
	 * 点击有还款的回点到还款计划页面
	 * 
	 * 
	 */
	class BuyRecParams extends CommonAsyncTask {
		String name;
		public BuyRecParams(Context context, boolean isDlgBelowTitle,
				boolean cancelable, int mLoadingId, String name) {
			super(context, isDlgBelowTitle, cancelable, mLoadingId);
			this.name = name;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchDetail();
		}

		protected CreditorPlanListBean fetchDetail(Void... arg) {
			HashMap<String, String> map = ApiParams
					.buildSignedParams(ApiParams.SignType.STANDARD,
							"c10_get_buyrec_detail",
							new BuyRecParamsFiller(this));
			CreditorPlanListBean creditorDetailBean = null;

			try {
				creditorDetailBean = (CreditorPlanListBean) JsonUtils.parseJson(
						NetUtils.postHttps(CCApp.apiBaseUrl
								+ "c10_get_buyrec_detail", map, "utf-8"),
								CreditorPlanListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return creditorDetailBean;
		}

		@Override
		public int extractErrcode(Object result) {
			return errcodeOf((CreditorPlanListBean) result);
		}

		public int errcodeOf(CreditorPlanListBean result) {
			return result.getErrcode();
		}

		@Override
		protected void onPostExecute(Object result) {
			onDetailLoaded((CreditorPlanListBean) result);
		}

		protected void onDetailLoaded(CreditorPlanListBean result) {
			super.onPostExecute(result);
			if (result != null && result.getData() != null) {
				CreditorPlanBean listBean = result.getData();
				// Only a payment value of "1" opens the plan screen; any other value, including
				// null, shows the notice dialog, and a null result or missing data does nothing.
				if ("1".equals(listBean.getPayment())) {
					// Total interest is received plus still-due interest; the boxed Double sum
					// becomes text by concatenation, so a sum of 20 is passed as "20.0".
					Double lixi = NumberUtils.parseDoubleSafe(listBean.getHad_interest())
							+ NumberUtils.parseDoubleSafe(listBean.getUn_interest());
					startActivity(new Intent(context, ReturnPlanActivity.class)
					.putExtra("id", listBean.getDebtid())
					.putExtra("buydate", listBean.getBuy_date())
					.putExtra("plandate", listBean.getPlandate())
					.putExtra("plantypeN", listBean.getPlantypeN())
					.putExtra("buyrecid", listBean.getBuyrecid())
					.putExtra("title", listBean.getTitle())
					.putExtra("lixi", lixi + ""));
				} else {
					showNotice();
				}
			}
		}
	}

	// 提示
	private void showNotice() {
		// Shown when the record's payment flag is not "1"; the message asks the user to come back
		// once the listing is fully subscribed.
		new MyReturnedMoneyDialog(this, context, "提示", "请满标后再来查看!", "确认").show();
	}

	class PlanViewHolder {
		LinearLayout background;
		TextView titleText;
		TextView principalText;
		TextView interestText;
		TextView orderText;
		TextView timeText;
		TextView stateText;
	}
}
