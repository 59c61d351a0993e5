/*
 * Lets the user pick a sex from two tappable rows, each with a check mark, and marks the one given
 * in the "sex" extra when the screen opens. A tap moves the mark at once. Then, depending on the
 * "position" extra, it either posts the choice to the server and returns it as the activity result
 * after success, or returns it straight away with no network call. The row handler, toEdit and
 * EditUserSex run in that order, and the same label "男" or "女" is passed through all of them.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.chat.CustomerSettingActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EditSexActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity itself, used as the Context and as the BaseActivity whose helpers are
     * called from inside the network callback.
     */
    private  EditSexActivity mContext;
    private HeadHelper headHelper;
    private RelativeLayout mRl_male_area, mRl_female_area;
    private  ImageView mIv_male, mIv_female;
    /**
     * sex is the value received on opening; selectSex is the label of the row tapped last.
     */
    private String sex, selectSex;
    private boolean flag;
    /**
     * Caller code read from the "position" extra; it is 0 when the extra is absent, and toEdit
     * acts on 0 in neither branch.
     */
    private int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sex);

        mContext = this;

        initData();  // 初始化数据
        initView();  // 初始化视图
    }

    private void initData() {
        Intent intent = getIntent();
        position = intent.getIntExtra("position",0);
        sex = intent.getStringExtra("sex");
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("编辑性别");

        mRl_male_area = (RelativeLayout) findViewById(R.id.rl_male_area_edit_sex);
        mIv_male = (ImageView) findViewById(R.id.iv_male_edit_sex);
        mRl_female_area = (RelativeLayout) findViewById(R.id.rl_female_area_edit_sex);
        mIv_female = (ImageView) findViewById(R.id.iv_female_edit_sex);

        // Only the exact string "女" preselects female; null, an empty string or any other value
        // falls back to the male mark.
        if ("女".equals(sex)) {
            selectFemale();
        } else {
            selectMale();
        }

        mRl_male_area.setOnClickListener(this);
        mRl_female_area.setOnClickListener(this);

    }


    /**
     * Shows one check mark and hides the other, so only one row ever looks selected; selectFemale
     * is its mirror.
     */
    private void selectMale() {
        mIv_male.setVisibility(View.VISIBLE);
        mIv_female.setVisibility(View.GONE);
    }

    private void selectFemale() {
        mIv_male.setVisibility(View.GONE);
        mIv_female.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Each tap moves the mark before anything is sent, so the mark changes even if the save
        // later fails.
        switch (v.getId()) {
            case R.id.rl_male_area_edit_sex:
                selectMale();
                selectSex = "男";
                toEdit(selectSex);
                break;
            case R.id.rl_female_area_edit_sex:
                selectFemale();
                selectSex = "女";
                toEdit(selectSex);
                break;
        }
    }


    /**
     * Any position other than 2 or 6 leaves the activity open with only the mark changed.
     */
    private void toEdit(String selectSex) {
        switch (position){
            // opened from the user's own profile: save on the server
            case 2:
                EditUserSex(selectSex);
                break;
            // opened from the customer settings: hand the choice back
            case 6:
                Intent intent = new Intent(mContext,CustomerSettingActivity.class);
                intent.putExtra("sex",selectSex);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * Posts the choice as a form with the logged-in user id and a numeric sex code; the wait
     * dialog shown first is closed at the end of onResponse.
     */
    private void EditUserSex(final String selectSex) {
        showUiWait();

        // The server receives a number, not the label: "女" becomes 0 and every other label becomes
        // 1, so tapping male sends 1.
        int flag ;
        if("女".equals(selectSex)){
            flag = 0;
        }else{
            flag = 1;
        }
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("sex", flag + "")
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/usersex.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                CommonUtils.LogPrint("编辑性别接口:" + response);
                // A non-2xx status skips parsing and only closes the wait dialog.
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // The reply's "msg" field is read as a boolean; true means the server
                        // accepted the change.
                        Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
                        if (msg) {
                            showUiToast("性别修改成功");
                            // The cached value is the label "男" or "女", not the 0 or 1 sent to the
                            // server, and the result goes back to the caller only after this
                            // success.
                            MyApp.setUserSex(selectSex);
                            toIndividualInfoEdit(selectSex);
                        }else {

                            showUiToast("性别修改失败");
                        }
                    }
                }
                cancelUiWait();
            }
        });

    }

    /**
     * Returns the chosen label under the "sex" extra and closes; the caller reads it from this
     * result Intent.
     */
    protected void toIndividualInfoEdit(String selectSex) {
        Intent intent = new Intent(mContext,IndividualInfoEditActivity.class);
        intent.putExtra("sex",selectSex);
        setResult(RESULT_OK,intent);
        finish();
    }
}
