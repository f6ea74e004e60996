/*
 * Shows the user's bank card and its transfer limits, and handles the request to change that card.
 * The card comes from the static GetCardAsnyTask.firstCard, which is shown at once when present
 * and refreshed by a GetCardAsnyTask. The limits come from the static BankRangeAsnyTask.cardRules
 * and from a ReqGatewayAsyncTask started on every resume. GatewayListTask asks the server whether
 * a card change is already pending, and only if none is opens ModifyActivity with request code 2.
 * onActivityResult reloads the card after an OK result for code 1 and closes the screen after an
 * OK result for code 2.
 */
package com.cc.ccfinance.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.BankRangeAsnyTask;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.asynctask.GetCardAsnyTask;
import com.cc.ccfinance.asynctask.ReqGatewayAsyncTask;
import com.cc.ccfinance.entity.CardRuleBean;
import com.cc.ccfinance.entity.ModifyBankDtaBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.ImageUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.ToastUtil;

import java.util.HashMap;

/**
 * 文件用处：查看银行卡的详情和更换银行卡的情形
 */
public class AuthInfoActivity extends InitHeaderActivity {
    private ImageView bankIcon;
    private Button modifyButton;
    private TextView bankNameText;
    private TextView cardNoText;
    private TextView subtitleText;
    private TextView tipText;
    /**
     * Set by showLimitFor to the single-transaction and daily limits of the first bank rule that
     * matches the card number.
     */
    TextView limitText;

    @Override
    protected void onCreate( Bundle bundle ) {
        super.onCreate( bundle );
        setContentView( R.layout.layout_auth_info );
        initWhiteHeader( "银行卡管理" );
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached card is drawn before any network result, so returning to this screen shows it
        // without waiting; the gateway request still runs on every resume.
        if( GetCardAsnyTask.firstCard != null ) {
            showCard();
        }

        loadGateway();
    }

    private void initViews() {
        this.cardNoText = (TextView) findViewById( R.id.textView_bank_cardno );

        this.bankNameText = (TextView) findViewById( R.id.textView_bank_name );
        this.limitText = (TextView) findViewById( R.id.textView_bank_limit );
        this.bankIcon = (ImageView) findViewById( R.id.imageView_bank_icon );
        this.modifyButton = (Button) findViewById( R.id.modify_bank_msg );

        // rightText is the header's right-hand label, inherited from InitHeaderActivity; it must
        // exist before initViews runs, which initWhiteHeader in onCreate precedes.
        this.rightText.setText( "更换银行卡" );
        this.rightText.setVisibility( View.VISIBLE );
        rightText.setOnClickListener( new BankCardClickListener(this) );
        modifyButton.setOnClickListener( new AuthBankCardClickListener(this));
        loadCard();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Clearing the cached card first keeps the old card from being redrawn by loadCard, and
        // makes the flag passed as GetCardAsnyTask's second argument true.
        if( requestCode == 1 && resultCode == RESULT_OK ) {
            GetCardAsnyTask.firstCard = null;
            loadCard();
        }
        // Code 2 is the request code GatewayListTask uses to open ModifyActivity, so an OK result
        // from there closes this screen as well.
        if( requestCode == 2 && resultCode == RESULT_OK ) {
            finish();
        }
    }

    private void loadCard() {
        // A cached card is drawn immediately, and a fresh request is made in every case; its
        // result goes to AuthInfoCardCallback.
        if( GetCardAsnyTask.firstCard != null ) {
            showCard();
        }
        new GetCardAsnyTask( this, GetCardAsnyTask.firstCard == null,
                true, R.string.string_loading_hard, new AuthInfoCardCallback(this) ).execute(new Void[0]);
    }

    final void showCard() {
        // Requires firstCard to be non-null; every call in this class checks that first.
        cardNoText.setText( GetCardAsnyTask.firstCard.getCardno() );
        bankNameText.setText( GetCardAsnyTask.firstCard.getBank() );
        ImageUtils.loadImage( context, bankIcon, GetCardAsnyTask.firstCard.getBankico(), R.color.transparent );
    }

    private void checkBankRange( String cardNo ) {
        if( BankRangeAsnyTask.cardRules != null && BankRangeAsnyTask.cardRules.size() > 0 ) {
            showLimitFor( cardNo );
        } else {
            new BankRangeAsnyTask( this, false, true, R.string.string_loading_hard,
                    new BankRangeResultListener(this, cardNo)).execute(new Void[0]);
        }
    }

    private void loadGateway() {
        new ReqGatewayAsyncTask( this, false, true,
                R.string.string_loading_hard, new GatewayLimitCallback( this )).execute(new String[0]);
    }

    /**
     * Requires cardRules to be non-null, because the loop calls size() on it; if no rule matches,
     * limitText keeps its previous text, and the gateway request is made either way.
     */
    final void showLimitFor( String cardNo ) {
        for( int i = 0; i < BankRangeAsnyTask.cardRules.size(); i++ ) {
            CardRuleBean rule = BankRangeAsnyTask.cardRules.get( i );
            // The match works in either direction, so a rule named "12" matches card number
            // "1234", and so does a rule named "12345"; only the first match in list order is
            // used.
            if( rule.getName().contains( cardNo ) || cardNo.contains( rule.getName() ) ) {
                limitText.setText( "限额：单笔限额" + formatLimit( rule.getEverylimit() ) + "，每日限额" + formatLimit( rule.getDaylimit() ) );
                break;
            }
        }
        loadGateway();
    }

    /**
     * Amounts of 10000 or more are shown in units of 万: "50000" gives "5万", "15000" gives "1.5万",
     * and "5500" stays "5500". If parsing throws one of the caught exceptions, the raw string is
     * shown instead.
     */
    private String formatLimit( String limit ) {
        String s;
        try {
            double limitNum = NumberUtils.parseDoubleSafe( limit );
            if( limitNum >= 10000 ) {
                s = formatNumber( limitNum / 10000 ) + "万";
            } else {
                s = "" + formatNumber( limitNum );
            }
        } catch( ClassCastException | NumberFormatException e ) {
            s = limit;
        }
        return s;
    }

    /**
     * The same formatting as formatLimit but for a number, so 20000.0 gives "2万" and 800.0 gives
     * "800".
     */
    String formatAmount( double amount ) {
        String s;
        try {
            if( amount >= 10000 ) {
                s = "" + formatNumber( amount / 10000 ) + "万";
            } else {
                s = "" + formatNumber( amount );
            }
        } catch( ClassCastException | NumberFormatException e ) {
            s = "" + amount;
        }

        return s;
    }

    private String formatNumber( double amount ) {
        // Whole values drop the ".0" that string concatenation of a double would add: 3.0 becomes
        // "3", while 2.5 stays "2.5".
        if( amount % 1 == 0 ) {
            return "" + ( (int)amount );
        } else {
            return "" + amount;
        }
    }

    /**
     * Asks the server whether a bank-card change request already exists, and the answer decides
     * whether the user may start a new one.
     */
    class GatewayListTask extends CommonAsyncTask<Void, Void, ModifyBankDtaBean> {

        @Override
        public int extractErrcode(ModifyBankDtaBean modifyBankDtaBean) {
            return modifyBankDtaBean.getErrcode();
        }

        public GatewayListTask( Context context, boolean isShow,
                                boolean cancelable, int msgId ) {
            super( context, isShow, cancelable, msgId );
        }

        @Override
        protected ModifyBankDtaBean doInBackground( Void... reg ) {
            ModifyBankDtaBean result = null;
            // The method name is passed both to the signing helper and in the URL; the two must
            // stay the same, with AuthInfoParamsFiller adding the request's own fields.
            HashMap<String, String> params = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
                    "c5_get_changeBank_rec", new AuthInfoParamsFiller( this ));
            try {
                String resultStr =
                        NetUtils.postHttps( CCApp.apiBaseUrl + "c5_get_changeBank_rec", params, "utf-8" );
                result = JsonUtils.parseJson( resultStr, ModifyBankDtaBean.class );
            } catch( Exception e ) {
                e.printStackTrace();
                AppLogger.print( "请求失败" );
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute( ModifyBankDtaBean dta ) {
            onRecordLoaded( dta );
        }

        protected void onRecordLoaded( ModifyBankDtaBean dta ) {
            super.onPostExecute( dta );


            // There are three outcomes: no response, a server error whose message is shown, or
            // success, where the dta field decides the next step.
            if( dta != null ) {
                if( dta.getErrcode() == 0 ) {
                    // A non-null record means a change is already under review, so the user is
                    // only told to wait; otherwise ModifyActivity opens in "bankcard" mode with
                    // request code 2.
                    if( dta.getDta() != null ) {
                        ToastUtil.show( "银行卡更换正在审核中，请耐心等耐！" );
                    } else {
                        Intent i = new Intent();
                        i.setClass( AuthInfoActivity.this.context, ModifyActivity.class );
                        i.putExtra( "mode", "bankcard" );
                        AuthInfoActivity.this.startActivityForResult( i, 2 );
                    }
                } else {
                    ToastUtil.show( AuthInfoActivity.this, dta.getErr() );
                }
            } else {
                ToastUtil.show( "获取是否有申请银行卡号更换记录失败" );
            }
        }
    }
}
