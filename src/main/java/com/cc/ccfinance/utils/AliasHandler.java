/*
 * Runs queued JPush requests on the handler's thread: what 1001 sends msg.obj as an alias with
 * null tags, and 1002 sends it as a tag set with null alias, each reporting to its own callback on
 * the manager.
 */
package com.cc.ccfinance.utils;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

class AliasHandler extends Handler {
    final PushAliasManager manager;
    AliasHandler(PushAliasManager manager){
        this.manager = manager;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                //调用JPush API设置Alias
                JPushInterface.setAliasAndTags(manager.context, (String) msg.obj, null, manager.aliasCallback);
                break;

            case 1002:
                //调用JPush API设置Tag
                JPushInterface.setAliasAndTags(manager.context, null, (Set<String>) msg.obj, manager.tagsCallback);
                break;

            default:

        }
    }
}
