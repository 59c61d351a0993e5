/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob;

/** Error codes the stand-in reports (the app compares the disconnect codes as literals). */
public class EMError {
    /** login refused (LoginUtils shows its plain "登录聊天服务器失败" for this code) */
    public static final int LOGIN_FAILED = -1005;
    /** a call that needs a logged-in, connected user was made without one */
    public static final int NOT_LOGGED_IN = -1001;
    /** disconnect: the account logged in on another device (MainActivity, MessageFragment) */
    public static final int CONNECTION_CONFLICT = -1014;
    /** disconnect: the account was removed on the service (MainActivity, MessageFragment) */
    public static final int USER_REMOVED = -1023;
}
