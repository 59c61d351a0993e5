/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob.chat;

/** SDK-wide settings. */
public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    /**
     * Whether a login is restored when the app starts. This stand-in keeps no login beyond the
     * process, so there is nothing to restore either way.
     */
    public void setAutoLogin(boolean autoLogin) {
    }
}
