/*
 * Shows three tabs over one WebView. Tapping a tab calls selectTab, which resets all three labels
 * to black and hides all three underlines. It then highlights the chosen label, shows its
 * underline and loads that tab's page from WebUrls. Tab 0 is selected when the views are first set
 * up.
 */
package com.cc.ccfinance.ui.more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.constants.WebUrls;
import com.cc.ccfinance.ui.base.InitHeaderActivity;

/**
 * 
 * 关于我们界面
 * 
 */
public class AboutUsActivity extends InitHeaderActivity implements View.OnClickListener {
    private WebView webView;

    private TextView introduceText;
    private TextView ruleText;
    private TextView safeText;

    private View line0View;
    private View line1View;
    private View line2View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_aboutus);
        initViews();
    }

    private void initViews() {
        initWhiteHeader("关于我们");
        webView = (WebView) findViewById(R.id.webview);
        introduceText = (TextView) findViewById(R.id.introduce_txt);
        ruleText = (TextView) findViewById(R.id.rule_txt);
        safeText = (TextView) findViewById(R.id.safe_txt);

        line0View = findViewById(R.id.line0_view);
        line1View = findViewById(R.id.line1_view);
        line2View = findViewById(R.id.line2_view);

        introduceText.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        safeText.setOnClickListener(this);

        // Must stay after the lookups above, since selectTab touches every label, every underline
        // and the WebView.
        selectTab(0);
    }

    private void selectTab(int tabIndex) {
        // Resetting every tab first means only the chosen one ends up pink with its underline
        // visible, whatever was selected before.
        introduceText.setTextColor(getResources().getColor(R.color.text_black));
        ruleText.setTextColor(getResources().getColor(R.color.text_black));
        safeText.setTextColor(getResources().getColor(R.color.text_black));
        line0View.setVisibility(View.GONE);
        line1View.setVisibility(View.GONE);
        line2View.setVisibility(View.GONE);

        switch (tabIndex) {
        case 0:
            introduceText.setTextColor(getResources().getColor(R.color.text_dark_pink));
            line0View.setVisibility(View.VISIBLE);
            webView.loadUrl(WebUrls.helpAboutUsAlt);
            break;
        case 1:
            ruleText.setTextColor(getResources().getColor(R.color.text_dark_pink));
            line1View.setVisibility(View.VISIBLE);
            webView.loadUrl(WebUrls.helpRules);
            break;
        case 2:
            safeText.setTextColor(getResources().getColor(R.color.text_dark_pink));
            line2View.setVisibility(View.VISIBLE);
            webView.loadUrl(WebUrls.helpSecurityGuarantee);
            break;
        // Any index other than 0, 1 or 2 falls back to tab 0. For example, selectTab(5) resets the
        // tabs and then calls selectTab(0), which loads helpAboutUsAlt.
        default:
            this.selectTab(0);
        }

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the three tab labels, and clicks from any other
        // view are ignored.
        if (v == introduceText) {
            selectTab(0);
        } else if (v == ruleText) {
            selectTab(1);
        } else if (v == safeText) {
            selectTab(2);
        }
    }
}
