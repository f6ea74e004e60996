package com.fendafen.lib.bean;

/**
 * 后台返回结果: resultCode, resultMsg and the parsed resultContent. Subclasses add fields that
 * ResponseParser fills by name from the same json object.
 */
public class ResponseResult<T> {
    private String resultCode;
    private String resultMsg;
    private T resultContent;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public T getResultContent() {
        return resultContent;
    }

    public void setResultContent(T resultContent) {
        this.resultContent = resultContent;
    }
}
