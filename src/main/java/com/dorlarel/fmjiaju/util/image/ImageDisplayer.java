/*
 * Chooses one local file for an ImageView and loads it with Glide, centre-cropped, with the
 * default drawable as placeholder and on error; only the thumbnail path is checked on disk, so a
 * missing source file ends in the error drawable.
 */
package com.dorlarel.fmjiaju.util.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorlarel.fmjiaju.R;

import java.io.File;

/**
 * 本地图片显示：优先显示缩略图，缩略图不存在时显示原图(Glide 加载)
 */
public class ImageDisplayer {

    private static ImageDisplayer instance;
    private Context mContext;

    private ImageDisplayer(Context context) {
        // The singleton keeps the application context, so it does not hold on to the Activity
        // passed on the first call.
        mContext = context.getApplicationContext();
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer(context);
        }
        return instance;
    }

    public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
        String path = sourcePath;
        if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
            path = thumbPath;
        }
        // Reached with an empty path only when the thumbnail was unusable and the source path is
        // empty too.
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.drawable.default_image);
            return;
        }
        Glide.with(mContext)
                .load(new File(path))
                .centerCrop()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .into(imageView);
    }

}
