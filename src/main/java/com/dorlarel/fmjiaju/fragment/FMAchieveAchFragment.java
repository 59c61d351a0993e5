/*
 * Shows achievement items in a two-column grid with pull-down and pull-up turned off. The data is
 * supplied from outside through refreshList. Tapping an item opens the order page for that item's
 * status. The adapter is given type 1, where FMAchieveOrderFragment passes 2.
 */
package com.dorlarel.fmjiaju.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.easemob.seceaseui.widget.EaseExpandGridView;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.AchRecyclerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.FMAchievementBean;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.AppUtils;
import com.dorlarel.fmjiaju.widget.PullRecycleView.BaseAdapter;
import com.dorlarel.fmjiaju.widget.PullRecycleView.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FMAchieveAchFragment extends BaseFragment implements BaseAdapter.OnItemClickListener{

    private LinearLayout mLl_headarea;


    private BaseActivity             mContext;

    private EaseExpandGridView mGv;

    private PullRecyclerView       mRv_ach;


    private List<Object>        showList;
    private AchRecyclerAdapter adapter;




    private int type = 1;



    @Override
    public View initView() {
        // mContext is set here rather than in initData, so it exists only once the view has been
        // built.
        mContext = (BaseActivity) getActivity ();

        view = UIUtils.inflate ( R.layout.view_recycleview );

        mLl_headarea = (LinearLayout) view.findViewById ( R.id.ll_head_area_recycleview );
        mLl_headarea.setVisibility ( View.GONE );

        mRv_ach = (PullRecyclerView) view.findViewById(R.id.recyclerView);
        mRv_ach.setLayoutManager(new GridLayoutManager(mContext,2));
        mRv_ach.setCanPullDown(false);
        mRv_ach.setCanPullUp(false);
        // The adapter keeps the showList created in initData, so initData must run before
        // initView.
        adapter = new AchRecyclerAdapter ( mContext, showList );
        adapter.setType(type);
        adapter.setOnItemClickListener(this);
        mRv_ach.setAdapter ( adapter );



        return view;
    }

    @Override
    public void initData() {
        showList = new ArrayList ();

    }

    /**刷新列表数据
     */
    public void refreshList(List<FMAchievementBean> list) {


        // Calls made before both showList and the adapter exist are ignored, and the data passed
        // in is lost.
        if (showList!=null&&adapter!=null){
            showList.clear();
            // The items are stored as Object and cast back to FMAchievementBean in onItemClick.
            showList.addAll(list);
            adapter.notifyDataSetChanged();
        }


    }


    @Override
    public void onItemClick(int position) {
        // The position indexes showList directly, and that item's status is passed with an empty
        // second argument.
        AppUtils appUtils = new AppUtils(mContext);
            appUtils.goToOrderPage((((FMAchievementBean)showList.get(position)).status),"");

    }

}
