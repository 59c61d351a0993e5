/*
 * Shows a static about screen: it styles the shared title bar, sets its title, and fills one label
 * with a fixed prefix followed by the app's version name from CommonUtils.getVersionName.
 */
package com.dorlarel.fmjiaju.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

@SuppressLint("SetJavaScriptEnabled")
public class AboutLockActivity extends BaseActivity {

    private HeadHelper headHelper;
    private AboutLockActivity mContext;
    private TextView tvAboutVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_lock);

        // Assigned before initView because HeadHelper.with and getVersionName both take this
        // activity reference.
        mContext=this;
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("关于榴客");
        tvAboutVersion = (TextView)findViewById(R.id.about_lock_tv);

        // The one-argument TextView.setTextSize treats 15 as scaled pixels (sp).
        tvAboutVersion.setTextSize(15);//设置版本号字体大小
        //设置从context中寻找到的APP版本号信息
        tvAboutVersion.setText("榴客Android版_V"+CommonUtils.getVersionName(mContext));

    }
}
