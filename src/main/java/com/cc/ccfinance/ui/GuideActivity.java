/*
 * Shows a four-page swipeable introduction with a row of dot indicators, and on one channel opens
 * ActivityWebViewActivity on top of it. onCreate inflates the frame, sets it as the content view
 * and then builds the pages, because the dot container is looked up through the activity's content
 * view. Tapping the last page goes to GuideEnterClickListener, and page changes are passed to
 * GuidePageChangeListener. The swipe-back gesture is turned off on this screen.
 */
package com.cc.ccfinance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.BaseActivity;
import com.cc.ccfinance.utils.SharePrefsUtil;
import com.fendafen.lib.widget.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private List<View> guideViews = null;
	private LayoutInflater layoutInflater; 
    private ViewPager viewPager = null;
    
    int currentPosition = 0;
    int selectedPosition = 0;
    
    /**
     * Holds one dot per guide page; its length 4 must match the number of pages added to
     * guideViews.
     */
    private ImageView[] dotImages;
    private int dotCount = 0;
    private int dotMargin = 5;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutInflater = getLayoutInflater();
		View frame = layoutInflater.inflate(R.layout.layout_guide, null);
		viewPager = (ViewPager)frame.findViewById(R.id.guide_Viewpager);
		// Must run before initGuideViews, whose findViewById(R.id.dot) searches this content view.
		setContentView(frame);
		initGuideViews();

		getSwipeBackLayout().setEnableGesture(false);

		// Defaults to true, so the web view screen is shown until its close() call stores false.
		Object showObject = SharePrefsUtil.get(context, "ShowActivityWebViewActivity", true);
		// Opens the web view screen only for the "wandoujiahuodong" channel and only while the
		// stored flag is still true.
		if("wandoujiahuodong".equals(CCApp.channelName) && showObject != null && (boolean)showObject){
			startActivity(new Intent(this, ActivityWebViewActivity.class));
		}
	}

    //初始化进入引导页
    private void initGuideViews(){
        
    	guideViews = new ArrayList<View>();
        View view1 = layoutInflater.inflate(R.layout.layout_guide_item, null);
        ImageView img1 = (ImageView) view1.findViewById(R.id.guide_img);
        img1.setBackgroundResource(R.drawable.guide_1);
        
        View view2 = layoutInflater.inflate(R.layout.layout_guide_item, null);
        ImageView img2 = (ImageView) view2.findViewById(R.id.guide_img);
        img2.setBackgroundResource(R.drawable.guide_2);
        
        View view3 = layoutInflater.inflate(R.layout.layout_guide_item, null);
        ImageView img3 = (ImageView) view3.findViewById(R.id.guide_img);
        img3.setBackgroundResource(R.drawable.guide_3);
        
        View view4 = layoutInflater.inflate(R.layout.layout_guide_item, null);
        ImageView img4 = (ImageView) view4.findViewById(R.id.guide_img);
        img4.setBackgroundResource(R.drawable.guide_4);
 
        guideViews.add(view1);
        guideViews.add(view2);
        guideViews.add(view3);
        guideViews.add(view4);
        
        LinearLayout dotLayout = (LinearLayout)findViewById(R.id.dot);
        // Only the fourth page gets a click listener, so tapping earlier pages does nothing.
        view4.setOnClickListener(new GuideEnterClickListener(this));
        //添加小圆点
        if(dotImages == null){
        	dotImages = new ImageView[4];
	        for(int i=0; i< 4; i++) {
	            if(dotImages[i] == null) {
	                dotImages[i] = new ImageView(this);
	            }
	            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	            // The same margin goes on all four sides, so neighbouring dots end up twice that
	            // margin apart.
	            params.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);
	            dotLayout.addView(dotImages[i],params);
	            
	        }
	        
	        // The adapter receives the same list of four inflated page views built above.
	        viewPager.setAdapter(new ViewPagerAdapter(guideViews));
	        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        }
 
    }

}
