// Stand-in for xUtils 2's http.ResponseInfo (wyouflf, served by no registry): the answer handed to
// RequestCallBack.onSuccess; result is the body text.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
