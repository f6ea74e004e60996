// Stand-in for xUtils 2's http.RequestParams (wyouflf, served by no registry): body parameters of
// an HttpUtils request, sent as a url-encoded form, or as multipart/form-data once a file is added.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final String charset;
    private final String boundary = "----xutils" + Long.toHexString(System.nanoTime());
    private final List<Object[]> bodyParams = new ArrayList<Object[]>();
    private boolean multipart;

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
        multipart = true;
    }

    public String getContentType() {
        return multipart ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=" + charset;
    }

    /** The text parameters as name=value&... (for a GET query or a form body). */
    public String toQueryString() throws IOException {
        StringBuilder query = new StringBuilder();
        for (Object[] param : bodyParams) {
            if (param[1] instanceof File) {
                continue;
            }
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode((String) param[0], charset))
                    .append('=').append(param[1] == null ? "" : URLEncoder.encode((String) param[1], charset));
        }
        return query.toString();
    }

    public void writeBody(OutputStream out) throws IOException {
        if (!multipart) {
            out.write(toQueryString().getBytes(charset));
            return;
        }
        for (Object[] param : bodyParams) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(param[0]).append('"');
            if (param[1] instanceof File) {
                File file = (File) param[1];
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes(charset));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else {
                head.append("\r\nContent-Type: text/plain; charset=").append(charset).append("\r\n\r\n")
                        .append(param[1] == null ? "" : (String) param[1]);
                out.write(head.toString().getBytes(charset));
            }
            out.write("\r\n".getBytes(charset));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(charset));
    }
}
