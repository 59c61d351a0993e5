/*
 * Turns horizontal drags into a slide state held by the adapter and leaves vertical scrolls and
 * taps to the ListView. The delete-menu and unread-count settings can be given before or after
 * init(): they are stored here and passed to the adapter whenever one exists. filter() and
 * slideBack() do nothing before init().
 */
package com.easemob.seceaseui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.easemob.chat.EMConversation;
import com.easemob.seceaseui.adapter.EaseConversationAdapater;

import java.util.HashMap;
import java.util.List;

/**
 * The list of conversations. In MOD_RIGHT mode a row slid to the left shows its delete button
 * (slid to the right, or slideBack(), hides it again). The list given to init() is the caller's:
 * after changing it the caller calls refresh(), which redraws on the main thread.
 */
public class EaseConversationList extends ListView {

    /** Rows slide open to the left, showing a delete button on their right. */
    public static final int MOD_RIGHT = 1;

    protected EaseConversationAdapater adapter;
    private EaseConversationAdapater.DeleteMenu deleteMenu;
    private HashMap<String, Integer> unreadCounts;
    private int mode;
    /**
     * How far a finger may move, per the system, before it counts as a drag, so small jitters
     * still read as taps.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Row under the finger at ACTION_DOWN, or INVALID_POSITION when the press missed every row.
     */
    private int downPosition = INVALID_POSITION;
    /**
     * True once the current gesture is taken as a horizontal slide; reset on each ACTION_DOWN.
     */
    private boolean sliding;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public EaseConversationList(Context context) {
        this(context, null);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void initMode(int mode) {
        this.mode = mode;
    }

    public void init(List<EMConversation> conversationList) {
        // Settings given before init() are handed to the new adapter here.
        adapter = new EaseConversationAdapater(getContext(), conversationList);
        adapter.setDeleteMenu(deleteMenu);
        adapter.setUnreadCounts(unreadCounts);
        setAdapter(adapter);
    }

    public void setDeleteMenuClickListener(EaseConversationAdapater.DeleteMenu deleteMenu) {
        this.deleteMenu = deleteMenu;
        if (adapter != null) {
            adapter.setDeleteMenu(deleteMenu);
        }
    }

    /** Unread counts to show instead of the conversations' own, by conversation name. */
    public void setunReadMessageCount(HashMap<String, Integer> unreadCounts) {
        this.unreadCounts = unreadCounts;
        if (adapter != null) {
            adapter.setUnreadCounts(unreadCounts);
        }
    }

    public EMConversation getItem(int position) {
        return adapter.getItem(position);
    }

    /** Redraws from the list given to init(), as it is when the main thread gets to it. */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** Keeps the conversations whose shown name or id contains the text. */
    public void filter(CharSequence text) {
        if (adapter != null) {
            adapter.setFilter(text);
        }
    }

    /** Closes the row slid open. */
    public void slideBack() {
        if (adapter != null) {
            adapter.setSlidePosition(-1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside MOD_RIGHT, or before init(), the list behaves as a plain ListView.
        if (mode != MOD_RIGHT || adapter == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // A slide starts once the horizontal distance passes the slop and beats the
                // vertical one; e.g. with slop 16, dx -40 and dy 10 start it, while dx -40 and dy
                // 60 stay a scroll.
                if (!sliding && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    // the list must not take the slide as a click or a scroll
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // Sent once per slide, so the ListView ends its own press or scroll tracking.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        // Only the release decides. A leftward slide opens the row first pressed,
                        // a rightward one passes INVALID_POSITION, the same -1 that slideBack()
                        // uses.
                        adapter.setSlidePosition(dx < 0 ? downPosition : INVALID_POSITION);
                    }
                    // Every move and release of a slide is consumed, so the row under the finger
                    // never gets a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
