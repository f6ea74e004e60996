/*
 * Holds one lazily created HttpClient that the whole app shares.
 */
package com.fendafen.lib.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

public class Utils {

    /**
     * 应用内共用的HttpClient; the pooled connection manager lets several tasks use it at once.
     */
    public static class HttpClientProvider {
        private static HttpClient httpClient;

        /**
         * synchronized makes concurrent first calls create a single client; every later call
         * returns that same instance.
         */
        public static synchronized HttpClient getHttpClient() {
            if (httpClient == null) {
                httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
            }
            return httpClient;
        }
    }
}
