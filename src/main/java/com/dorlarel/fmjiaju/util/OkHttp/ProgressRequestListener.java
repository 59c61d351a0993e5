/*
 * Callback receiving bytes written so far, total content length and a done flag.
 */
package com.dorlarel.fmjiaju.util.OkHttp;

public interface ProgressRequestListener {
    void onProgressRequest(long bytesWritten,long contentLength,boolean done);
}
