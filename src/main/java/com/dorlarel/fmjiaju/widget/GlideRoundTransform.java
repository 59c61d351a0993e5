/*
 * The image is first centre-cropped to the requested size, then drawn through a BitmapShader into
 * a rounded rectangle on an ARGB_8888 bitmap, so the corners outside the curve get none of the
 * image's pixels.
 */
package com.dorlarel.fmjiaju.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide transformation that crops the image to the target size, like centerCrop, and rounds its
 * corners by the given radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private float radius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system display density; for example 5dp at a density of 3 gives a radius of
        // 15px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // A bitmap of the same size is taken from Glide's pool when one is free; otherwise a new
        // one is created.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
        // When the crop produced a new bitmap it is only an intermediate, so it goes back to the
        // pool; the bitmap passed in is left alone.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    @Override
    public String getId() {
        // The radius is part of the id, so cached results for different radii are kept apart; a
        // 15px radius gives the class name followed by 15.
        return getClass().getName() + Math.round(radius);
    }
}
