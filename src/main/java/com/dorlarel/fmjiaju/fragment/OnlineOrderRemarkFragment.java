/*
 * Shows an order remark field above a list of goods rows. It reads the order passed in under
 * "bean" and fills the list with four placeholder GoodsInfoBean entries.
 */
package com.dorlarel.fmjiaju.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OnlineRemarkLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.bean.OrderListBean;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OnlineOrderRemarkFragment extends BaseFragment {

    private BaseActivity mContext;
    private Bundle arguments;
    private OrderListBean bean;

    private EditText mEt;
    private ListView mLv;
    private OnlineRemarkLvAdapter adapter;
    private List<GoodsInfoBean> list;

    @Override
    public void initData() {
        mContext = (BaseActivity) getActivity();
        arguments = getArguments();
        // The fragment must be created with arguments that hold "bean"; with no arguments,
        // getArguments returns null and this line throws.
        bean = (OrderListBean) arguments.getSerializable("bean");

        list = new ArrayList<>();
        // This local shadows the order field, and the same instance is added four times, so all
        // four rows share one object.
        GoodsInfoBean bean = new GoodsInfoBean();
        list.add(bean);
        list.add(bean);
        list.add(bean);
        list.add(bean);
    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_onorder_remark);
        mEt = (EditText) view.findViewById(R.id.et_onorder_remark);
        mLv = (ListView) view.findViewById(R.id.lv_onorder_remark);

        adapter = new OnlineRemarkLvAdapter(mContext, list);
        mLv.setAdapter(adapter);

        return view;
    }
}
