/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob.exceptions;

/** Thrown by chat calls the service refuses. */
public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
