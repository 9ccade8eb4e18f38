// Stand-in for Mapbar's HTTP helper: com.mapbar.android.net.HttpHandler. One request per execute() on a
// worker thread over HttpURLConnection; the listener gets the status code, the status text (or the
// error) and the body on the main thread. A cancelled request reports nothing.
package com.mapbar.android.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpHandler {
    private static final String TAG = "HttpHandler";

    public enum HttpRequestType { GET, POST }

    public enum CacheType { NOCACHE }

    public interface HttpHandlerListener {
        void onResponse(int code, String data, byte[] bytes);
    }

    protected final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;
    private HttpRequestType requestType = HttpRequestType.GET;
    private boolean gzip;
    private byte[] postData;
    private HttpHandlerListener listener;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private Thread worker;

    public HttpHandler(Context context) {
        this.context = context;
    }

    public void setRequest(String url, HttpRequestType requestType) {
        this.url = url;
        this.requestType = requestType;
    }

    public void setCache(CacheType cacheType) {
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    public void setHttpHandlerListener(HttpHandlerListener listener) {
        this.listener = listener;
    }

    public void execute() {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String data;
                byte[] bytes = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod(requestType.name());
                    if (gzip) {
                        connection.setRequestProperty("Accept-Encoding", "gzip");
                    }
                    if (requestType == HttpRequestType.POST) {
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            if (postData != null) {
                                out.write(postData);
                            }
                        }
                    }
                    code = connection.getResponseCode();
                    data = connection.getResponseMessage();
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    if (in != null) {
                        if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                            in = new GZIPInputStream(in);
                        }
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                        bytes = body.toByteArray();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "request failed: " + url, e);
                    data = e.toString();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final int status = code;
                final String text = data;
                final byte[] body = bytes;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && listener != null) {
                            listener.onResponse(status, text, body);
                        }
                    }
                });
            }
        }, "HttpHandler");
        worker.start();
    }

    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
        if (mayInterruptIfRunning && worker != null) {
            worker.interrupt();
        }
    }
}
