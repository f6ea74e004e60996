/*
 * Entry screen for automatic purchase with one button, whose clicks go to an
 * AutoPurOpenClickListener given this activity.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderActivity;

public class AutoPurchaseActivity extends InitHeaderActivity {

    private Button setAutopurBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_purchase);
        initHeader("自动购买");
        initViews();
    }

    private void initViews() {
        setAutopurBtn = (Button) findViewById(R.id.set_autopur_btn);
        setAutopurBtn.setOnClickListener(new AutoPurOpenClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK returned to this screen closes it too, whatever the request code.
        if (RESULT_OK == resultCode) {
            finish();
        }
    }
}
