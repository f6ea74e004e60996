// Stand-in for xUtils 2's http.client.HttpRequest (wyouflf, served by no registry): only its
// HttpMethod names, which HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }

    private HttpRequest() {
    }
}
