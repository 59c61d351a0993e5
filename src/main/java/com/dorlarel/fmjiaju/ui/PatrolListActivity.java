/*
 * Shows one patrol cycle's stores: the header comes from the cycle bean in the launching intent,
 * and the store list is fetched from the server each time the screen resumes. onCreate reads the
 * extras before building views, because initView reads cycleBean and type. getPatrolResultList
 * posts the cycle id, and on the UI thread turns the returned JSON array into beans in the shared
 * list that the adapter renders. Tapping a row opens record entry or the detail screen, depending
 * on the row's status and on type.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.PatrolResultListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.PatrolResultBean;
import com.dorlarel.fmjiaju.bean.PatrolResultCycleBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.PatrolUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class PatrolListActivity extends BaseActivity {
    private PatrolListActivity mContext;
    private ListView mLv;
    private TextView mTv_plan_time,//计划时间
            mTv_unpatrol,//未巡店数
            mTv_onpatrol,//已巡店数
            mTv_status,//巡店状态
            mTv_executor;//巡店执行人

    private LinearLayout mLl_executor_area;
    private HeadHelper headHelper;
    private PatrolResultListAdapter adapter;
    private List<PatrolResultBean> list;
    private PatrolResultCycleBean cycleBean;
    /**
     * Defaults to -1 when the extra is missing; then neither switch case in initView matches and
     * the executor area keeps its layout visibility.
     */
    private int type;//巡店类别 0关于我的巡店 1关于其他人的巡店
    private ColleagueUsersDao colleagueUsersDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_patrol_list);
        mContext = this;
        colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);
        // Order matters: initData fills type, cycleBean and the empty list, and initView reads all
        // three.
        initData();
        initView();
    }

    private void initData() {
        type = getIntent().getIntExtra("type", -1);
        cycleBean = (PatrolResultCycleBean) getIntent().getSerializableExtra("bean");
        list = new ArrayList<>();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("巡店列表");

        mTv_plan_time = (TextView) findViewById(R.id.tv_plan_time_patrol_list);
        mTv_unpatrol = (TextView) findViewById(R.id.tv_unpatrol_patrol_list);
        mTv_onpatrol = (TextView) findViewById(R.id.tv_onpatrol_patrol_list);
        mTv_status = (TextView) findViewById(R.id.tv_status_patrol_list);
        mLl_executor_area = (LinearLayout) findViewById(R.id.ll_executor_area_patrol_list);
        mTv_executor = (TextView) findViewById(R.id.tv_executor_patrol_list);
        mLv = (ListView) findViewById(R.id.lv_patrol_list);

        // A createDate that parses is written back out in LockDateUtils.df's own pattern; on
        // ParseException datestr stays "" and the plan time shows blank.
        if (cycleBean.patrol != null) {
            String datestr = "";
            try {
                Date date = LockDateUtils.df.parse(cycleBean.patrol.createDate);
                datestr = LockDateUtils.df.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mTv_plan_time.setText("" + datestr);
        }

        mTv_unpatrol.setText("" + cycleBean.storeNoDo);
        mTv_onpatrol.setText("" + cycleBean.storeDo);

        // Status depends only on the pending count: storeNoDo 3 shows 未完成, storeNoDo 0 shows 已完成,
        // whatever storeDo holds.
        if (cycleBean.storeNoDo > 0) {
            mTv_status.setText("未完成");
        } else {
            mTv_status.setText("已完成");
        }

        // Own patrols (0) hide the executor row; others' patrols (1) show the cycle user's name
        // when a user is present.
        switch (type) {
            case 0:
                mLl_executor_area.setVisibility(View.GONE);
                break;
            case 1:
                mLl_executor_area.setVisibility(View.VISIBLE);
                if (cycleBean.user != null) {
                    mTv_executor.setText(cycleBean.user.name);
                }
                break;
        }

        // The adapter starts from the same list instance that getPatrolResultList later clears and
        // fills.
        adapter = new PatrolResultListAdapter(mContext, list);
        mLv.setAdapter(adapter);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status 0 rows open record entry only for the current user's own patrols (type
                // 0); for type 1 they only show a toast. Any other status opens
                // PatrolDetailActivity with the type and the tapped bean.
                if (list.get(position).status == 0) {
                    if (type == 0) {
                        PatrolUtils.goInputPatrolRecordActivity(mContext, PatrolListActivity.class.getName(), list.get(position));
                    } else {
                        centerToast("此巡店尚未完成,无法查看详情");
                    }
                } else {
                    Intent intent = new Intent(mContext, PatrolDetailActivity.class);
                    intent.putExtra("type", type);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", (Serializable) list.get(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Requests page 1 with a page size of 500000, so the whole cycle's results arrive in one call.
     */
    private void getPatrolResultList() {
        mContext.showUiWait();

        RequestBody formBody = new FormBody.Builder()
                .add("cycleId", cycleBean.id)
                .add("nowpage", "1")
                .add("pagenum", "500000")
                .build();

        CommonUtils.LogPrint("cycleId==" + cycleBean.id);

        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/patrolresultlist.do")
                .post(formBody)
                .build();

        // okhttp runs these callbacks off the main thread, so bean conversion and adapter refresh
        // are posted through runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("巡店记录列表:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // When the server returns an empty array, nothing is cleared and the rows from
                    // the last load stay on screen.
                    if (!NetUtils.isArrayEmpty(body)) {
                        list.clear();
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (JsonElement obj : Jarray) {
                                    PatrolResultBean gsonInfo = MyApp.getGson().fromJson(obj,
                                            PatrolResultBean.class);
                                    list.add(gsonInfo);
                                }
                                if (adapter != null) {
                                    adapter.refreshData(list);
                                }
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // Runs after any response, successful or not, so the wait indicator is dismissed
                // even when the list was left unchanged.
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * Reloading here, and not only in onCreate, means results recorded in another screen show up
     * when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPatrolResultList();
    }
}
