/*
 * Asks the provider registered on EaseUI for the user on every call, with no caching, and fills
 * avatar and name views from the answer. When the user or a field is missing, it falls back to the
 * default head and to the chat id.
 */
package com.easemob.seceaseui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.seceaseui.R;
import com.easemob.seceaseui.controller.EaseUI;
import com.easemob.seceaseui.domain.EaseUser;

/**
 * Names and avatars of chat users, as the app's EaseUserProfileProvider gives them.
 */
public class EaseUserUtils {

    /** The user as the app knows it, or null when the app set no provider. */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        // Also null when the provider knows no such user; both cases lead the callers below to
        // their fallbacks.
        return provider == null ? null : provider.getUser(username);
    }

    /** Shows the user's avatar, or the default head when the user has none. */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        EaseUser user = getUserInfo(username);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            // The default head shows while the image loads, and stays if the load fails.
            Glide.with(context).load(user.getAvatar()).placeholder(R.drawable.error_head)
                    .error(R.drawable.error_head).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.error_head);
        }
    }

    /** Shows the user's nick, or the chat id when the app knows no nick. */
    public static void setUserNick(String username, TextView textView) {
        // A null view is ignored, so callers may pass an optional name field.
        if (textView != null) {
            EaseUser user = getUserInfo(username);
            textView.setText(user != null && user.getNick() != null ? user.getNick() : username);
        }
    }
}
