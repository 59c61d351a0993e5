/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob.chat;

import java.io.File;

/** A body that is a file on this device (file messages; base of image, voice and video bodies). */
public class FileMessageBody extends MessageBody {
    private final String localUrl;

    FileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    String getFileName() {
        return localUrl == null ? null : new File(localUrl).getName();
    }

    String kind() {
        return "file";
    }

    @Override
    public String toString() {
        return kind() + ":\"" + getFileName() + "\",localurl:" + localUrl;
    }
}
