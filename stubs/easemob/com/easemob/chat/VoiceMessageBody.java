/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob.chat;

public class VoiceMessageBody extends FileMessageBody {
    private final int length;

    VoiceMessageBody(String localUrl, int length) {
        super(localUrl);
        this.length = length;
    }

    /** length of the recording in seconds */
    public int getLength() {
        return length;
    }

    @Override
    String kind() {
        return "voice";
    }
}
