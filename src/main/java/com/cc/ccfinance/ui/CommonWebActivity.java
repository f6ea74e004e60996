package com.cc.ccfinance.ui;

import com.fendafen.lib.ui.browser.BrowserActivity;

/**
 * All browser behaviour is inherited unchanged, and this subclass adds nothing of its own.
 */
public class CommonWebActivity extends BrowserActivity {

}
