/*
 * Html.fromHtml calls getDrawable once per image and lays the text out straight away, so the
 * drawable it receives still has empty bounds. When Glide finishes, the callback gives that
 * drawable real bounds and sets the TextView's text again, so layout runs once more and the image
 * shows in place.
 */
package com.dorlarel.fmjiaju.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Images of an HTML text (<img src>): each starts as an empty drawable and is loaded with Glide;
 * once loaded it is scaled down to the TextView's width if wider, and the text is set again so
 * the lines make room for it.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private Context mContext;
    private TextView mTextView;

    public HtmlImageGetter(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        Glide.with(mContext).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // Inner width of the TextView. It is 0 or less before the view is laid out, and
                // the image then keeps its own size.
                int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    // Height is scaled first, using the old width, to keep the aspect ratio.
                    // Example: a 1200x800 image in 600 px becomes 600x400.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                Drawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                drawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                // The text layout reads the placeholder's bounds, not the inner drawable's, so
                // both get the same size.
                urlDrawable.setBounds(0, 0, width, height);
                mTextView.setText(mTextView.getText());
            }
        });
        return urlDrawable;
    }

    /**
     * Stands in the text for an image until it is loaded.
     */
    private static class UrlDrawable extends Drawable {
        /**
         * Null until the load completes, so draw paints nothing before then.
         */
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
