// Stand-in for xUtils 2's HttpUtils (wyouflf, served by no registry): sends one request on a
// background thread (HttpURLConnection) and reports to the RequestCallBack on the main thread; a
// status below 300 is onSuccess with the body text, anything else onFailure.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final int TIMEOUT = 15 * 1000;

    /**
     * xUtils 2's send returns an HttpHandler through which the caller can cancel the request; this
     * stub returns nothing, so a started request cannot be cancelled and runs on to its callback.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    final int[] status = new int[1];
                    final String body = execute(method, url, params, status, main, callBack);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (status[0] < 300) {
                                callBack.onSuccess(new ResponseInfo<T>((T) body, status[0]));
                            } else {
                                callBack.onFailure(new HttpException(status[0], body), body);
                            }
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils").start();
    }

    private static String execute(HttpRequest.HttpMethod method, String url, RequestParams params, int[] status,
                                  Handler main, final RequestCallBack<?> callBack) throws IOException {
        boolean hasBody = params != null && (method == HttpRequest.HttpMethod.POST || method == HttpRequest.HttpMethod.PUT);
        String target = url;
        if (params != null && !hasBody) {
            String query = params.toQueryString();
            target = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method.name());
            if (hasBody) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                params.writeBody(buffer);
                final long total = buffer.size();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", params.getContentType());
                connection.setFixedLengthStreamingMode(buffer.size());
                OutputStream out = connection.getOutputStream();
                buffer.writeTo(out);
                out.close();
                // xUtils 2 reports progress through onLoading while bytes move, for upload and
                // download; this stub posts one upload call only after the whole body is written,
                // and no download progress at all.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(total, total, true);
                    }
                });
            }
            status[0] = connection.getResponseCode();
            InputStream in = status[0] < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    body.write(chunk, 0, n);
                }
                in.close();
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
