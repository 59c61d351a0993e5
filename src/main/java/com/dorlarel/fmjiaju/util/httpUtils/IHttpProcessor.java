/*
 * Contract for HTTP calls that take a URL, a parameter map and an ICallback for the result; POST
 * and GET each have a plain variant and one ending in Syn.
 */
package com.dorlarel.fmjiaju.util.httpUtils;

import java.util.Map;

public interface IHttpProcessor {

    void post(String url, Map<String, Object> params, ICallback callback);

    void get(String url, Map<String, Object> params, ICallback callback);

    void postSyn(String url, Map<String, Object> params, ICallback callback);

    void getSyn(String url, Map<String, Object> params, ICallback callback);

}
