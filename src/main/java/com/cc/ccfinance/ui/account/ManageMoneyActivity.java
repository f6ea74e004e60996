/*
 * Shows the user's investments under two tabs, in progress and repaid, each backed by its own
 * ManageMoneyFragment in R.id.content_frame. The in-progress fragment is added at startup. The
 * repaid fragment is created on its first tap, and after that switchFragment shows the chosen
 * fragment and hides every other one. The public static tabType is set to "2" or "1" before each
 * switch, and selectTab only restyles the tab headers. The header's right text opens
 * MoneyFlowingWaterActivity. onResume closes the screen when the static
 * ManageMoneyFragment.itemClicked flag is set.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderFragmentActivity;
import com.cc.ccfinance.ui.home.ManageMoneyFragment;

import java.util.ArrayList;

public class ManageMoneyActivity extends InitHeaderFragmentActivity implements View.OnClickListener {
    private TextView repaidTxt, inProgressTxt;
    private View lineFirst, lineSecond;
    private LinearLayout repaidLayout, inProgressLayout;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private ManageMoneyFragment repaidFragment, inProgressFragment;
    /**
     * Being static, this value outlives the activity and is shared by every instance: "2" stands
     * for in progress and "1" for repaid.
     */
    public static String tabType = "2";//默认为收益中的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_project_detalis_list_divider_0);
        activityContext = this;
        initWhiteHeader("我的理财");
        initViews();
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList();

        rightText.setText("资金流水");
        rightText.setVisibility(View.VISIBLE);
        rightText.setBackgroundResource(R.color.transparent);
        inProgressTxt = (TextView) findViewById(R.id.huikuanzhong_txt);
        repaidTxt = (TextView) findViewById(R.id.yihuikuan_txt);
        repaidLayout = (LinearLayout) findViewById(R.id.yihuikuan_layout);
        inProgressLayout = (LinearLayout) findViewById(R.id.huikuanzhong_layout);
        lineFirst = findViewById(R.id.line0_view);
        lineSecond = findViewById(R.id.line1_view);
        // Both fragments start as null so that onClick creates each one only once; later taps
        // reuse the same instance.
        inProgressFragment = null;
        repaidFragment = null;
        inProgressLayout.setOnClickListener(this);
        repaidLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);

        // The in-progress fragment is added directly and the first tab is highlighted to match it.
        showDefaultFragment();
        selectTab(0);
    }

    private void showDefaultFragment() {
        // Resets the static value, since a previous visit may have left it at "1".
        tabType = "2";
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        inProgressFragment = new ManageMoneyFragment();
        fragments.add(inProgressFragment);
        transaction.add(R.id.content_frame, inProgressFragment);
        transaction.commit();
    }

    /**
     * Goes through every fragment created so far in one transaction: the target is added if it is
     * not yet added, otherwise shown, and every other fragment is hidden. For example, on the
     * first tap of repaid the list is [inProgress, repaid], so inProgress is hidden and repaid is
     * added.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment f : fragments) {
            if (f == fragment) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.content_frame, fragment);
                } else {
                    transaction.show(fragment);
                }
            } else {
                transaction.hide(f);
            }
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v == inProgressLayout) {
            // Set before the fragment is created or shown, so the static field already holds this
            // tab's code when that happens.
            tabType = "2";
            selectTab(0);
            if (inProgressFragment == null) {
                inProgressFragment = new ManageMoneyFragment();
                fragments.add(inProgressFragment);
            }
            switchFragment(inProgressFragment);
        } else if (v == repaidLayout) {
            tabType = "1";
            selectTab(1);
            if (repaidFragment == null) {
                repaidFragment = new ManageMoneyFragment();
                fragments.add(repaidFragment);
            }
            switchFragment(repaidFragment);
        } else if (v == rightText) {
            Intent intent = new Intent(this, MoneyFlowingWaterActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before finish so that the next instance of this screen does not
        // close straight away.
        if (ManageMoneyFragment.itemClicked) {
            ManageMoneyFragment.itemClicked = false;
            finish();
        }
    }

    /**
     * Changes only header colors and underlines, since fragment switching happens in onClick; any
     * position other than 0 or 1 falls back to 0.
     */
    private void selectTab(int position) {
        repaidTxt.setTextColor(getResources().getColor(R.color.black_translucent));
        inProgressTxt.setTextColor(getResources().getColor(R.color.black_translucent));
        lineFirst.setVisibility(View.GONE);
        lineSecond.setVisibility(View.GONE);
        switch (position) {
            case 0:
                inProgressTxt.setTextColor(getResources().getColor(R.color.text_dark_pink));
                lineFirst.setVisibility(View.VISIBLE);
                break;
            case 1:
                repaidTxt.setTextColor(getResources().getColor(R.color.text_dark_pink));
                lineSecond.setVisibility(View.VISIBLE);
                break;
            default:
                selectTab(0);
                break;
        }
    }
}
