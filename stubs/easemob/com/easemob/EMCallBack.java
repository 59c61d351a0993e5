/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob;

/** Result of an asynchronous chat call (login, send). */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
