package com.cc.ccfinance.common.base;

import android.app.Activity;

/**
 * Activity基类
 */
public class BaseActivity extends Activity {
}
