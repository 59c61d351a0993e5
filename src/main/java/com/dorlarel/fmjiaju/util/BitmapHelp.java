/*
 * Static helpers that turn bitmaps and files into Base64 text and back, and that load remote
 * images into ImageViews with Glide. Most Base64 helpers catch exceptions, print them and return
 * null. Each view loader first passes the url through LockImageUtils.getImageUrl and shows a
 * drawable placeholder while loading and on error. The circle and rounded-corner loaders come in
 * pairs that differ only in caching: one skips the disk and memory caches so each call refetches,
 * and the other caches with DiskCacheStrategy.ALL. setImageDiskCache only prefetches a file on a
 * background thread.
 */
package com.dorlarel.fmjiaju.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.easemob.seceaseui.widget.GlideRoundTransform;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapHelp {
    /**
     * bitmap转String
     *
     * @param bit
     * @param bitmapQuality
     * @return
     */
    public static String bitmaptoString(Bitmap bit, int bitmapQuality) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so bitmapQuality has no effect here. Flag 0 is Base64.DEFAULT, which
        // inserts line breaks into the output.
        bit.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bStream);
        byte[] bytes = bStream.toByteArray();
        String strBase64 = Base64.encodeToString(bytes, 0);
        return strBase64;
    }

    /**
     * bitmap转为base64
     *
     * @param bitmap       转换成Base64的图片
     * @param bitmapQuality 图片质量
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap, int bitmapQuality) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap skips encoding, returns null and logs a length of 0.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG takes a quality from 0 to 100 and loses transparency. Closing a
                // ByteArrayOutputStream has no effect, so toByteArray still works after close()
                // and the second close in finally is harmless.
                bitmap.compress(Bitmap.CompressFormat.JPEG, bitmapQuality, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        CommonUtils.LogPrint("压缩后图片String 大小： result.length()=="+(result == null ? 0 : result.length()));
        return result;
    }
    /**
     * 将Base64转换成bitmap图片
     *
     * @param string base64字符串
     * @return bitmap
     */
    public static Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            // Malformed Base64 throws and is caught, and bytes that are not an image make
            // decodeByteArray return null, so both cases give a null bitmap.
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * 视频转base64
     *
     * @param path
     * @return
     */
    public static String VideoToBase64(String path) {
        String result = null;
        FileInputStream fis = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            fis = new FileInputStream(new File(path));
            // Reads the whole file into memory in 1 KB chunks and then encodes it. Base64 output
            // is about 4/3 the input size, so a 3 MB video becomes a string of about 4 MB plus
            // line breaks, on top of the 3 MB buffer.
            byte[] bytes = new byte[1024];
            int n = 0;
            while (-1 != (n = fis.read(bytes))) {
                bos.write(bytes, 0, n);
            }
            result = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * 设置圆形图片，如头像
     *
     * @param activity
     * @param url
     * @param imageview
     */
    public static void setCircleImage(final BaseActivity activity, String url, final ImageView imageview) {
        // asBitmap is needed so that setResource below receives a Bitmap to wrap. Skipping both
        // caches means every call downloads the image again.
        Glide.with(activity)
                .load(LockImageUtils.getImageUrl(url))
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)//禁用磁盘缓存
                .skipMemoryCache(true)//跳过内存缓存
                .placeholder(R.drawable.individual_head_circle)
                .error(R.drawable.individual_head_circle)
                .into(new BitmapImageViewTarget(imageview) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overrides Glide's default setResource so the center-cropped bitmap is
                        // shown through a RoundedBitmapDrawable clipped to a circle.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageview.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 缓存圆形图片，如头像
     * @param activity
     * @param url
     * @param imageview
     */
    public static void setCircleCacheImage(final BaseActivity activity, String url, final ImageView imageview) {
        // Draws the same circle as setCircleImage, but ALL keeps both the downloaded original and
        // the transformed result on disk. The memory cache stays on, so repeated calls for a url
        // reuse them.
        Glide.with(activity)
                .load(LockImageUtils.getImageUrl(url))
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.individual_head_circle)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                .error(R.drawable.individual_head_circle)
                .into(new BitmapImageViewTarget(imageview) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageview.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 设置磁盘缓存，下载图片
     *
     * @param context
     * @param url
     */
    public static void setImageDiskCache(final Context context, final String url) {
        // future.get() blocks until the download ends, so it runs on its own thread. The url is
        // used as given, without LockImageUtils.getImageUrl. The downloaded file lands in Glide's
        // disk cache, and failures are only printed.
        new Thread() {
            public void run() {
                FutureTarget<File> future =
                        Glide.with(context)
                                .load(url)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    File cacheFile = future.get();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 设置图片磁盘缓存
     */
    public static void setCacheImage(final BaseActivity activity, String url, final ImageView imageview) {
        // Plain center-cropped load with full disk caching. Unlike the avatar helpers, it uses
        // default_image as the placeholder and the error image.
        Glide.with(activity)
                .load(LockImageUtils.getImageUrl(url))
                .centerCrop()
                .placeholder(R.drawable.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                .error(R.drawable.default_image)
                .into(imageview);
    }

    /**
     * 设置圆角的图片
     *
     * @param activity
     * @param url
     * @param imageview
     */
    public static void setRectHeadImage(final BaseActivity activity, String url, final ImageView imageview) {
        // Corners are rounded by GlideRoundTransform rather than by a circular drawable. No cache
        // is used, so each call refetches the image.
        Glide.with(activity)
                .load(LockImageUtils.getImageUrl(url))
                .transform(new GlideRoundTransform(activity, 5))
                .placeholder(R.drawable.individual_head_rect)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//禁用磁盘缓存
                .skipMemoryCache(true)//跳过内存缓存
                .error(R.drawable.individual_head_rect)
                .into(imageview);
    }

    /**
     * 设置圆角的图片
     *
     * @param activity
     * @param url
     * @param imageview
     */
    public static void setRectCacheHeadImage(final BaseActivity activity, String url, final ImageView imageview) {
        // Differs from setRectHeadImage only in caching: ALL on disk, with the memory cache left
        // on.
        Glide.with(activity)
                .load(LockImageUtils.getImageUrl(url))
                .transform(new GlideRoundTransform(activity, 5))
                .placeholder(R.drawable.individual_head_rect)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                .error(R.drawable.individual_head_rect)
                .into(imageview);
    }
}
