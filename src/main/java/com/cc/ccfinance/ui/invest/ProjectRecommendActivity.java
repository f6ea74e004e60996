/*
 * Builds a four-page image banner with a header text and four tab labels. The pages go to
 * BannerPagerAdapter, and page changes go to BannerPageChangeListener; both receive this activity.
 */
package com.cc.ccfinance.ui.invest;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.common.base.InitHeaderActivity;

import java.util.ArrayList;
import java.util.List;

public class ProjectRecommendActivity extends InitHeaderActivity {
	private ViewPager bannerPager;
	private BannerPagerAdapter bannerAdapter;
	private List<View> bannerViews;
	private TextView headerText,tabOne,tabTwo,tabThree,tabFour;
	private List<String> tabTitles;
	/**
	 * Holds the four tabs in the same order as the four banner pages.
	 */
	List<View>    tabViews;
	private int currentPage = 0;

    /*初始化banner*/
	private void initBanner() {
		bannerViews=new ArrayList<>();
		tabTitles=new ArrayList<>();
		bannerPager = (ViewPager) findViewById(R.id.product_recommend_pager);
		headerText=(TextView)findViewById(R.id.product_recommend_header_text);

		tabOne=(TextView)findViewById(R.id.product_recommend_tab_one);
		tabTwo=(TextView)findViewById(R.id.product_recommend_tab_two);
		tabThree=(TextView)findViewById(R.id.product_recommend_tab_three);
		tabFour=(TextView)findViewById(R.id.product_recommend_tab_four);

		// Pages 1 and 3 show adimg and pages 2 and 4 show lockimg, each set as the view's
		// background.
		ImageView img1 = new ImageView(this);
		img1.setScaleType(ImageView.ScaleType.FIT_XY);
		img1.setBackgroundResource(R.drawable.adimg);
		bannerViews.add(img1);
		ImageView img2 = new ImageView(this);
		img2.setScaleType(ImageView.ScaleType.FIT_XY);
		img2.setBackgroundResource(R.drawable.lockimg);
		bannerViews.add(img2);
		ImageView img3 = new ImageView(this);
		img3.setScaleType(ImageView.ScaleType.FIT_XY);
		img3.setBackgroundResource(R.drawable.adimg);
		bannerViews.add(img3);
		ImageView img4 = new ImageView(this);
		img4.setScaleType(ImageView.ScaleType.FIT_XY);
		img4.setBackgroundResource(R.drawable.lockimg);
		bannerViews.add(img4);

		tabViews=new ArrayList<>();
		tabViews.add(tabOne);
		tabViews.add(tabTwo);
		tabViews.add(tabThree);
		tabViews.add(tabFour);

		// The adapter and listener are attached only after both lists are filled, so the pager
		// starts with all four pages.
		bannerAdapter = new BannerPagerAdapter(ProjectRecommendActivity.this,bannerViews);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		headerText.setText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_recommend);
		initHeader("项目介绍");
	    initBanner();
	}
}
