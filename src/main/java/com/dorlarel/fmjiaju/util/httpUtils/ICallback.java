/*
 * Result callback: success delivers a JSON string, failure a message string.
 */
package com.dorlarel.fmjiaju.util.httpUtils;

public interface ICallback {

    void onSuccess(String json);

    void onFailure(String info);

}
