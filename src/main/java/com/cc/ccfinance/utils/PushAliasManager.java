/*
 * Sets the JPush alias and tags for the current user by posting messages to an AliasHandler. The
 * handler calls JPush, which reports back to AliasCallback or TagsCallback. Those callbacks store
 * a confirmed alias and re-post timed-out requests on the same handler.
 */
package com.cc.ccfinance.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.cc.ccfinance.entity.UserInfo;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushAliasManager {

    Context context;

    public PushAliasManager(Context context){
        this.context = context;
    }

    public void setTags(){
        // 检查 tag 的有效性
        Log.e("UserInfo.userName",UserInfo.userName);
        // Tags come from the comma-separated user name; the LinkedHashSet keeps their order and
        // drops duplicates.
        String[] sArray = UserInfo.userName.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (!PushUtils.isValidTagAndAlias(sTagItme)){
                // One invalid item cancels the whole call, so no tags are sent.
                return;
            }
            tagSet.add(sTagItme);
        }
        //调用JPush API设置Tag
        handler.sendMessage(handler.obtainMessage(MSG_SET_TAGS, tagSet));
    }

    public void setAlias(String alias) {
        AppLogger.print("set JPush alias："+alias);
        if(alias==null){
            alias="";
        }
        String registerAlias = (String) SharePrefsUtil.get(context, "alias", "");
        // The request is skipped when the alias equals the one AliasCallback last saved, so
        // calling setAlias("a") again after a success sends nothing.
        boolean isDiff = !alias.equals(registerAlias);
        if (isDiff) {
            handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
        }


    }

    /**
     * These values must match the literals 1001 and 1002 used in AliasHandler and both callbacks.
     */
    private static final int MSG_SET_ALIAS = 1001;

    private static final int MSG_SET_TAGS = 1002;

    final TagAliasCallback aliasCallback = new AliasCallback(this);

    final TagAliasCallback tagsCallback = new TagsCallback(this);

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the manager must be
     * created on a thread that has one.
     */
    Handler handler = new AliasHandler(this);


}
