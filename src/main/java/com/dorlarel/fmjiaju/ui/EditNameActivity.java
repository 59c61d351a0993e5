/*
 * Lets the user edit their display name, starting from the "name" extra passed in the Intent. The
 * header's right-hand save text calls EditUserName, which posts the trimmed name to the server
 * asynchronously with OkHttp. When the server's msg flag comes back true, the name is stored in
 * MyApp and returned to the caller as the activity result with RESULT_OK before this screen
 * closes; otherwise only a failure toast is shown.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.EditTextUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EditNameActivity extends BaseActivity {


    private HeadHelper headHelper;
    private EditText mEt_inputname;
    private ImageButton mIb_clear;
    private EditNameActivity mContext;
    /**
     * The starting name from the Intent, cut to ConstParam.name_limit before it is shown; the save
     * handler uses its own local copy taken from the text box instead.
     */
    private String name;
    private TextView mTv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        mContext = this;
        initView();
    }

    private void initView() {
        //获取数据
        name = getIntent().getStringExtra("name");
        //初始化headview
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("编辑姓名");
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("保存");
        // The listener reads mEt_inputname only when clicked, after initView has finished, so
        // registering it before the view lookup below still works.
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the field, so the value sent is what the box holds now,
                // trimmed, not the name the screen opened with.
                final String name = mEt_inputname.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    centerToast("姓名不能为空");
                } else {
                    EditUserName(name);
                }
            }
        });
        mEt_inputname = (EditText) findViewById(R.id.et_inputname_edit_name);
        mIb_clear = (ImageButton) findViewById(R.id.ib_clear_edit_name);
        mEt_inputname.setHint("请输入您的姓名");
        // A longer incoming name is truncated to the limit passed to EditTextUtils.initSearch: if
        // the limit were 10, a 12-character name would keep its first 10 characters.
        if (name.length() > ConstParam.name_limit) {
            name = name.substring(0, ConstParam.name_limit);
        }
        mEt_inputname.setText(name);
        EditTextUtils.initSearch(mContext, mEt_inputname, mIb_clear, ConstParam.name_limit);
    }

    protected void EditUserName(final String name) {
        showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("name", name)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/username.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("编辑姓名接口:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // fastjson reads the msg key of the handled body as a Boolean.
                        Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
                        if (msg) {
                            showUiToast("姓名修改成功");
                            // Storing the name, setting the result and finishing are posted to the
                            // UI thread because onResponse runs on an OkHttp worker thread.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyApp.setUserName(name);
                                    Intent intent = new Intent(mContext, IndividualInfoEditActivity.class);
                                    intent.putExtra("name", name);
                                    // The caller receives RESULT_OK and the new "name" extra; the
                                    // class in the Intent only labels it, since setResult starts
                                    // no activity.
                                    mContext.setResult(RESULT_OK, intent);
                                    mContext.finish();
                                }
                            });
                        } else {
                            showUiToast("姓名修改失败");
                        }
                    }
                }
                // Runs after every onResponse path, including non-2xx replies and empty handled
                // bodies.
                cancelUiWait();
            }
        });
    }


}
