/*
 * Puts the customer from extra "bean" into a one-item "user" string list, by its ringUserName, in
 * the launching intent, then hands off to the colleague picker's onCreate.
 */
package com.dorlarel.fmjiaju.chat;

import android.os.Bundle;

import com.dorlarel.fmjiaju.bean.CustomerBean;

import java.util.ArrayList;

/**
 * 从客户聊天界面创建客户服务组：选同事的 ColleagePickActivity，群主是 extra "bean" 里的客户，
 * extra "type"（custGroup_create 新建 / custGroup_add 服务组已有但本地没有时重新拉人）原样交给它。
 */
public class CreateCustServiceGroupActivity extends ColleagePickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CustomerBean customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
        ArrayList<String> user = new ArrayList<String>();
        user.add(customerBean.ringUserName);
        getIntent().putStringArrayListExtra("user", user);
        // Called last so the "user" extra is already in the intent when the inherited setup runs.
        super.onCreate(savedInstanceState);
    }
}
