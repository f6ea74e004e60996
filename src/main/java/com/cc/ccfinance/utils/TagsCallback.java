/*
 * Handles JPush's result for a tag request. Success and unknown codes are only logged. The 6002
 * timeout re-posts the same tag set after a minute if a network is up.
 */
package com.cc.ccfinance.utils;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagsCallback implements TagAliasCallback {
    final PushAliasManager manager;
    TagsCallback(PushAliasManager manager){
        this.manager = manager;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs ;
        switch (code) {
            case 0:
                // Unlike the alias result, nothing is stored on success, so setTags always sends
                // again.
                logs = "Set tag and alias success";
                break;
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                // 网络可用时60秒后重试
                if(PushUtils.isConnected(manager.context)){
                    // Code 1002 makes AliasHandler resend the tag set after 60000 ms; no retry is
                    // scheduled offline.
                    manager.handler.sendMessageDelayed(manager.handler.obtainMessage(1002, tags), 1000 * 60);
                }
                break;
            default:
                logs = "Failed with errorCode = " + code;
        }
        AppLogger.print(logs);
    }
}
