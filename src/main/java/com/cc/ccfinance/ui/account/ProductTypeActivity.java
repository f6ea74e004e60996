/*
 * Lets the user choose product types from a list loaded from c1_get_debt_keys, with an unlimited
 * option and a confirm button. onCreate finds the views, binds the adapter and starts
 * ProductTypeParams, whose result replaces the adapter's rows and sets categoryCount. selectedKeys
 * and selectedNames start empty here and stay on the activity, which the click listeners and row
 * renderer each receive.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.ItemCategoryBean;
import com.cc.ccfinance.entity.ItemCategoryListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多选
 * 
 * 
 */
public class ProductTypeActivity extends InitHeaderActivity {
	ArrayList<String> selectedKeys;
	ArrayList<String> selectedNames;
	private Button confirmButton;
	private ListView typeListView;
	private List<ItemCategoryBean> categories;
	GenericAdapter<ItemCategoryBean> adapter;
	/**
	 * Set to the number of categories after each successful load; a failed load leaves it
	 * unchanged.
	 */
	int categoryCount;
	TextView unlimitedText;
	ImageView unlimitedImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_type);
		initHeader("产品类型（多选）");
		initViews();
		// initViews must run first, since initAdapter attaches to the typeListView it finds;
		// categories is still unset at this point.
		initAdapter();
		new ProductTypeParams(this, false, true, R.string.string_loading_hard).execute(new Void[0]);
	}

	private void initViews() {
		selectedKeys = new ArrayList<>();
		selectedNames = new ArrayList<>();
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		typeListView = (ListView) findViewById(R.id.type_layout);
		unlimitedText = (TextView) findViewById(R.id.buxian_txt);
		unlimitedImage = (ImageView) findViewById(R.id.buxian_img);
		unlimitedText.setSelected(false);

		unlimitedText.setOnClickListener(new ProductTypeAllClickListener(this));
		confirmButton.setOnClickListener(new ProductTypeConfirmClickListener(this));
	}

	private void initAdapter() {
		// Guarded so onKeysLoaded can call it without creating a second adapter; the item click
		// listener is attached together with the adapter.
		if (adapter == null) {
			adapter = new GenericAdapter<ItemCategoryBean>(this, categories,
					R.layout.product_item_type_layout, new ProductTypeRowRenderer(this));
			typeListView.setAdapter(adapter);
			typeListView.setOnItemClickListener(new ProductTypeItemClickListener(this));
		}
	}

	class ProductTypeViewHolder {
		TextView textView;
		ImageView imageView;
	}

	// 产品类型
	class ProductTypeParams extends CommonAsyncTask {
		public ProductTypeParams(Context context, boolean isDlgBelowTitle, boolean cancelable,
				int mLoadingId) {
			super(context, isDlgBelowTitle, cancelable, mLoadingId);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchKeys();
		}

		// 获取产品类型
		protected ItemCategoryListBean fetchKeys(Void... arg) {
			// Same signed-POST pattern as the other screens: parameters come from
			// ProductTypeParamsFiller, the reply is parsed as ItemCategoryListBean, and any
			// exception is printed and gives null.
			HashMap<String, String> map = ApiParams
					.buildSignedParams(ApiParams.SignType.STANDARD,
							"c1_get_debt_keys", new ProductTypeParamsFiller(this));
			ItemCategoryListBean categoryitemBean = null;

			try {
				categoryitemBean = (ItemCategoryListBean) JsonUtils.parseJson(
						NetUtils.postHttps(CCApp.apiBaseUrl
								+ "c1_get_debt_keys", map, "utf-8"),
							ItemCategoryListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return categoryitemBean;
		}

		@Override
		public int extractErrcode(Object result) {
			return errcodeOf((ItemCategoryListBean) result);
		}

		public int errcodeOf(ItemCategoryListBean result) {
			return result.getErrcode();
		}

		@Override
		protected void onPostExecute(Object result) {
			onKeysLoaded((ItemCategoryListBean) result);
		}

		protected void onKeysLoaded(ItemCategoryListBean result) {
			super.onPostExecute(result);
			if (adapter == null) {
				initAdapter();
			}
			// Rows are cleared before the result is checked, so a null result, missing keys or a
			// non-zero errcode leave the list empty rather than showing the old rows.
			adapter.getItems().clear();
			if (result != null && result.getKeys() != null) {
				if (result.getErrcode() == 0) {
					// categories is replaced by the response list and its size becomes
					// categoryCount; three returned keys give a categoryCount of 3.
					categories = result.getKeys();
					categoryCount = categories.size();
					adapter.getItems().addAll(categories);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
