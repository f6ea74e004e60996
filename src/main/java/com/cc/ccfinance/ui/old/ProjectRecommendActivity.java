/*
 * Shows a project introduction screen: a banner that scrolls without end, four tab labels and a
 * text area. initViews builds four banner image views and the tab list, then installs a
 * BannerPagerAdapter that maps any page position onto the four views by modulo. It also registers
 * a ProjectBannerPageListener, which receives this activity. RecommendTask's post step fills
 * sections from a fetched result.
 */
package com.cc.ccfinance.ui.old;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.ui.base.InitHeaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目推荐
 */
public class ProjectRecommendActivity extends InitHeaderActivity {

    /**
     * Package-private, unlike the other view fields, so classes in this package can reach it
     * through the activity; its order is select_txt1 to select_txt4.
     */
    List<View> tabViews;
    private List<View> bannerViews;
    private ViewPager bannerPager;
    private TextView selectTxt1, selectTxt2, selectTxt3, selectTxt4;
    private BannerPagerAdapter bannerAdapter;
    private int position = 0;
    private TextView contentView;
    /**
     * Receives one entry per paragraph from RecommendTask.fillSections.
     */
    private List<String> sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_project_referral);
        initHeader("项目介绍");
        initViews();
    }

    /**
     * 初始化基本信息
     */
    private void initViews() {
        bannerViews = new ArrayList<View>();
        sections = new ArrayList<String>();
        bannerPager = (ViewPager) findViewById(R.id.viewpager_ref);
        contentView = (TextView) findViewById(R.id.txt_content);
        selectTxt1 = (TextView) findViewById(R.id.select_txt1);
        selectTxt2 = (TextView) findViewById(R.id.select_txt2);
        selectTxt3 = (TextView) findViewById(R.id.select_txt3);
        selectTxt4 = (TextView) findViewById(R.id.select_txt4);
        // Four separate ImageViews with the same drawable are needed, because a View can have only
        // one parent and the pager may attach several pages at once.
        ImageView image = new ImageView(this);
        image.setScaleType(ScaleType.FIT_XY);
        image.setBackgroundResource(R.drawable.icon_banner);
        bannerViews.add(image);
        ImageView imageView1 = new ImageView(this);
        imageView1.setScaleType(ScaleType.FIT_XY);
        imageView1.setBackgroundResource(R.drawable.icon_banner);
        bannerViews.add(imageView1);
        ImageView imageView2 = new ImageView(this);
        imageView2.setScaleType(ScaleType.FIT_XY);
        imageView2.setBackgroundResource(R.drawable.icon_banner);
        bannerViews.add(imageView2);
        ImageView imageView3 = new ImageView(this);
        imageView3.setScaleType(ScaleType.FIT_XY);
        imageView3.setBackgroundResource(R.drawable.icon_banner);
        bannerViews.add(imageView3);
        tabViews = new ArrayList<View>();
        tabViews.add(selectTxt1);
        tabViews.add(selectTxt2);
        tabViews.add(selectTxt3);
        tabViews.add(selectTxt4);

        bannerAdapter = new BannerPagerAdapter(bannerViews);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(new ProjectBannerPageListener(this));
        contentView.setText("");
    }

    /**
     * 项目推荐
     */
    private class RecommendTask extends CommonAsyncTask<Void, Void, BaseBean> {

        public RecommendTask(Context context, boolean useSeparateDialog, boolean cancelable, int stringResId) {
            super(context, useSeparateDialog, cancelable, stringResId);
        }

        protected BaseBean fetchBase(Void... arg0) {
            return null;
        }

        protected void fillSections(BaseBean result) {
            // Calls CommonAsyncTask's onPostExecute directly, since this method is reached from
            // the overriding onPostExecute; a null result leaves sections unchanged.
            super.onPostExecute(result);
            if (result != null) {
                String str = "";
                // 获取段落
                int startIndex = 0;
                for (int i = 0; i < 4; i++) {
                    String para = str.substring(startIndex, str.indexOf(",") + 1);
                    startIndex = str.indexOf(",");
                    str = str.substring(startIndex);
                    sections.add(para);
                }

            }
        }

        @Override
        protected BaseBean doInBackground(Void... params) {
            return fetchBase(params);
        }

        @Override
        protected void onPostExecute(BaseBean result) {
           fillSections(result);
        }

        /**
         * Lets CommonAsyncTask read the error code from a non-null result.
         */
        @Override
        public int extractErrcode(BaseBean result) {
            return result.getErrcode();
        }

    }

    /**
     * 内容adapter
     */
    private class BannerPagerAdapter extends PagerAdapter {
        /**
         * The real pages; every position is folded onto this list with modulo.
         */
        List<View> views;

        public BannerPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // Reporting Integer.MAX_VALUE pages lets the pager keep swiping forward without an
            // end. For example, position 9 with four views shows view 1, because 9 % 4 = 1.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough here.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this position, found with the
            // same modulo mapping.
            container.removeView(views.get(position % views.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds and returns the view for the position modulo the list size. Nothing here moves
            // the pager's starting item away from position 0, so the endless range extends only
            // forward.
            container.addView(views.get(position % views.size()));
            return views.get(position % views.size());
        }
    }

}
