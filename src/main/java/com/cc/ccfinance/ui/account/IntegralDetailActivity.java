/*
 * Shows a paged list of point records from the server, with pull-to-refresh from both ends.
 * onCreate sets the layout and header, then setupList wires the list and starts the first
 * LoadRecordsTask. That task posts a signed request off the UI thread and, back on it, merges the
 * parsed rows into an adapter created on first use. The shared page counter decides whether a
 * response replaces the rows (page 1) or is appended, and it is stepped back when a response
 * brings no rows.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.IntegrationRecBean;
import com.cc.ccfinance.entity.IntegrationRecListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.HashMap;
import java.util.List;

public class IntegralDetailActivity extends InitHeaderActivity {

	private PullToRefreshListView listView;
	private GenericAdapter<IntegrationRecBean> adapter;
	private List<IntegrationRecBean> records;

	/**
	 * Page that the latest response belongs to; 1 means a successful response replaces the rows
	 * instead of appending to them.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_integral_detail);

		initHeader("积分明细");

		setupList();
	}

	private void setupList() {
		listView = (PullToRefreshListView) findViewById(R.id.jl_listview);
		// BOTH lets the user pull from the top and from the bottom, and both gestures go to
		// IntegralRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new IntegralRefreshListener(this));

		// The first load drops cached data and shows a loading dialog.
		new LoadRecordsTask(context, true, true, R.string.string_loading_hard)
				.execute();
	}

	private void initAdapter() {
		// The null check keeps one adapter for the activity's lifetime, so rows build up in it
		// across loads.
		if (adapter == null) {
			adapter = new GenericAdapter<IntegrationRecBean>(this, records,
					R.layout.list_item_integration, new IntegralItemRenderer(this));

			listView.setAdapter(adapter);
		}
	}

	class LoadRecordsTask extends CommonAsyncTask {
		final IntegralDetailActivity activity = IntegralDetailActivity.this;
		public LoadRecordsTask(Context context, boolean removeCachedData,
				boolean showDialog, int loadingMessageId) {
			super(context, removeCachedData, showDialog, loadingMessageId);
		}

		@Override
		public int extractErrcode(Object result) {
			IntegrationRecListBean reg = (IntegrationRecListBean) result;

			return reg.getErrcode();
		}

		@Override
		protected IntegrationRecListBean doInBackground(Object... arg0) {
			final String apiName = "c2_get_integral";
			// IntegralParamsFiller supplies the request fields; the call to buildSignedParams adds
			// the signing for this API name.
			HashMap param = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, apiName,
					new IntegralParamsFiller(this));
			String result = null;
			IntegrationRecListBean bean = null;
			try {
				result = NetUtils.postHttps(CCApp.apiBaseUrl + apiName,
						param, "utf-8");
				// Any network or parse exception leaves bean null, and onPostExecute then changes
				// no rows.
				bean = (IntegrationRecListBean) JsonUtils
						.parseJson(result, IntegrationRecListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bean;
		}

		@Override
		protected void onPostExecute(Object data) {
			IntegrationRecListBean result = (IntegrationRecListBean) data;
			super.onPostExecute(result);

			// Ends the pull indicator on every path, including a null result.
			listView.onRefreshComplete();

			if (adapter == null) {
				initAdapter();
			}

			// On a successful page 1 the old rows are cleared, so a refresh never
			// shows stale rows on top of new ones.
			if (page == 1 && result != null && result.getErrcode() == 0) {
				adapter.getItems().clear();
			}
			if (result != null && result.getErrcode() == 0) {
				// A total of "0" shows the no-data toast, while a non-zero total with a null or
				// empty list only steps page back, with no toast; for example, an empty page 3
				// leaves page at 2.
				if (!"0".equals(result.getTotal())) {
					records = result.getList();
					if (records != null && records.size() > 0) {
						adapter.getItems().addAll(records);
					} else {
						page--;
					}
				} else {
					page--;
					ToastUtil.showRes(IntegralDetailActivity.this.context, R.string.string_no_data);
				}
			}
			// Runs on every path, so a failed load still redraws the rows that were already there.
			adapter.notifyDataSetChanged();
		}
	}

	class RecordViewHolder {
		TextView titleView;
		TextView timeView;
		TextView pointsView;
	}
}
