/*
 * Draws a progress ring whose arc length follows progress out of max. setProgress clamps the value
 * and asks for a redraw, and onDraw rebuilds the ring's bounds from the current view size on every
 * pass, so the ring follows any layout size.
 */
package com.dorlarel.fmjiaju.widget.svprogresshud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress view of the HUD: a faint full ring with an arc of progress/max drawn over it,
 * starting at twelve o'clock.
 */
public class SVCircleProgressBar extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private int max = 100;
    private int progress;

    public SVCircleProgressBar(Context context) {
        this(context, null);
    }

    public SVCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // The 3dp stroke width is also what onDraw insets the oval by.
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamped to 0..max.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the ring's outer edge inside the view, so it is not
        // clipped.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.WHITE);
        // For example, progress 25 of 100 sweeps 90 degrees clockwise from -90, ending at three
        // o'clock.
        canvas.drawArc(mOval, -90, 360f * progress / max, false, mPaint);
    }
}
