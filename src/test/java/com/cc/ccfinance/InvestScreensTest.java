/*
 * Checks ProjectDetailsActivity and BuyProductActivity against the in-test server: the product's
 * figures, the login gate on the invest button, the extras handed from detail to buy, and what a
 * purchase does to the user's balance and the product's sold amount. Each test begins and ends
 * logged out and logs in through AccountJobsTest.login where it needs to.
 */
package com.cc.ccfinance;

import static com.cc.ccfinance.AccountJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.ccfinance.entity.ProjectDetailBean;
import com.cc.ccfinance.entity.UserInfo;
import com.cc.ccfinance.ui.account.input.LoginAndRegisterActivity;
import com.cc.ccfinance.ui.invest.BuyProductActivity;
import com.cc.ccfinance.ui.invest.ProjectDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older detail and one-page buy screens (ui/invest), started by their intents, against the server. */
public class InvestScreensTest extends AppTest {

    private Application app;

    @Before
    public void loggedOut() {
        app = RuntimeEnvironment.getApplication();
        UserInfo.doAfterLogout(app);
    }

    /**
     * Logging out after the test too keeps a saved session from reaching tests in other classes.
     */
    @After
    public void logOut() {
        UserInfo.doAfterLogout(app);
    }

    @Test
    public void detailShowsTheProductFromTheServerAndOpensLoginThenTheBuyScreen() {
        ProjectDetailsActivity detail = launch(ProjectDetailsActivity.class, new Intent().putExtra("id", "102"));
        assertEquals("月月盈1期", text(detail, R.id.product_header_title));
        assertEquals("9%", text(detail, R.id.product_plan_increase));
        assertEquals("500,000.00元", text(detail, R.id.td_amount));
        // The remainder is the total minus the sold amount: 500000 - 30000 = 470000. Unlike the
        // total it is shown without grouping.
        assertEquals("470000.00元", text(detail, R.id.td_remainlen));
        assertEquals("3个月", text(detail, R.id.td_period));
        assertEquals("1000元", text(detail, R.id.product_min_money_value));

        // Logged out, the invest button opens the login screen instead of the buy screen.
        detail.findViewById(R.id.product_detial_footer_invest_or_already).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        login("13800000001");
        detail.findViewById(R.id.product_detial_footer_invest_or_already).performClick();
        Intent buy = nextStarted(detail);
        assertEquals(BuyProductActivity.class.getName(), buy.getComponent().getClassName());
        // The remainder travels as a double's string, hence "470000.0" rather than "470000.00".
        assertEquals("470000.0", buy.getStringExtra("syje"));
        assertEquals("200000", buy.getStringExtra("buymax"));
        assertEquals("月月盈1期", ((ProjectDetailBean) buy.getSerializableExtra("project_bean")).getTitle());
    }

    @Test
    public void buyMovesTheMoneyWithTheTradePasswordAndTheDetailFollows() {
        login("13800000001");
        ProjectDetailsActivity detail = launch(ProjectDetailsActivity.class, new Intent().putExtra("id", "102"));
        detail.findViewById(R.id.product_detial_footer_invest_or_already).performClick();
        // The buy screen is launched with the detail's own intent, so it gets the same extras a
        // real tap would pass.
        BuyProductActivity buy = launch(BuyProductActivity.class, nextStarted(detail));
        // The available balance shown is the server's 50000.00 for this user.
        assertEquals("50000.00", text(buy, R.id.tv_trade_deposit));
        assertEquals("产品余额：470000.00元", text(buy, R.id.tv_trade_remain));

        ((EditText) buy.findViewById(R.id.tv_trade_mount)).setText("2000");
        ((EditText) buy.findViewById(R.id.tv_trade_pwd)).setText("111111");
        // A wrong trade password is refused with a toast and leaves the balance at 50000.
        buy.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(50000.0, server.balance("13800000001"), 0.001);

        ((EditText) buy.findViewById(R.id.tv_trade_pwd)).setText("123456");
        buy.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(buy.isFinishing());
        // A good password takes 2000 from the balance, 50000 - 2000 = 48000, and adds it to the
        // sold amount, 30000 + 2000 = 32000.
        assertEquals(48000.0, server.balance("13800000001"), 0.001);
        assertEquals("32000.00", ProductJobsTest.row("products", "id", "102").get("inbox").getAsString());
        // The detail screen still open behind the buy screen now shows 500000 - 32000 = 468000
        // remaining.
        assertEquals("468000.00元", text(detail, R.id.td_remainlen));

        // A sold amount of 460000 leaves 40000 unsold, so a 45000 buy is over the remainder even
        // though the balance of 48000 would cover it.
        ProductJobsTest.row("products", "id", "102").addProperty("inbox", "460000");
        detail = launch(ProjectDetailsActivity.class, new Intent().putExtra("id", "102"));
        detail.findViewById(R.id.product_detial_footer_invest_or_already).performClick();
        buy = launch(BuyProductActivity.class, nextStarted(detail));
        ((EditText) buy.findViewById(R.id.tv_trade_mount)).setText("45000");
        ((EditText) buy.findViewById(R.id.tv_trade_pwd)).setText("123456");
        buy.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("你投标的金额超出产品余额！", ShadowToast.getTextOfLatestToast());
        // The refused buy leaves the balance where the first purchase put it.
        assertEquals(48000.0, server.balance("13800000001"), 0.001);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
