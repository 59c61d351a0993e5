/*
 * Shows a list that does not refresh, with rows built in initData, and opens a detail screen for
 * the tapped row. initData must run before initView, because the adapter is built from the context
 * and list that initData fills in. A tap passes the matching list item to the detail activity as a
 * serialized extra under the key "bean".
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FundWDApprOnlineLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.ui.OnlineFundwdDetailActivity;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OnlineFundWDApprFragment extends BaseFragment{

    private ListViewCompat mLv;

    private BaseActivity mContext;
    private List<GoodsInfoBean> list;
    private FundWDApprOnlineLvAdapter adapter;


    @Override
    public void initData() {
        mContext=(BaseActivity) getActivity();

        // All six entries are the same GoodsInfoBean instance, so a change to one row's object
        // shows in every row.
        list = new ArrayList<GoodsInfoBean>();
        GoodsInfoBean bean = new GoodsInfoBean();
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
    }


    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_listviewcompact);

        mLv = (ListViewCompat) view.findViewById(R.id.lv_lvcompat);

        adapter = new FundWDApprOnlineLvAdapter(mContext, list);
        mLv.setAdapter(adapter);
        // Pull-to-load and pull-to-refresh are both switched off, and nothing in this class
        // reloads the list after initView.
        mLv.setPullLoadEnable(false);
        mLv.setPullRefreshEnable(false);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(mContext, OnlineFundwdDetailActivity.class);
                Bundle bundle=new Bundle();
                // position is offset by one for the list header
                bundle.putSerializable("bean", (Serializable) list.get(position - 1));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return view;
    }




}
