/*
 * Sends GET and POST requests through one Volley queue that every instance shares, built on first
 * use from the first caller's cache folder. get folds any query parameters into the URL. Both get
 * and post then go through send, which wraps the callback in Volley's success and error listeners
 * and overrides the headers and body. Every request is marked not to be cached, so each call goes
 * to the network.
 */
package com.alrerex._urls;

import android.app.Activity;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.io.File;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTTP calls over Volley. Each call answers its callback once, on the main thread, with the
 * response body, or with "ERR" on any failure.
 */
public class VolleyHttpConnect {

    /**
     * Static, so every instance on every screen shares one queue and its worker threads; queue()
     * creates it on first use.
     */
    private static RequestQueue queue;
    private final Activity activity;

    public VolleyHttpConnect(Activity activity) {
        this.activity = activity;
    }

    public void get(String url, HttpValueGetCallback<String> callback) {
        get(url, null, null, callback);
    }

    /** A GET with extra request headers and query parameters; either may be null. */
    public void get(String url, final Map<String, String> headers, Map<String, String> params, HttpValueGetCallback<String> callback) {
        // Parameters are URL-encoded and appended after any query the URL already has, in the
        // map's iteration order; for example {page: 2, q: "a b"} turns a URL ending in /list into
        // /list?page=2&q=a%20b.
        if (params != null) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            url = builder.build().toString();
        }
        send(Request.Method.GET, url, headers, null, callback);
    }

    public void post(String url, String body, HttpValueGetCallback<String> callback) {
        // Posts the body as UTF-8 plain text with Volley's default headers.
        send(Request.Method.POST, url, null, body, callback);
    }

    private void send(int method, String url, final Map<String, String> headers, final String body,
                      final HttpValueGetCallback<String> callback) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.gotValueBack(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.gotValueBack("ERR");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A null header map falls back to Volley's default headers.
                return headers != null ? headers : super.getHeaders();
            }

            @Override
            public String getBodyContentType() {
                // Every request declares this type, GET included; getBody below encodes the text
                // in UTF-8 to match.
                return "text/plain; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Without a body, Volley's own body is used instead.
                return body != null ? body.getBytes(StandardCharsets.UTF_8) : super.getBody();
            }
        };
        request.setShouldCache(false);
        queue().add(request);
    }

    private RequestQueue queue() {
        // Locking on the class stops two instances from building and starting two queues at once;
        // the cache folder of the first caller is kept for all later calls.
        synchronized (VolleyHttpConnect.class) {
            if (queue == null) {
                queue = new RequestQueue(new DiskBasedCache(new File(activity.getCacheDir(), "volley")),
                        new BasicNetwork(new HurlStack()));
                queue.start();
            }
            return queue;
        }
    }
}
