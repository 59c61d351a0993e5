/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob;

/** Told of chat events (new message, ...) it registered for with EMChatManager. */
public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
