/*
 * A popup that extends HeadImageSelectPopupWindow and reuses its three rows through onClick; each
 * choice first dismisses the popup. The constructor stores the caller's state and shows the popup
 * right away, so building one is enough to display it. takePhoto records the chosen file in path
 * for a later getPath call. pickPhoto hands over the images found by getGalleryImages, where
 * contains drops those the caller already holds, and says how many more may be added.
 */
package com.dorlarel.fmjiaju.dialog;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ImageItem;
import com.dorlarel.fmjiaju.ui.FMWebViewActivity;
import com.dorlarel.fmjiaju.ui.image.ImageChooseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加图片弹出框（拍照 / 相册 / 取消），创建即显示在 parent 底部。
 * 拍照：照片存到 ConstParam.LOCKFILE_PATH，结果以 requestCode 回到调用界面的 onActivityResult，
 * 照片路径由 getPath() 取得。
 * 相册：把手机里的图片（已在 imageList 中的除外）放在 ImageChooseActivity.galleryImages 交给它（图片多时放不进 Intent），
 * 选好后它带着 listname 下的图片重新打开调用界面，所以调用界面先关闭（同图片预览）；
 * FMWebViewActivity 除外：相册里点一张即上传，然后回到原网页。
 */
public class SelectPicPopupWindow extends HeadImageSelectPopupWindow {

    /**
     * The cap on the total: a caller that already holds 3 images lets the chooser add 9 - 3 = 6.
     */
    private static final int MAX_IMAGES = 9;

    private BaseActivity activity;
    private int requestCode;
    private List<ImageItem> imageList;
    private String listname;
    private String path;

    public SelectPicPopupWindow(BaseActivity activity, View parent, int requestCode,
                                List<ImageItem> imageList, String listname) {
        super(activity, null);
        this.activity = activity;
        this.requestCode = requestCode;
        // A null list is treated as empty, so contains and the count in pickPhoto still work.
        this.imageList = imageList == null ? new ArrayList<ImageItem>() : imageList;
        this.listname = listname;
        showPopupWindow(parent);
    }

    /**
     * 拍照的照片路径；没有拍照时为 null
     */
    public String getPath() {
        return path;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera_head_image_select:
                dismiss();
                takePhoto();
                break;
            case R.id.tv_album_head_image_select:
                dismiss();
                pickPhoto();
                break;
            case R.id.tv_cancel_head_image_select:
                dismiss();
                break;
        }
    }

    private void takePhoto() {
        // The name comes from the current time in milliseconds, so each shot gets a new file;
        // mkdirs makes sure the folder exists before the camera writes to it.
        File file = new File(ConstParam.LOCKFILE_PATH, System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        // path is set before the camera starts, so getPath returns it when the result arrives in
        // the caller's onActivityResult.
        path = file.getAbsolutePath();
        CommonUtils.LogPrint("拍照路径:" + path);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    private void pickPhoto() {
        Intent intent = new Intent(activity, ImageChooseActivity.class);
        // The caller's class name and listname let ImageChooseActivity reopen the caller with the
        // chosen images.
        intent.putExtra("activity", activity.getClass().getName());
        intent.putExtra("listname", listname);
        // The static field is filled before the chooser starts, because the image list travels
        // outside the Intent.
        ImageChooseActivity.galleryImages = getGalleryImages();
        intent.putExtra(ConstParam.EXTRA_CAN_ADD_IMAGE_SIZE, MAX_IMAGES - imageList.size());
        activity.startActivity(intent);
        // Every other caller is closed here, because the chooser reopens it.
        if (!(activity instanceof FMWebViewActivity)) {
            activity.finish();
        }
    }

    /**
     * 手机相册里的图片，最新的在前
     */
    private ArrayList<ImageItem> getGalleryImages() {
        ArrayList<ImageItem> list = new ArrayList<>();
        // Asks only for the id and the file path, ordered by DATE_MODIFIED from newest to oldest.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // No cursor gives an empty list rather than an error.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            // The column indexes follow the projection: 0 is the id and 1 is the path.
            item.imageId = cursor.getString(0);
            item.sourcePath = cursor.getString(1);
            if (!contains(item.sourcePath)) {
                list.add(item);
            }
        }
        cursor.close();
        return list;
    }

    private boolean contains(String sourcePath) {
        for (ImageItem item : imageList) {
            // A null path never matches, so rows without a path stay in the list.
            if (sourcePath != null && sourcePath.equals(item.sourcePath)) {
                return true;
            }
        }
        return false;
    }
}
