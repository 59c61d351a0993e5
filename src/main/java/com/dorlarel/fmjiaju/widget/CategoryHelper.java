/*
 * Shows the chosen store and guide in two category TextViews and opens the store or guide list
 * screen when either view is tapped. The constructor reads the earlier choice from the host
 * activity's intent extras "select_store" and "select_guide", finds the two views, and renders
 * them according to the integer parsed from MyApp.getPostType(). Each render stores the shown bean
 * as the view's tag, and the click handlers read those tags back to send the current choice on, so
 * initClickEvent must be called after construction.
 */
package com.dorlarel.fmjiaju.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.ui.GuideListActivity;
import com.dorlarel.fmjiaju.ui.StoreListActivity;
import com.dorlarel.fmjiaju.util.ConstParam;

public class CategoryHelper {
    private TextView mTv_first, mTv_second;
    private BaseFragment mFragment;
    private BaseActivity mContext;
    private View view;
    /**
     * Set once from the intent at construction; later render calls take their own arguments and do
     * not update these fields.
     */
    public ColleagueUsersBean selectGuide;
    public ColleagueStoresBean selectStore;

    /**
     * fragment may be null; when rootView is null the views are looked up in the activity's
     * content view.
     */
    public CategoryHelper(BaseActivity context, BaseFragment fragment, View rootView) {
        mContext = context;
        mFragment = fragment;
        view = rootView;
        initView();
    }

    private void initView() {
        selectStore = (ColleagueStoresBean) mContext.getIntent().getSerializableExtra("select_store");
        selectGuide = (ColleagueUsersBean) mContext.getIntent().getSerializableExtra("select_guide");
        if (view != null) {
            mTv_first = (TextView) view.findViewById(R.id.tv_first_category);
            mTv_second = (TextView) view.findViewById(R.id.tv_second_category);
        } else {
            mTv_first = (TextView) mContext.findViewById(R.id.tv_first_category);
            mTv_second = (TextView) mContext.findViewById(R.id.tv_second_category);
        }
        // Integer.parseInt throws NumberFormatException if the post type is not numeric; values
        // other than 1 and 2 leave both views as the layout defined them.
        switch (Integer.parseInt(MyApp.getPostType())) {
            case 1:
                getManagerStoreGuide(selectStore, selectGuide);
                break;
            case 2:
                getShopkeeperGuide(selectGuide);
                break;
        }
    }

    /**
     * 点击门店, 导购
     */
    public void initClickEvent(final String className, final Boolean storeAllflag) {
        // className is sent as the "activity" extra to every list screen; storeAllflag is sent, as
        // "type", only with the store list.
        mTv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (Integer.parseInt(MyApp.getPostType())) {
                    case 1:
                        //点击门店
                        Intent intent2 = new Intent(mContext, StoreListActivity.class);
                        // The tag holds what the last render stored: for post type 1 a store bean,
                        // or null for all stores.
                        ColleagueStoresBean selectStore2 = (ColleagueStoresBean) mTv_first.getTag();
                        Bundle datas2 = new Bundle();
                        datas2.putSerializable("select_store", selectStore2);
                        intent2.putExtras(datas2);
                        intent2.putExtra("activity", className);
                        intent2.putExtra("type", storeAllflag);
                        // Through a fragment, the store list is started from the fragment's host
                        // activity and no result is expected.
                        if (mFragment != null) {
                            mFragment.getActivity().startActivity(intent2);
                        } else {
                            mContext.startActivity(intent2);
                        }
                        break;
                    case 2:
                        //点击导购
                        ColleagueUsersBean selectGuide1 = (ColleagueUsersBean) mTv_first.getTag();
                        Intent intent1 = new Intent(mContext, GuideListActivity.class);
                        Bundle datas1 = new Bundle();
                        datas1.putSerializable("select_guide", selectGuide1);
                        intent1.putExtras(datas1);
                        intent1.putExtra("activity", className);
                        if (mFragment != null) {
                            // Guide picking returns a result under request code SELECT_GUIDE_INTENT; through the
                            // fragment, the result goes to the fragment rather than the activity.
                            mFragment.startActivityForResult(intent1, ConstParam.SELECT_GUIDE_INTENT);
                        } else {
                            mContext.startActivityForResult(intent1, ConstParam.SELECT_GUIDE_INTENT);
                        }
                        break;
                }

            }
        });
        mTv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击导购
                ColleagueStoresBean selectStore = (ColleagueStoresBean) mTv_first.getTag();
                ColleagueUsersBean selectGuide = (ColleagueUsersBean) mTv_second.getTag();
                Intent intent = new Intent(mContext, GuideListActivity.class);
                Bundle datas = new Bundle();
                datas.putSerializable("select_store", selectStore);
                datas.putSerializable("select_guide", selectGuide);
                intent.putExtras(datas);
                intent.putExtra("activity", className);
                if (mFragment != null) {
                    mFragment.getActivity().startActivity(intent);
                } else {
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * 显示选择的门店和导购，未选门店时显示全部门店。
     */
    public void getManagerStoreGuide(ColleagueStoresBean selectStore, ColleagueUsersBean selectGuide) {
        // Example: store set and guide null gives the store name and a hidden second view; store
        // null gives "全部门店" with a null tag whatever the guide is.
        if (selectStore != null) {//门店选项
            if (selectGuide == null) {//导购为空
                mTv_first.setText(selectStore.name);
                mTv_second.setVisibility(View.GONE);
                mTv_first.setTag(selectStore);
            } else {//导购不为空
                mTv_first.setText(selectStore.name);
                mTv_second.setText(selectGuide.name);
                mTv_second.setVisibility(View.VISIBLE);
                mTv_first.setTag(selectStore);
                mTv_second.setTag(selectGuide);
            }
        } else {
            mTv_first.setText("全部门店");
            mTv_second.setVisibility(View.GONE);
            // A null tag is sent as a null "select_store" extra on the next click.
            mTv_first.setTag(null);
        }
    }


    /**
     * 显示选择的导购，未选时显示全部导购。
     */
    public void getShopkeeperGuide(ColleagueUsersBean selectGuide) {
        // Only the first view is changed here; the second view keeps the visibility the layout
        // gave it.
        if (selectGuide == null) {//导购为空
            mTv_first.setText("全部导购");
            mTv_first.setTag(null);
        } else {//导购不为空
            mTv_first.setText(selectGuide.name);
            mTv_first.setTag(selectGuide);
        }
    }
}
