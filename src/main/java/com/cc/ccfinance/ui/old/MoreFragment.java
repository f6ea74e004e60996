/*
 * Shows a title-barred menu of text rows and handles taps on them in onClick by comparing the
 * clicked view with the stored fields. Two rows start native activities, HelpProductActivity and
 * HelpPublicNoticeActivity. Five rows open a web page from WebUrls with a fixed page title.
 * initViews must run before any tap, because it binds the fields that onClick compares against.
 */
package com.cc.ccfinance.ui.old;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.constants.MainPage;
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.ui.base.TitleBarFragment;
import com.fendafen.lib.utils.AppIntentUtils;

public class MoreFragment extends TitleBarFragment implements View.OnClickListener{
	private View rootView;
	
	private TextView productDetailView;
	private TextView platformRuleView;
	private TextView securityView;
	private TextView newActivityView;
	private TextView helpCenterView;
	private TextView publicNoticeView;
	private TextView aboutUsView;
	private TextView contactUsView;
	
	/**
	 * Path of MainPage.Main_Help, computed once when the class loads.
	 */
	public static final String helpTarget = MainPage.Main_Help.getPath();
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_main_more, null);
		return rootView;
	}

	/**
	 * A null params value attaches no Bundle, so getArguments() stays null.
	 */
	public static Fragment newInstance(final String params) {
		Fragment fragment = new MoreFragment();
		if (params != null) {
			Bundle args = new Bundle();
			args.putString("params", params);
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound here and not in onCreateView, once the host activity exists for
		// initHeader and the click handlers.
		initViews();
	}

	private void initViews() {
		initHeader(rootView, "更多");
		// This page's header hides its back button.
		backButton.setVisibility(View.GONE);
		
		productDetailView = (TextView)rootView.findViewById(R.id.more_txt_product_detail);
		platformRuleView = (TextView)rootView.findViewById(R.id.more_txt_platform_rule);
		securityView = (TextView)rootView.findViewById(R.id.more_txt_security);
		newActivityView = (TextView)rootView.findViewById(R.id.more_txt_new_activity);
		helpCenterView = (TextView)rootView.findViewById(R.id.more_txt_help_center);
		publicNoticeView = (TextView)rootView.findViewById(R.id.more_txt_public_notice);
		aboutUsView = (TextView)rootView.findViewById(R.id.more_txt_about_us);
		contactUsView = (TextView)rootView.findViewById(R.id.more_txt_contact_us);
		
		// One shared listener serves every row, so each row must also appear as a branch in
		// onClick.
		productDetailView.setOnClickListener(this);
		platformRuleView.setOnClickListener(this);
		securityView.setOnClickListener(this);
		newActivityView.setOnClickListener(this);
		helpCenterView.setOnClickListener(this);
		publicNoticeView.setOnClickListener(this);
		aboutUsView.setOnClickListener(this);
		contactUsView.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// Comparison is by reference against the fields set in initViews, so a view that is not
		// one of them matches no branch.
		if(v == productDetailView){
			// Product detail opens a native activity rather than a web page.
			startActivity(new Intent(getActivity(), HelpProductActivity.class));
		}else if(v == platformRuleView){
			AppIntentUtils.openBrowser(getActivity(), WebUrls.helpRules, "平台规则");
		}else if(v == securityView){
			AppIntentUtils.openBrowser(getActivity(), WebUrls.helpSecurityGuarantee, "安全保障");
		}else if(v == newActivityView){
			AppIntentUtils.openBrowser(getActivity(), WebUrls.helpActivity, "最新活动");
		}else if(v == helpCenterView){
			AppIntentUtils.openBrowser(getActivity(), WebUrls.helpHelp, "帮助中心");
		}else if(v == publicNoticeView){
			// Public notices open the paged notice list activity.
			startActivity(new Intent(getActivity(), HelpPublicNoticeActivity.class));
		}else if(v == aboutUsView){
			AppIntentUtils.openBrowser(getActivity(), WebUrls.helpAboutUsAlt, "关于我们");
		}else if(v == contactUsView){
			
		}
	}
}
