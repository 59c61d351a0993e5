/*
 * Shows a store patrol result passed in the intent as "bean": store logo, name and address, plan
 * and submit times, executor, remark, a total score, a score table and a grid of photos. initData
 * reads the intent extras and creates the two lists. initView then fills the views and builds the
 * adapters from those lists. A photo tap opens ZoomImageShowActivity at that index. When the
 * intent's "type" is 0, the header shows an edit button that passes the bean to
 * PatrolUtils.goInputPatrolRecordActivity.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.seceaseui.widget.EaseExpandGridView;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FollowNotifyImageAdapter;
import com.dorlarel.fmjiaju.adapter.PatrolDetailScoreAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.PatrolResultBean;
import com.dorlarel.fmjiaju.bean.PatrolResultFileBean;
import com.dorlarel.fmjiaju.bean.PatrolResultScoreBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.lockutil.PatrolUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PatrolDetailActivity extends BaseActivity {


    /**
     * Static, set in onCreate, so it refers to the most recently created instance and is reachable
     * from other classes.
     */
    public static PatrolDetailActivity mContext;
    private HeadHelper headHelper;
    /**
     * 门店logo
     */
    private ImageView mIv_head;
    /**
     * 门店名称
     */
    private TextView mTv_store;
    /**
     * 门店地址
     */
    private TextView mTv_address;
    /**
     * 得分
     */
    private TextView mTv_status;
    /**
     * 执行人
     */
    private TextView mTv_executor;
    /**
     * 计划时间
     */
    private TextView mTv_plan_time;
    /**
     * 提交时间
     */
    private TextView mTv_submit_time;
    /**
     * 备注
     */
    private TextView mTv_remark;
    /**
     * 巡店评分表
     */
    private MyListView mLv_table;

    private PatrolDetailScoreAdapter adapter_table;
    private List<PatrolResultScoreBean> list_score;

    /**
     * 现场图片
     */
    private EaseExpandGridView mGv_img;
    private FollowNotifyImageAdapter adapter_imgs;
    private List<String> list_imgs;


    //巡店信息
    private PatrolResultBean patrolResultBean;

    //为0时可编辑
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_patrol_detail);
        mContext = this;
        // initData must come first, because initHead reads type and the view filling reads
        // patrolResultBean and the lists.
        initData();
        initView();
    }

    private void initData() {
        type = getIntent().getIntExtra("type", -1);
        patrolResultBean = (PatrolResultBean) getIntent().getSerializableExtra("bean");
        list_score = new ArrayList<>();
        list_imgs = new ArrayList<>();
    }


    private void initView() {

        initHead();
        mIv_head = (ImageView) findViewById(R.id.iv_head_patrol_detail);
        mTv_store = (TextView) findViewById(R.id.tv_store_patrol_detail);
        mTv_address = (TextView) findViewById(R.id.tv_address_patrol_detail);
        mTv_status = (TextView) findViewById(R.id.tv_status_patrol_detail);
        mTv_executor = (TextView) findViewById(R.id.tv_executor_patrol_detail);
        mTv_plan_time = (TextView) findViewById(R.id.tv_plan_time_patrol_detail);
        mTv_submit_time = (TextView) findViewById(R.id.tv_submit_time_patrol_detail);
        mTv_remark = (TextView) findViewById(R.id.tv_remark_patrol_detail);
        mLv_table = (MyListView) findViewById(R.id.lv_table_patrol_detail);
        mGv_img = (EaseExpandGridView) findViewById(R.id.gv_img_patrol_detail);
        // Store, patrol and scores must all be present; otherwise the text views stay unfilled,
        // and the table and photo grid are built from empty lists.
        if (patrolResultBean != null && patrolResultBean.store != null && patrolResultBean.patrol != null && patrolResultBean.scores != null) {
            Glide.with(mContext)
                    .load(LockImageUtils.getImageUrl(patrolResultBean.store.head))
                    .centerCrop()
                    .placeholder(R.drawable.grab_pool_source_local)
                    .error(R.drawable.grab_pool_source_local)
                    .into(mIv_head);
            mTv_store.setText(patrolResultBean.store.name);
            mTv_address.setText(patrolResultBean.store.address);
            mTv_plan_time.setText(patrolResultBean.patrol.createDate);
            // The total shown is computed by PatrolUtils from the score list, not read from a
            // stored field.
            int score = PatrolUtils.getPatrolScore(patrolResultBean.scores);
            mTv_status.setText(score + "分");
            mTv_executor.setText(patrolResultBean.user.name);
            mTv_submit_time.setText(patrolResultBean.createDate);
            mTv_remark.setText(patrolResultBean.content);

            // Files are optional; each file's path becomes one grid cell, in order.
            if (patrolResultBean.files != null) {
                for (PatrolResultFileBean bean : patrolResultBean.files) {
                    list_imgs.add(bean.path);
                }
            }

            CommonUtils.LogPrint("patrolResultBean.scores==" + MyApp.getGson().toJson(patrolResultBean.scores));
            // The first table row is a heading with an empty id and the labels "评分项" and "分数".
            // Each score follows as its own row with its value turned into text, so two scores
            // give a three-row table.
            PatrolResultScoreBean bean_title = new PatrolResultScoreBean();
            bean_title.toPatroResultScoreBean("", "评分项", "分数");
            list_score.add(bean_title);
            for (int i = 0; i < patrolResultBean.scores.size(); i++) {
                PatrolResultScoreBean bean = patrolResultBean.scores.get(i);
                PatrolResultScoreBean bean_score = new PatrolResultScoreBean();
                bean_score.toPatroResultScoreBean(bean.id, bean.name, bean.value + "");
                list_score.add(bean_score);
            }
        }

        // Built even when the bean was incomplete, which then shows an empty table.
        adapter_table = new PatrolDetailScoreAdapter(mContext, list_score, true);
        mLv_table.setAdapter(adapter_table);


        CommonUtils.LogPrint("list_imgs.size()==" + list_imgs.size());
        adapter_imgs = new FollowNotifyImageAdapter(mContext, list_imgs);
        mGv_img.setAdapter(adapter_imgs);
        mGv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ZoomImageShowActivity.class);
                // Grid cells match list_imgs one to one, so the tapped position is the index of
                // the image to open first.
                intent.putExtra("position", position);
                // The cast holds because initData always creates list_imgs as an ArrayList.
                intent.putStringArrayListExtra("mImageList", (ArrayList<String>) list_imgs);
                // Passes this class's name to the viewer under the "activity" key.
                intent.putExtra("activity", PatrolDetailActivity.class.getName());
                mContext.startActivity(intent);
            }
        });

    }


    private void initHead() {

        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("巡店详情");

        // Only type 0 shows the right header button. Its click hands patrolResultBean and this
        // class's name to PatrolUtils.goInputPatrolRecordActivity.
        if (type == 0) {
            headHelper.mTv_head_right.setVisibility(View.VISIBLE);
            headHelper.mTv_head_right.setText("编辑");
            headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatrolUtils.goInputPatrolRecordActivity(mContext, PatrolDetailActivity.class.getName(), patrolResultBean);
                }
            });
        } else {
            // For any other type the button is hidden, so the record cannot be edited from here.
            headHelper.mTv_head_right.setVisibility(View.GONE);
        }


    }


}
