// Stand-in for NoHttp's request (com.yanzhenjie.nohttp.rest): the url, method, headers and params of
// one request, and its exchange over HttpURLConnection. GET sends the params as the query string,
// POST as a form, or as multipart/form-data once a file part is added.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final List<String[]> headers = new ArrayList<>();
    /** Each entry is {key, String or BasicBinary}, in the order added. */
    private final List<Object[]> params = new ArrayList<>();
    private boolean multipart;
    Object cancelSign;
    volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public Request<T> addHeader(String key, String value) {
        headers.add(new String[]{key, value});
        return this;
    }

    public Request<T> add(String key, String value) {
        params.add(new Object[]{key, value});
        return this;
    }

    public Request<T> add(String key, BasicBinary binary) {
        params.add(new Object[]{key, binary});
        multipart = true;
        return this;
    }

    /** Runs on a worker thread; returns the body of the answer. */
    String execute() throws IOException {
        InitializationConfig config = NoHttp.getInitializeConfig();
        String form = formBody();
        String target = method == RequestMethod.GET && !form.isEmpty() ? url + (url.contains("?") ? "&" : "?") + form : url;
        Logger.d(method + " " + target);
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(config.getConnectionTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setRequestMethod(method.name());
            for (String[] header : headers)
                connection.addRequestProperty(header[0], header[1]);
            // Only POST writes a body here, so for any other method the params go to the query
            // string or are dropped. NoHttp also sends a body for PUT, PATCH and DELETE.
            if (method == RequestMethod.POST) {
                connection.setDoOutput(true);
                if (multipart) {
                    writeMultipart(connection);
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // HttpURLConnection throws here when the status is 400 or above. In this stub such an
            // answer becomes a failure with no body, whereas NoHttp reads the error stream and
            // delivers the answer.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1)
                    body.write(buffer, 0, len);
            }
            String result = body.toString("UTF-8");
            Logger.d(connection.getResponseCode() + " " + result);
            return result;
        } finally {
            connection.disconnect();
        }
    }

    private String formBody() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Object[] param : params) {
            if (param[1] instanceof String) {
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode((String) param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) param[1], "UTF-8"));
            }
        }
        return form.toString();
    }

    private void writeMultipart(HttpURLConnection connection) throws IOException {
        String boundary = "NoHttpBoundary" + System.nanoTime();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            for (Object[] param : params) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"";
                if (param[1] instanceof BasicBinary) {
                    BasicBinary binary = (BasicBinary) param[1];
                    head += "; filename=\"" + binary.getFileName() + "\"\r\nContent-Type: " + binary.getMimeType() + "\r\n\r\n";
                    out.write(head.getBytes(StandardCharsets.UTF_8));
                    binary.writeTo(out);
                } else {
                    out.write((head + "\r\n\r\n" + param[1]).getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
