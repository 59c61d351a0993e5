/*
 * Position is held as currentItem plus scrollingOffset, the pixels by which that item is drawn off
 * centre; doScroll moves the offset and, each time it passes half an item, shifts currentItem so
 * the offset stays near zero. Drags call doScroll directly, while flings and the snap after
 * release run through the Scroller, with the animation runnable feeding doScroll the change in
 * position each frame. Row views are recycled between frames through the recycle and shown lists.
 */
package com.dorlarel.fmjiaju.wheel.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.dorlarel.fmjiaju.wheel.adapters.WheelViewAdapter;
import com.dorlarel.fmjiaju.wheel.listener.OnWheelChangedListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Scrolling wheel picker: the item views come from a WheelViewAdapter, the current item sits in the
 * middle between two lines, and a drag, fling or tap moves it. Every change of the current item,
 * by touch or by setCurrentItem, is reported to the changing listeners as (wheel, old, new).
 */
public class WheelView extends View {

	//默认显示条目数
	private static final int DEF_VISIBLE_ITEMS = 5;
	//回弹动画时长
	private static final int JUSTIFY_DURATION = 300;
	//动画帧间隔
	private static final int FRAME_DELAY = 16;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private int itemHeight = 0;
	//当前项偏离中心的像素
	private int scrollingOffset = 0;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private boolean isFling;
	private Paint linePaint;
	//条目view复用
	private LinkedList<View> recycle = new LinkedList<View>();
	private LinkedList<View> shown = new LinkedList<View>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	private void initData(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#DDDDDD"));
		linePaint.setStrokeWidth(dp2px(1));
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Views from the old adapter are dropped, and itemHeight is reset so the next measure uses
		// a row of the new adapter.
		recycle.clear();
		shown.clear();
		itemHeight = 0;
		invalidateWheel();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items is ignored.
	 */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		removeCallbacks(animation);
		// Jumps straight to the item: any running fling or snap is stopped and the offset cleared
		// before listeners hear of the change.
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		// Listeners are called synchronously and only when the index really changes, which during
		// a drag or fling happens at every half item crossed.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void invalidateWheel() {
		//条目变少时，当前项落在最后一项
		int count = getItemsCount();
		// Moves currentItem without telling the listeners; for example index 8 with a new adapter
		// of 3 items becomes 2, and with no items it becomes 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		// Row 0 is measured without limits once and its height cached; with no rows or a height of
		// 0 the 40dp fallback is returned but not cached, so measuring is tried again later.
		if (getItemsCount() > 0) {
			View item = viewAdapter.getItem(0, null, null);
			if (item != null) {
				int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				item.measure(spec, spec);
				itemHeight = item.getMeasuredHeight();
			}
		}
		return itemHeight > 0 ? itemHeight : dp2px(40);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getItemHeight();
		int width = getWidth();
		int center = getHeight() / 2;
		// Views drawn last frame go back into recycle and are handed to the adapter again as
		// convertView through recycle.poll.
		recycle.addAll(shown);
		shown.clear();
		int count = getItemsCount();
		// One row more than half the visible count is drawn on each side, so rows partly scrolled
		// in at the edges are filled; with 7 visible rows, items currentItem-4 to currentItem+4
		// are drawn.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			View item = viewAdapter.getItem(i, recycle.poll(), null);
			if (item == null) {
				continue;
			}
			shown.add(item);
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			item.layout(0, 0, width, h);
			canvas.save();
			canvas.translate(0, center - h / 2 + (i - currentItem) * h + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
		//选中项上下两条线
		canvas.drawLine(0, center - h / 2, width, center - h / 2, linePaint);
		canvas.drawLine(0, center + h / 2, width, center + h / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		// On a move the parent is asked not to intercept, so a scrolling container does not take
		// over the drag.
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// GestureDetector consumes the release only for a tap or a fling; after a plain drag the
		// wheel snaps to the nearest item here.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			removeCallbacks(animation);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			// The scroller starts at 0 with bounds far beyond any list, so it does not stop the
			// fling itself; doScroll stops it at the first or last item.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			startAnimation(true);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			//点击上下的条目，滚到该条目
			int target = currentItem + Math.round((e.getY() - getHeight() / 2f - scrollingOffset) / getItemHeight());
			if (target >= 0 && target < getItemsCount()) {
				setCurrentItem(target);
			} else {
				justify();
			}
			return true;
		}
	};

	/**
	 * Moves the items by delta pixels (down is positive): every half item passed makes the item
	 * above (or below) current; the first and last items do not move past the middle.
	 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = getItemsCount();
		scrollingOffset += delta;
		// Example with rows of 100px, currentItem 5 and offset 0: a delta of +160 gives steps
		// round(1.6) = 2, so item 3 becomes current with offset 160-200 = -40.
		int steps = Math.round((float) scrollingOffset / h);
		int pos = currentItem - steps;
		if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset - steps * h;
		// At the first item a positive offset, or at the last a negative one, would pull past the
		// end, so it is zeroed and any fling stopped; the animation then finds the scroller
		// finished and snaps.
		if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {
			offset = 0;
			scroller.forceFinished(true);
		}
		scrollingOffset = offset;
		changeCurrentItem(pos);
		invalidate();
	}

	private void startAnimation(boolean fling) {
		isFling = fling;
		removeCallbacks(animation);
		postDelayed(animation, FRAME_DELAY);
	}

	//回到选中项的中心
	private void justify() {
		isFling = false;
		if (scrollingOffset == 0) {
			return;
		}
		lastScrollY = 0;
		// Scrolls from 0 by -scrollingOffset over 300ms, bringing the offset back to 0; isFling is
		// false, so no further snap follows.
		scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
		startAnimation(false);
	}

	private Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// A fling that ends, or is stopped at an end, is followed by a snap.
			if (more && !scroller.isFinished()) {
				postDelayed(this, FRAME_DELAY);
			} else if (isFling) {
				justify();
			}
		}
	};

	private int dp2px(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
