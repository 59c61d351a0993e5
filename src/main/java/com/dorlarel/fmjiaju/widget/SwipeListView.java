/*
 * Handles row swiping in dispatchTouchEvent, before the list or the row's children see the event.
 * ACTION_DOWN finds the touched row and how far its children reach past its right edge. A mainly
 * horizontal move past the touch slop starts a swipe, cancels what the list had started and
 * scrolls the row's content. On release the row animates fully open or closed. openRow remembers
 * the one open row, and swallow makes the rest of a gesture that only closed it do nothing.
 */
package com.dorlarel.fmjiaju.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows slide left to show a button at their right. A row is a horizontal layout
 * whose first child fills the row and whose last child (e.g. the delete button, with a fixed
 * width) lies beyond the right edge; swiping left scrolls the row by as much as its children reach
 * past that edge (rows with nothing past it do not slide). Only one
 * row is open at a time: touching elsewhere while one is open slides it back and does nothing else.
 * MOD_FORBID turns swiping off.
 */
public class SwipeListView extends ListView {
    public static final int MOD_FORBID = 0;
    public static final int MOD_RIGHT = 1;

    private static final int SCROLL_DURATION = 200;

    /**
     * Defaults to MOD_FORBID, so swiping is off until initMode sets any other value.
     */
    private int mode = MOD_FORBID;
    private int touchSlop;

    private float downX, downY;
    private View touchRow;
    /**
     * How many pixels the touched row's children reach past its width, which is how far the row
     * can scroll open.
     */
    private int rightLength;
    private View openRow;
    private boolean swiping;
    /**
     * True from an ACTION_DOWN that only closed another row until that gesture's UP or CANCEL.
     */
    private boolean swallow;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void initMode(int mode) {
        this.mode = mode;
    }

    /**
     * Slides the open row, if any, back.
     */
    public void slideBack() {
        if (openRow != null) {
            smoothScrollRow(openRow, 0);
            openRow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mode == MOD_FORBID) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                // pointToPosition returns an adapter position, but getChildAt counts only visible
                // children, hence the offset by the first visible position.
                touchRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (openRow != null && openRow != touchRow) {
                    slideBack();
                    swallow = true;
                    return true;
                }
                // 行右侧超出列表宽度的部分（如删除按钮）就是可滑出的宽度
                rightLength = 0;
                if (touchRow instanceof ViewGroup) {
                    ViewGroup row = (ViewGroup) touchRow;
                    for (int i = 0; i < row.getChildCount(); i++) {
                        // Example: in a 720 px wide row whose button ends at 880, rightLength is
                        // 160.
                        rightLength = Math.max(rightLength, row.getChildAt(i).getRight() - row.getWidth());
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (swallow) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!swiping && touchRow != null && rightLength > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    // 取消列表和行内控件已开始的点击/滚动
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // A copy of the event is sent down as CANCEL so pressed states and any scroll
                    // the list started come to an end. It is recycled because obtain made a new
                    // event.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    int start = touchRow == openRow ? rightLength : 0;
                    // Example: an open row (start 160) dragged 40 px right gives dx 40 and a
                    // scroll of 120. The result is clamped between 0 and rightLength.
                    int x = (int) Math.max(0, Math.min(rightLength, start - dx));
                    touchRow.scrollTo(x, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swallow) {
                    swallow = false;
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    // The row opens when more than half is revealed. With rightLength 160, a
                    // scroll of 81 opens it and a scroll of 80 closes it.
                    if (touchRow.getScrollX() > rightLength / 2) {
                        smoothScrollRow(touchRow, rightLength);
                        openRow = touchRow;
                    } else {
                        smoothScrollRow(touchRow, 0);
                        if (openRow == touchRow) {
                            openRow = null;
                        }
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void smoothScrollRow(View row, int toX) {
        // Animates the View scrollX property by name from its current value to toX.
        ObjectAnimator.ofInt(row, "scrollX", row.getScrollX(), toX).setDuration(SCROLL_DURATION).start();
    }
}
