/*
 * Each call builds a Request from the URL and params, logs it, and runs it on the client from
 * MyApp.getOkHttp(). readBody turns the response into text, or into null for a non-2xx status, and
 * closes it on every path. The callback then gets onSuccess with that text, onFailure with "HTTP "
 * plus the status code, or onFailure with the exception text when the call itself throws
 * IOException.
 */
package com.dorlarel.fmjiaju.util.httpUtils;

import android.os.Handler;
import android.os.Looper;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.util.CommonUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp implementation of IHttpProcessor. Requests go through MyApp's OkHttpClient; post sends the
 * params as a form body, get as query parameters. The asynchronous variants deliver the result on
 * the main thread, the Syn variants on the calling thread.
 */
public class OkhttpProcessor implements IHttpProcessor {

    /**
     * Bound to the main looper, so the asynchronous callbacks run on the UI thread and may touch
     * views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(String url, Map<String, Object> params, ICallback callback) {
        MyApp.getOkHttp().newCall(buildPost(url, params)).enqueue(asyncCallback(callback));
    }

    @Override
    public void get(String url, Map<String, Object> params, ICallback callback) {
        MyApp.getOkHttp().newCall(buildGet(url, params)).enqueue(asyncCallback(callback));
    }

    @Override
    public void postSyn(String url, Map<String, Object> params, ICallback callback) {
        execute(buildPost(url, params), callback);
    }

    @Override
    public void getSyn(String url, Map<String, Object> params, ICallback callback) {
        execute(buildGet(url, params), callback);
    }

    private Request buildPost(String url, Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null value is sent as an empty string rather than the text "null"; for example
                // {page=2, key=null} gives the fields page=2 and key= with no value.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        CommonUtils.LogPrint("post " + url + " " + params);
        return new Request.Builder().url(url).post(builder.build()).build();
    }

    private Request buildGet(String url, Map<String, Object> params) {
        // newBuilder keeps any query already in the URL, and each param is appended after it.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        CommonUtils.LogPrint("get " + url + " " + params);
        return new Request.Builder().url(builder.build()).get().build();
    }

    /**
     * Blocks the calling thread until the body is read and calls the callback on that same thread;
     * an IOException from the call or from reading the body goes to onFailure.
     */
    private void execute(Request request, ICallback callback) {
        try {
            Response response = MyApp.getOkHttp().newCall(request).execute();
            String body = readBody(response);
            if (body == null) {
                callback.onFailure("HTTP " + response.code());
            } else {
                callback.onSuccess(body);
            }
        } catch (IOException e) {
            callback.onFailure(e.toString());
        }
    }

    private Callback asyncCallback(final ICallback callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, on the OkHttp worker thread, because readBody closes the
                // response; only the resulting string and the status code are used on the main
                // thread.
                final String body = readBody(response);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (body == null) {
                            callback.onFailure("HTTP " + response.code());
                        } else {
                            callback.onSuccess(body);
                        }
                    }
                });
            }
        };
    }

    // 响应体文本，HTTP 状态非 2xx 时为 null
    private static String readBody(Response response) throws IOException {
        try {
            // The finally block closes the response on every path, including a non-2xx status
            // whose body is never read and a read that throws.
            return response.isSuccessful() ? response.body().string() : null;
        } finally {
            response.close();
        }
    }

}
