/*
 * Fills the request fields for the message update made by MyReceiver's UpdateMessageTask: the
 * session id, type "1" and the receiver's message id.
 */
package com.cc.ccfinance.utils;

import com.cc.ccfinance.entity.UserInfo;

import java.util.HashMap;

class ReceiverParamsFiller implements ApiParams.ParamsFiller {

    final MyReceiver.UpdateMessageTask receiver;

    ReceiverParamsFiller(MyReceiver.UpdateMessageTask receiver){
        this.receiver = receiver;
    }

    @Override
    public void fill(HashMap<String, String> param) {
        param.put("sessionid", UserInfo.sessionId);
        param.put("type", "1");
        param.put("ids", receiver.myReceiver.messageId);
    }
}
