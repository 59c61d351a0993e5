/*
 * Builds and reads the chat kit's special text messages and adds small helpers around them. Big
 * expressions and cards are both plain text messages, told apart by attributes:
 * createExpressionMessage sets em_is_big_expression and createShowMouldMessage sets em_is_mould.
 * getMessageDigest reads em_is_mould to show a card's title instead of its JSON, and
 * createMouldJson produces the text that card messages carry.
 */
package com.easemob.seceaseui.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers of the chat kit: sizes, message summaries, sorting and the special text messages (big
 * expressions and cards).
 */
public class EaseCommonUtils {

    /** dp to pixels on this screen, rounded. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
        // plus 0.5 gives 23 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether external storage is mounted. */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * One line saying what a message holds: the text of a text message ("[title]" for a card),
     * otherwise the kind in brackets ("[图片]", "[语音]", "[视频]", "[文件]").
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                String text = ((TextMessageBody) message.getBody()).getMessage();
                // Only messages flagged as cards get the title treatment; an unflagged message
                // whose text is JSON shows as it is.
                if (message.getBooleanAttribute("em_is_mould", false)) {
                    try {
                        // Text {"title":"Sale"} gives "[Sale]". Text that is not JSON, or that has
                        // no title key, throws and falls through to the raw text.
                        return "[" + new JSONObject(text).getString("title") + "]";
                    } catch (JSONException e) {
                        return text;
                    }
                }
                return text;
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }

    /** Newest first, by the time that comes with each conversation. */
    public static void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                // The arguments are swapped to get descending order: times 100 and 200 sort as
                // 200, then 100.
                return con2.first.compareTo(con1.first);
            }
        });
    }

    /**
     * A big expression: a text message whose text is the expression's name, marked as an
     * expression and carrying its code.
     */
    public static EMMessage createExpressionMessage(String toChatUsername, String expressioName, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage(expressioName, toChatUsername);
        message.setAttribute("em_is_big_expression", true);
        // With a null code the message carries only the expression flag.
        if (identityCode != null) {
            message.setAttribute("em_expression_id", identityCode);
        }
        return message;
    }

    /** A card for the chat list: its text is the card JSON, marked as a card so it shows as one. */
    public static EMMessage createShowMouldMessage(String toChatUsername, String json) {
        EMMessage message = EMMessage.createTxtSendMessage(json, toChatUsername);
        message.setAttribute("em_is_mould", true);
        return message;
    }

    /** A card as it goes to a customer: a plain text message carrying the card JSON. */
    public static EMMessage createCustMouldMessage(String toChatUsername, String json) {
        // Unlike createShowMouldMessage, this sets no card flag, so getMessageDigest shows this
        // message's raw JSON.
        return EMMessage.createTxtSendMessage(json, toChatUsername);
    }

    /**
     * The JSON of a card. Every key is present (empty text for a missing value), as the card row
     * reads all five.
     */
    public static String createMouldJson(String type, String title, String des, String url, String imgurl) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type == null ? "" : type);
            json.put("title", title == null ? "" : title);
            json.put("des", des == null ? "" : des);
            json.put("url", url == null ? "" : url);
            json.put("imgurl", imgurl == null ? "" : imgurl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
