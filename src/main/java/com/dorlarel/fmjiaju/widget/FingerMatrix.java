/*
 * X and y are tracked separately, each with its own flag, so the first value on an axis becomes
 * both its minimum and maximum instead of being compared with the starting 0. init sets both axes
 * at once; getx and getY then only widen the box.
 */
package com.dorlarel.fmjiaju.widget;

import android.graphics.Color;

/**
 * Bounding box of the points a finger has drawn on the signature pad (HandTouchView), which crops
 * the signature to it. Until a point is given all bounds are 0, which the pad reads as "nothing
 * drawn". colorValue is the pen colour.
 */
public class FingerMatrix {
    /**
     * Static, so one pen colour is shared by every instance.
     */
    public static int colorValue = Color.BLACK;

    private float minX, minY, maxX, maxY;
    private boolean hasX, hasY;

    /**
     * Starts the box at the first point.
     */
    public void init(float x, float y) {
        minX = maxX = x;
        minY = maxY = y;
        hasX = hasY = true;
    }

    /**
     * Widens the box to take in this x.
     */
    public void getx(float x) {
        if (!hasX) {
            minX = maxX = x;
            hasX = true;
        } else {
            // For example the x values 30, 10 and 45 give minX 10 and maxX 45.
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
        }
    }

    /**
     * Widens the box to take in this y.
     */
    public void getY(float y) {
        if (!hasY) {
            minY = maxY = y;
            hasY = true;
        } else {
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
    }

    public float getMinX() {
        return minX;
    }

    public float getMinY() {
        return minY;
    }

    public float getMaxX() {
        return maxX;
    }

    public float getMaxY() {
        return maxY;
    }
}
