/*
 * Callback receiving bytes read so far, total content length and a done flag.
 */
package com.dorlarel.fmjiaju.util.OkHttp;

public interface ProgressResponseListener {
    void onProgressResponse(long bytesRead,long contentLength,boolean done);
}
