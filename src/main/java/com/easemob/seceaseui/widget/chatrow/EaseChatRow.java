/*
 * Each subclass adds one kind of message content to a shared frame of time line, avatar, nick,
 * bubble and send-state marks. The constructor calls the subclass's onInflatView(), then looks up
 * the shared views by fixed ids, then calls onFindViewById(). A row that lacks one of these views
 * leaves its field null, and every later step skips it. setUpView() can run again on the same row
 * with a different message. Each time it rebinds the shared views, lets the subclass fill its own
 * through onSetUpView(), and rewires the click handlers. Subclasses call handleSendStatus()
 * themselves to show the sending and failed marks.
 */
package com.easemob.seceaseui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.seceaseui.R;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.easemob.seceaseui.utils.EaseDateUtils;
import com.easemob.seceaseui.utils.EaseUserUtils;
import com.easemob.seceaseui.widget.EaseChatMessageList;

import java.util.Date;

/**
 * One message in the chat list. A row makes its views in onInflatView() (from a layout or with
 * buildRowFrame()) and finds its own ones in onFindViewById(); the common ones, where the row has
 * them, are the time line (id timestamp), avatar (iv_userhead), sender nick (tv_userid), bubble
 * (bubble; the whole row where there is none), sending spinner (progress_bar) and failed mark
 * (msg_status). setUpView() binds the row to a message each time the list shows it.
 */
public abstract class EaseChatRow extends LinearLayout {

    /** A time line is shown above a message more than this much later than the one before. */
    private static final long TIME_LINE_GAP = 5 * 60 * 1000L;

    protected LayoutInflater inflater;
    protected Context context;
    /**
     * The adapter the row belongs to. It is read for the previous message when placing the time
     * line, and subclasses ask it to redraw the list.
     */
    protected BaseAdapter adapter;
    /**
     * Replaced on every setUpView(). The click handlers read this field and position when the
     * click happens, so they always act on the message bound last.
     */
    protected EMMessage message;
    protected int position;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected TextView usernickView;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    /**
     * Null until the first setUpView(), and it may stay null. Every handler checks it before use.
     */
    protected EaseChatMessageList.MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        // This runs before the subclass's constructor body and field initializers. context,
        // message, adapter and inflater are already set, but a subclass field with an initializer
        // would be reset after this returns.
        onInflatView();
        // These lookups come after onInflatView() so they find the views it made. An id missing
        // from the row leaves its field null.
        timeStampView = (TextView) findViewById(R.id.timestamp);
        userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        usernickView = (TextView) findViewById(R.id.tv_userid);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        // Subclass lookups also run inside this constructor, so subclass view fields get their
        // values here and must not be given initializers.
        onFindViewById();
    }

    /**
     * Builds the usual row in code: the time line, then the avatar beside the bubble (the avatar on
     * the right for a sent message), the sender nick above the bubble and the sending state beside
     * it. Returns the bubble, for the row to put its content in.
     */
    protected LinearLayout buildRowFrame() {
        // Direction picks the mirror image. A sent message lines up at the end with the avatar
        // last; a received one lines up at the start with the avatar first.
        boolean send = message.direct == EMMessage.Direct.SEND;
        // All spacing derives from this 8 dp unit: half of it above the time line and above and
        // below each line, the whole of it inside the bubble.
        int pad = EaseCommonUtils.dp2px(context, 8);

        TextView time = new TextView(context);
        time.setId(R.id.timestamp);
        time.setGravity(Gravity.CENTER);
        time.setTextSize(12);
        time.setTextColor(Color.GRAY);
        time.setPadding(0, pad / 2, 0, 0);
        addView(time, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout line = new LinearLayout(context);
        line.setGravity(send ? Gravity.END : Gravity.START);
        line.setPadding(pad, pad / 2, pad, pad / 2);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ImageView avatar = new ImageView(context);
        avatar.setId(R.id.iv_userhead);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The avatar side is 40 dp. It is reused below as the bubble's minimum height, so a
        // one-line bubble is as tall as the avatar beside it.
        int size = EaseCommonUtils.dp2px(context, 40);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(send ? Gravity.END : Gravity.START);
        column.setPadding(pad, 0, pad, 0);
        TextView nick = new TextView(context);
        nick.setId(R.id.tv_userid);
        nick.setTextSize(12);
        nick.setTextColor(Color.GRAY);
        column.addView(nick);
        LinearLayout bubble = new LinearLayout(context);
        bubble.setId(R.id.bubble);
        bubble.setGravity(Gravity.CENTER_VERTICAL);
        bubble.setPadding(pad, pad, pad, pad);
        bubble.setMinimumHeight(size);
        GradientDrawable background = new GradientDrawable();
        // Corners are rounded by half the unit, 4 dp.
        background.setCornerRadius(pad / 2);
        background.setColor(send ? Color.rgb(0xA0, 0xE7, 0x5A) : Color.WHITE);
        bubble.setBackgroundDrawable(background);
        column.addView(bubble);

        // Both marks are added to every row; handleSendStatus() decides later which of them shows.
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setId(R.id.progress_bar);
        ImageView status = new ImageView(context);
        status.setId(R.id.msg_status);
        status.setImageResource(android.R.drawable.stat_notify_error);

        LayoutParams centered = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centered.gravity = Gravity.CENTER_VERTICAL;
        // With zero width and weight 1, the column takes whatever width the avatar and the two
        // marks leave. Its own gravity then pushes the nick and bubble to the message's side.
        LayoutParams columnParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        // Sent: status, spinner, column, avatar from left to right, so the marks sit just left of
        // the bubble. Received: the same order reversed.
        if (send) {
            line.addView(status, centered);
            line.addView(progress, centered);
            line.addView(column, columnParams);
            line.addView(avatar, new LayoutParams(size, size));
        } else {
            line.addView(avatar, new LayoutParams(size, size));
            line.addView(column, columnParams);
            line.addView(progress, centered);
            line.addView(status, centered);
        }
        // The caller adds its content to this bubble. It is also the view that takes the clicks in
        // setClickListener().
        return bubble;
    }

    /**
     * Binds the row to the message at this position of the list.
     */
    public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener,
                          boolean showUserNick) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        // Order matters: the shared views use the new message and position before the subclass
        // draws, and the handlers are set last.
        setUpBaseView(showUserNick);
        onSetUpView();
        setClickListener();
    }

    /**
     * Fills the time line, avatar and nick for the bound message. Each step is skipped when the
     * row has no such view.
     */
    private void setUpBaseView(boolean showUserNick) {
        if (timeStampView != null) {
            // The first row has no previous message, so it always shows a time line. Otherwise the
            // adapter's item just above is taken as an EMMessage.
            EMMessage previous = position == 0 ? null : (EMMessage) adapter.getItem(position - 1);
            // Example: with the previous message at 10:00:00, one at 10:05:00 is exactly 300000 ms
            // later, which is not more than the gap, so the line is hidden. One at 10:05:01 shows
            // the line.
            if (previous == null || message.getMsgTime() - previous.getMsgTime() > TIME_LINE_GAP) {
                timeStampView.setText(EaseDateUtils.getTimestampString(new Date(message.getMsgTime())));
                timeStampView.setVisibility(View.VISIBLE);
            } else {
                // GONE, not INVISIBLE, so a hidden time line takes no space. It is set on every
                // bind because the row may have shown a line for an earlier message.
                timeStampView.setVisibility(View.GONE);
            }
        }
        if (userAvatarView != null) {
            EaseUserUtils.setUserAvatar(context, message.getFrom(), userAvatarView);
        }
        if (usernickView != null) {
            // The nick appears only on received messages, and only when the caller asks for nicks.
            // Sent messages never show it.
            if (showUserNick && message.direct == EMMessage.Direct.RECEIVE) {
                EaseUserUtils.setUserNick(message.getFrom(), usernickView);
                usernickView.setVisibility(View.VISIBLE);
            } else {
                usernickView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called on every bind. Each call replaces the listeners set the time before, so they never
     * stack up.
     */
    private void setClickListener() {
        // A row without a bubble view takes the clicks on the whole row.
        View bubble = bubbleLayout != null ? bubbleLayout : this;
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // the screen's listener may take the click; a false answer leaves it to the row
                if (itemClickListener == null || !itemClickListener.onBubbleClick(message)) {
                    onBubbleClick();
                }
            }
        });
        bubble.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(message, v);
                }
                // Returning true consumes the long press, so no click follows it, even when no
                // screen listener is set.
                return true;
            }
        });
        if (statusView != null) {
            statusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onResendClick(message);
                        // Runs only when a screen listener took the resend, and asks the subclass
                        // to redraw afterwards.
                        onUpdateView();
                    }
                }
            });
        }
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarClick(message.getFrom());
                    }
                }
            });
        }
    }

    /**
     * Shows the sending state of a sent message: the spinner while it is on its way, the failed
     * mark (click: send again) when sending failed; neither for a received message.
     */
    protected void handleSendStatus() {
        // Received messages hide both marks, whatever their status.
        boolean send = message.direct == EMMessage.Direct.SEND;
        if (progressBar != null) {
            // CREATE and INPROGRESS both count as under way. Example: a sent message in FAIL shows
            // only the failed mark, one in CREATE only the spinner, and one in SUCCESS neither.
            progressBar.setVisibility(send && (message.status == EMMessage.Status.INPROGRESS
                    || message.status == EMMessage.Status.CREATE) ? View.VISIBLE : View.GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(send && message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
        }
    }

    /** What a click on the bubble does when the screen leaves it to the row. */
    protected void onBubbleClick() {
    }

    /** Makes the row's own views. */
    protected abstract void onInflatView();

    /** Finds the row's own views. */
    protected abstract void onFindViewById();

    /** Shows the message in the row's own views. */
    protected abstract void onSetUpView();

    /** Redraws after the message's state changed. */
    protected abstract void onUpdateView();
}
