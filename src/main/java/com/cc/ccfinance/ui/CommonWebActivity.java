/*
 * Browser activity subclass that adds no behaviour to BrowserActivity.
 */
package com.cc.ccfinance.ui;

import com.cc.ccfinance.utils.BrowserActivity;

public class CommonWebActivity extends BrowserActivity {

}
