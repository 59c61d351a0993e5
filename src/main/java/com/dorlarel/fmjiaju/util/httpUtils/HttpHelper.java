/*
 * Sends every get and post to a single IHttpProcessor kept in a static field, so all callers share
 * it and calling init again replaces it for everyone; the HttpHelper object carries no state of
 * its own, and obtain only returns one shared instance.
 */
package com.dorlarel.fmjiaju.util.httpUtils;

import java.util.Map;

/**
 * Facade for network requests: MyApp installs the processor once with init, screens call
 * HttpHelper.obtain().post(url, params, callback).
 */
public class HttpHelper {

    private static IHttpProcessor mProcessor;
    private static HttpHelper instance;

    private HttpHelper() {
    }

    public static void init(IHttpProcessor processor) {
        mProcessor = processor;
    }

    public static synchronized HttpHelper obtain() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public void post(String url, Map<String, Object> params, ICallback callback) {
        processor().post(url, params, callback);
    }

    public void get(String url, Map<String, Object> params, ICallback callback) {
        processor().get(url, params, callback);
    }

    /**
     * Requests made before init stop here with IllegalStateException rather than failing later
     * inside a call on null.
     */
    private static IHttpProcessor processor() {
        if (mProcessor == null) {
            throw new IllegalStateException("HttpHelper.init must be called first");
        }
        return mProcessor;
    }

}
