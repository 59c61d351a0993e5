/*
 * Static helpers for patrol records. One clears saved temporary patrol images, one maps a numeric
 * status to a label, and one totals item scores. Another resets local draft state before opening
 * InputPatrolRecordActivity.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.PatrolResultBean;
import com.dorlarel.fmjiaju.bean.PatrolResultScoreBean;
import com.dorlarel.fmjiaju.ui.InputPatrolRecordActivity;
import com.dorlarel.fmjiaju.util.image.ImageUtil;

import java.util.List;

/**
 * 跟巡检有关的逻辑跳转 和 数据处理。
 */

public class PatrolUtils {
    /**
     * 清空SharedPreference中保存的巡检临时图片信息
     *
     * @param activity 当前Activity
     */
    public static void clearPatrolImages(BaseActivity activity) {
        ImageUtil imageUtil = new ImageUtil(activity);
        imageUtil.removePatrolTempFromPref();
    }

    /**
     * Codes -1, 0, 1 and 2 map to withdrawn, not started, in progress and ended. Null or any other
     * code leaves the TextView's text unchanged.
     */
    public static void getPatrolStatus(Integer status, TextView tv) {
        if (status != null) {
            switch (status) {
                case -1:
                    tv.setText("已撤回");
                    break;
                case 0:
                    tv.setText("未开始");
                    break;
                case 1:
                    tv.setText("进行中");
                    break;
                case 2:
                    tv.setText("已结束");
                    break;
            }
        }
    }

    /**
     * Sums each bean's value field. A null or empty list gives 0, and values 3, 5 and 2 give 10.
     */
    public static int getPatrolScore(List<PatrolResultScoreBean> list) {
        int score = 0;
        if (list != null) {

            for (PatrolResultScoreBean scoreBean : list) {
                score += scoreBean.value;
            }
        }
        return score;
    }

    public static void goInputPatrolRecordActivity(BaseActivity mContext, String className, PatrolResultBean patrolResultBean) {
        // 清空本地保存的巡检临时图片信息
        clearPatrolImages(mContext);

        // The shared static image list is emptied, and the "content" preference is reset to an
        // empty string, so the new screen does not start with state left over from an earlier
        // record.
        if (InputPatrolRecordActivity.mImageList != null) {
            InputPatrolRecordActivity.mImageList.clear();
        }
        MyApp.setSP(mContext, "content", "");
        Intent intent = new Intent(mContext, InputPatrolRecordActivity.class);
        // The caller's class name travels as extra "activity" and the bean as the serializable
        // extra "bean".
        intent.putExtra("activity", className);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", patrolResultBean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
