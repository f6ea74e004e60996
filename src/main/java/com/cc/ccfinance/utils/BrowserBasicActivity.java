/*
 * Base activity for WebView screens that holds the title bar views and a ring progress view, with
 * helpers for progress, the network check and toasts. Subclasses must set their content view
 * before calling super.onCreate, because the progress view is looked up there. They must also call
 * setTitleBar before using backButton, backTextView or titleView.
 */
package com.cc.ccfinance.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.ccfinance.R;
import com.fendafen.lib.utils.NetworkUtils;
import com.fendafen.lib.view.JLRingProgress;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BrowserBasicActivity extends SwipeBackActivity {
    
    public Button backButton;
    public TextView backTextView;
    public TextView titleView;
    public JLRingProgress progressBar;   
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressBar();

    }
    /**
     * 绑定标题
     * @param title
     */
    public void setTitleBar(String title, boolean hasBack) {
         
        // The title bar views are looked up only here, so they stay null until setTitleBar runs.
        backButton = (Button)findViewById(R.id.back_btn);      
        backTextView = (TextView)findViewById(R.id.back_txt);        
        titleView = (TextView)findViewById(R.id.appTitle_txt);
        
        // A null title shows as empty text, and hasBack false hides only the back button.
        titleView.setText(null != title ? title : "");
        
        if(!hasBack) backButton.setVisibility(View.GONE);
        backTextView.setOnClickListener(new CloseClickListener(this));        
    }
    
    /**
     * 绑定进度条
     */    
    public void initProgressBar() {    
        progressBar = (JLRingProgress)findViewById(R.id.jlRingProgress);
    }
                
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }
    
    //进度条显示
    public void showProgress() {
        // Both progress helpers do nothing when the progress view was not found.
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }
    
    //进度条隐藏
    public void hideProgress() {
        if (null != progressBar) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }

    }
    public void onPreLoad() {
    }
    
    public void onPostLoad() {
        
    }  
    //isLong 0 1
    public void showToast(String hint, int isLong){
        // isLong is passed straight through as the Toast duration: 0 is LENGTH_SHORT and 1 is
        // LENGTH_LONG.
        Toast.makeText(this, hint, isLong).show();
    }
}
