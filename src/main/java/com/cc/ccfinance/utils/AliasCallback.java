/*
 * Handles JPush's result for an alias request sent by AliasHandler. On success the alias is saved
 * in shared preferences under "alias". On the 6002 timeout it is re-posted after a minute if a
 * network is up. Any other code is only logged.
 */
package com.cc.ccfinance.utils;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {

    final PushAliasManager manager;
    AliasCallback(PushAliasManager manager){
        this.manager = manager;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs;
        switch (code) {
            case 0:
                logs = "Set tag and alias success";
                AppLogger.print("set JPush alias success："+alias);
                // PushAliasManager.setAlias compares against this stored value, so only a
                // confirmed alias stops later repeat requests.
                SharePrefsUtil.put(manager.context,"alias",alias);
                break;

            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                // 网络可用时60秒后重试
                if(PushUtils.isConnected(manager.context)){
                    // 1000 * 60 = 60000 ms; code 1001 makes AliasHandler resend the same alias.
                    // With no network no retry is scheduled.
                    manager.handler.sendMessageDelayed(manager.handler.obtainMessage(1001, alias), 1000 * 60);
                }

                break;

            default:
                logs = "Failed with errorCode = " + code;
        }
        AppLogger.print(logs);
    }
}
