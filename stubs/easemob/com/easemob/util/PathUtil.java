/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob.util;

import android.os.Environment;

import com.easemob.chat.EMChatManager;

import java.io.File;

/** Where chat files of the logged-in user go: <external storage>/easemob/<user>/image. */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        String user = EMChatManager.getInstance().getCurrentUser();
        return new File(Environment.getExternalStorageDirectory(),
                "easemob" + File.separator + (user == null ? "anonymous" : user) + File.separator + "image");
    }
}
