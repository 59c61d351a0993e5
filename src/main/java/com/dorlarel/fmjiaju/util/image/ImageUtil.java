/*
 * Keeps an activity's list of ImageItem objects between screens by loading it from Intent extras,
 * storing it as JSON in the app-wide SharedPreferences from MyApp.getSp() under a caller-chosen
 * key, and deleting fixed per-feature keys. The BaseActivity given to the constructor supplies the
 * Intent, so getPrefImages must be called on the activity that received the extras. The same key
 * string must be used when saving and when removing, or the stored list stays behind.
 */
package com.dorlarel.fmjiaju.util.image;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.adapter.ImagePublishAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ImageItem;
import com.dorlarel.fmjiaju.ui.image.ImageChooseActivity;
import com.dorlarel.fmjiaju.ui.image.ImageZoomActivity;

import java.util.List;

public class ImageUtil {

    private BaseActivity act;

    public ImageUtil(BaseActivity act) {
        super();
        this.act = act;
    }

    /**
     * 获取Intent中带入的图片集合，用于拍照完或图片预览完返回装载
     *
     * @param   listname:key;imageList1:存数据的集合
     */
    public void getPrefImages(String listname, List<ImageItem> imageList1) {

        // The extra under listname is cast without a type check; a missing extra gives null and
        // the list is left untouched.
        List<ImageItem> incomform = (List<ImageItem>) act.getIntent().getSerializableExtra(listname);
        String activity = act.getIntent().getStringExtra("activity");

        if (incomform!=null&& activity != null && activity.equals(ImageChooseActivity.class.getName()))//Intent中带有activity表示从ImageChooseActivity中带入值
        {
            // Appends, so images coming back from the chooser are added to those already in the
            // list.
            imageList1.addAll(incomform);
        }
        if (incomform != null && activity != null && activity.equals(ImageZoomActivity.class.getName()))//Intent中带有activity表示从ImageZoomActivity中带入值
        {
            // Replaces rather than appends: after this the list holds exactly the extra's
            // contents.
            imageList1.clear();
            imageList1.addAll(incomform);
        }
    }

    public void saveTempToPref(String listname, List<ImageItem> imageList) {//listname:key

        SharedPreferences.Editor ed = MyApp.getSp().edit();
        String tmp0 = JSON.toJSONString(imageList);//把传过来的集合转换成json数据
        ed.putString(listname, tmp0);
        // commit writes synchronously before returning, unlike apply.
        ed.commit();
    }

    public void getTempFromPref(String listname, List<ImageItem> imageList) {
        // A missing key returns null, which TextUtils.isEmpty treats like an empty string, so
        // parsing is skipped.
        String tmpStr = MyApp.getSp().getString(listname, null);
        if (!TextUtils.isEmpty(tmpStr)) {
            List<ImageItem> imageList1 = JSON.parseArray(tmpStr, ImageItem.class);

        }
    }

    public void removeFollowTempFromPref() {

        // Each remove method deletes one fixed key, which must equal the listname used by
        // saveTempToPref for that feature.
        MyApp.getSp().edit().remove("pref_images_follow").commit();
    }

    public void removePatrolTempFromPref() {

        MyApp.getSp().edit().remove("pref_images_patrol").commit();
    }

    public void removeInstReportTempFromPref() {

        MyApp.getSp().edit().remove("pref_images_installReport").commit();
    }

    public void removeNoticeTempFromPref() {

        MyApp.getSp().edit().remove("pref_images_notice").commit();
    }

    public void removeTrainTempFromPref() {

        MyApp.getSp().edit().remove("pref_images_train").commit();
    }

    public void removeWebViewTempFromPref() {

        MyApp.getSp().edit().remove("pref_images_webview").commit();
    }

    public int getDataSize(List<ImageItem> imageList) {

        // A null list counts as size 0 instead of throwing.
        int len = imageList == null ? 0 : imageList.size();
        return len;
    }

    public void notifyDataChanged(ImagePublishAdapter adapter) {

        adapter.notifyDataSetChanged();
    }

}
