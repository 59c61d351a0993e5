/*
 * Works on picture paths and image message text using only string and File-path operations,
 * without reading the disk.
 */
package com.easemob.seceaseui.utils;

import java.io.File;

/**
 * Paths of chat pictures.
 */
public class EaseImageUtils {

    /**
     * The thumbnail of a picture sits beside it, named "th" + the picture's file name.
     */
    public static String getThumbnailImagePath(String imagePath) {
        File image = new File(imagePath);
        // "/a/b/pic.jpg" gives "/a/b/thpic.jpg"; a bare file name has no parent and gives
        // "thpic.jpg".
        return new File(image.getParentFile(), "th" + image.getName()).getPath();
    }

    /**
     * The address of the file in an image message body's text (its last "...url:" entry), or null
     * when the text names none.
     */
    public static String getUrl(String bodyText) {
        if (bodyText == null) {
            return null;
        }
        int start = bodyText.lastIndexOf("url:");
        if (start < 0) {
            return null;
        }
        String url = bodyText.substring(start + "url:".length());
        int end = url.indexOf(',');
        // The value runs to the next comma or to the end of the text: "a:1,url:x/y,b:2" gives
        // "x/y".
        return end < 0 ? url : url.substring(0, end);
    }
}
