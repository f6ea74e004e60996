/*
 * Shows one message's title, time and content, all taken from the intent extras, and builds a
 * short title from the content when no title extra is given.
 */
package com.cc.ccfinance.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.base.InitHeaderActivity;

public class MessageDetailActivity extends InitHeaderActivity {

    private TextView titleTxt, timeTxt, contentTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message_detail);
        initHeader("消息详情");
        initViews();
    }

    private void initViews() {
        titleTxt = (TextView) findViewById(R.id.title_txt);
        timeTxt = (TextView) findViewById(R.id.time_txt);
        contentTxt = (TextView) findViewById(R.id.content_txt);
        String content = this.getIntent().getStringExtra("content");
        // Without a title, content longer than 6 characters is cut to its first 6 characters plus
        // "..."; for example, 10 characters become 6 plus "...". Shorter or empty content is shown
        // as it is, and the count is in UTF-16 units.
        if (TextUtils.isEmpty(this.getIntent().getStringExtra("title"))) {
            if (!TextUtils.isEmpty(content) && content.length() > 6) {
                titleTxt.setText(content.substring(0, 6) + "...");
            } else {
                titleTxt.setText(content);
            }
        } else {
            titleTxt.setText(this.getIntent().getStringExtra("title"));
        }
        timeTxt.setText(this.getIntent().getStringExtra("time"));
        contentTxt.setText(content);
    }

}
