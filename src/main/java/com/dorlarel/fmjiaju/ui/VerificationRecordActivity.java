/*
 * Lists verification records built from hard-coded sample data. initData creates the RecordInfo
 * entries and fills list_1, and initView then sets the header and gives list_1 to
 * VerificationRecordAdapter on the ListView.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.VerificationRecordAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.VerificationRecordBean;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;

/**
 * 核销记录界面
 */
@Deprecated
public class VerificationRecordActivity extends BaseActivity {

    private VerificationRecordActivity mContext;

    private HeadHelper headHelper;
    private ListView mLv;
    private ArrayList<VerificationRecordBean.RecordInfo> list_1;

    private VerificationRecordBean.RecordInfo object1,object2,object3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_record);

        mContext=this;

        initData();
        initView();
    }

    private void initData() {
        list_1 = new ArrayList<>();

        VerificationRecordBean verificationRecordBean = new VerificationRecordBean();
        // RecordInfo is a non-static inner class, so each instance is created through a
        // VerificationRecordBean instance.
        object1 = verificationRecordBean.new RecordInfo();
        object2 = verificationRecordBean.new RecordInfo();
        object3 = verificationRecordBean.new RecordInfo();

        object1.name="赵小明";
        object1.time="2016-03-21 18:37";
        object1.cardnum="QM109201";

        object2.name="爱跑的猫";
        object2.time="2016-03-21 18:43";
        object2.cardnum="QM102345";

        // object3 now refers to object1, so the instance created for it is dropped, and the third,
        // sixth and ninth rows show the same record as the first.
        object3=object1;

        // Nine rows are built from only two distinct objects, in the pattern object1, object2,
        // object1 repeated three times. Changing either object changes every row that refers to
        // it.
        list_1.add(object1);
        list_1.add(object2);
        list_1.add(object3);
        list_1.add(object1);
        list_1.add(object2);
        list_1.add(object3);
        list_1.add(object1);
        list_1.add(object2);
        list_1.add(object3);

    }

    private void initView() {
        initHead();
        mLv = (ListView) findViewById(R.id.lv_verification_record);
        mLv.setAdapter(new VerificationRecordAdapter(list_1));
    }

    private void initHead() {
        headHelper =HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);

        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("核销记录");
    }
}
