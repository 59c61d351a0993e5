/*
 * Shows a tabbed list of online orders built from eight fixed sample beans, with no data fetched
 * from anywhere. initData creates the beans and the shared list, and initView relies on both: the
 * list feeds the adapter, and the tab listener reuses the beans. Picking a tab clears that one
 * list, refills it with the matching beans and passes it to the adapter with the permission,
 * region, line and tab values. Tapping a row opens the detail screen with that bean. refresh lets
 * a caller swap the region value and redraw.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.OrderListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.OrderListBean;
import com.dorlarel.fmjiaju.ui.OnlineOrderDetailActivity;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OnlineOrderFragment extends BaseFragment {

    /**
     * The hosting activity, used as the adapter context and to start the detail screen.
     */
    private BaseActivity mContext;

    private RadioGroup mRg_tab;
    private RadioButton mRb_tenth;
    private ListViewCompat mLv;
    private String[] stringArrays;
    /**
     * One sample order per status; each bean is shown alone under exactly one status tab and all
     * together under the first tab.
     */
    private OrderListBean bean1, bean2, bean3, bean4, bean5, bean6, bean7, bean8;
    /**
     * The single list instance shared with the adapter; it is created in initData and then only
     * cleared and refilled, never replaced.
     */
    private List<OrderListBean> list;
    private OrderListViewAdapter adapter;
    private int permissionType;//权限
    private String regionType;//部门
    private String lineType;//线上线下
    private String tabType;//订单状态
    private ColleagueStoresBean selectStore;
    private ColleagueUsersBean selectGuide;


    @Override
    public void initData() {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        mContext = (BaseActivity) getActivity();
        list = new ArrayList<>();

        bean1 = new OrderListBean();
        bean2 = new OrderListBean();
        bean3 = new OrderListBean();
        bean4 = new OrderListBean();
        bean5 = new OrderListBean();
        bean6 = new OrderListBean();
        bean7 = new OrderListBean();
        bean8 = new OrderListBean();
        // Each bean gets fixed sample values; the status text in each call matches the one tab
        // that later shows that bean alone, e.g. bean1 under the need_pay tab.
        bean1.toOrderListBean("http://p1.gexing.com/G1/M00/EE/AE/rBACFFI1hsmCsH8yAAAmpG1S5TU108_200x200_3.jpg?recache=20131108",
                "1", "小明", "2016-11-25 20:24", "正单", "待付款", "宝5622fa852", "王五", "北京中关村店", "5234",
                "http://img5.imgtn.bdimg.com/it/u=2475712134,1808183543&fm=23&gp=0.jpg");
        bean2.toOrderListBean("", "2", "testuser", "2016-11-15 20:24", "正单", "待发货", "宝5fad622852", "王五", "北京中关村店", "526134",
                "http://img5.imgtn.bdimg.com/it/u=2475712134,1808183543&fm=23&gp=0.jpg");
        bean3.toOrderListBean("http://www.qqbody.com/uploads/allimg/201410/20141005125036.jpg",
                "3", "demo", "2016-11-05 10:24", "正单", "已发货", "宝56bbn2852", "王五", "北京中关村店", "5264",
                "http://img5.imgtn.bdimg.com/it/u=2475712134,1808183543&fm=23&gp=0.jpg");
        bean4.toOrderListBean("http://t2.27270.com/uploads/tu/201607/27/xcjwndzjoam.jpg",
                "4", "赵六", "2016-10-25 15:35", "正单", "待自提", "宝562bad2852", "王五", "北京中关村店", "234",
                "http://img5.imgtn.bdimg.com/it/u=2475712134,1808183543&fm=23&gp=0.jpg");
        bean5.toOrderListBean("http://img.qqbody.com/uploads/allimg/201503/2015030302202018.jpg",
                "5", "孙七", "2016-09-25 17:10", "正单", "待安装", "宝56h4222852", "王五", "北京中关村店", "2634",
                "http://img5.imgtn.bdimg.com/it/u=2475712134,1808183543&fm=23&gp=0.jpg");
        bean6.toOrderListBean("http://t2.27270.com/uploads/tu/201607/27/4j5fydf5p4c.jpg",
                "6", "羊羊羊", "2016-10-18 20:24", "正单", "待回访", "宝5a6aa22852", "王五", "北京中关村店", "28634",
                "http://img5.imgtn.bdimg.com/it/u=2475712134,1808183543&fm=23&gp=0.jpg");
        bean7.toOrderListBean("http://img0.imgtn.bdimg.com/it/u=329665944,2764068006&fm=21&gp=0.jpg",
                "7", "周", "2016-11-10 20:24", "正单", "已完成", "宝5622gae52852", "王五", "北京中关村店", "378434",
                "http://img5.imgtn.bdimg.com/it/u=2475712134,1808183543&fm=23&gp=0.jpg");
        bean8.toOrderListBean("http://e.hiphotos.baidu.com/baike/w%3D268%3Bg%3D0/sign=cf1c8fe912ce36d3a204843602c85dba/0824ab18972bd407a153a0ce7c899e510fb30968.jpg",
                "8", "哈哈", "2016-11-25 20:24", "正单", "已关闭", "宝5622fa28852", "王五", "北京中关村店", "28534",
                "http://img5.imgtn.bdimg.com/it/u=2475712134,1808183543&fm=23&gp=0.jpg");
        // This add order sets the row order of the all tab, and the listener repeats it for that
        // tab.
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);
        list.add(bean6);
        list.add(bean7);
        list.add(bean8);
    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_order);
        mRg_tab = (RadioGroup) view.findViewById(R.id.rg_tabs_order_fragment);
        mRb_tenth = (RadioButton) view.findViewById(R.id.rb_tenth_order_fragment);
        mLv = (ListViewCompat) view.findViewById(R.id.lv_order_fragment);

        // Labels the radio children by index, so the array must not be longer than the group's
        // child count, or getChildAt returns null and setText throws; every child must also be a
        // RadioButton.
        stringArrays = UIUtils.getStringArray(R.array.tab_online_order_names);
        for (int i = 0; i < stringArrays.length; i++) {
            RadioButton rb = (RadioButton) mRg_tab.getChildAt(i);
            rb.setText(stringArrays[i]);
        }
        // Checked before the listener is attached, so it does not fire; the adapter does not exist
        // yet and refreshData would be called on null.
        mRg_tab.check(R.id.rb_first_order_fragment);
        // Hiding the tenth button leaves nine tabs, one for each case in the listener.
        mRb_tenth.setVisibility(View.GONE);

        mRg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing first keeps the tabs from piling onto each other; a checked id that
                // matches no case leaves the list empty and tabType unchanged.
                list.clear();
                switch (checkedId) {
                    case R.id.rb_first_order_fragment:
                        tabType = "order_online_all";
                        list.add(bean1);
                        list.add(bean2);
                        list.add(bean3);
                        list.add(bean4);
                        list.add(bean5);
                        list.add(bean6);
                        list.add(bean7);
                        list.add(bean8);
                        break;
                    case R.id.rb_second_order_fragment:
                        tabType = "order_online_need_pay";
                        list.add(bean1);
                        break;
                    case R.id.rb_third_order_fragment:
                        tabType = "order_online_need_ship";
                        list.add(bean2);
                        break;
                    case R.id.rb_fourth_order_fragment:
                        tabType = "order_online_had_ship";
                        list.add(bean3);
                        break;
                    case R.id.rb_fifth_order_fragment:
                        tabType = "order_online_need_take";
                        list.add(bean4);
                        break;
                    case R.id.rb_sixth_order_fragment:
                        tabType = "order_online_need_install";
                        list.add(bean5);
                        break;
                    case R.id.rb_seventh_order_fragment:
                        tabType = "order_online_need_visit";
                        list.add(bean6);
                        break;
                    case R.id.rb_eighth_order_fragment:
                        tabType = "order_online_completed";
                        list.add(bean7);
                        break;
                    case R.id.rb_ninth_order_fragment:
                        tabType = "order_online_closed";
                        list.add(bean8);
                        break;
                }
                // The adapter is set up later in initView, before the view is returned, so it
                // exists by the time a user can switch tabs.
                adapter.refreshData(list, permissionType, regionType, lineType, tabType);
            }
        });

        // Throws NumberFormatException if the stored post type is not a whole number.
        permissionType = Integer.parseInt(MyApp.getPostType());
        regionType = MyApp.getSP(mContext, "order_type_permission", "");
        // These starting values match the first tab, which is checked above.
        lineType = "order_line_type_online";
        tabType = "order_online_all";
        adapter = new OrderListViewAdapter(mContext, list, permissionType, regionType, lineType, tabType);

        mLv.setAdapter(adapter);
        // Pull to load and pull to refresh are both off because the list is fixed in memory.
        mLv.setPullLoadEnable(false);
        mLv.setPullRefreshEnable(false);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, OnlineOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                // The clicked position minus one indexes the list, so position 1 opens the first
                // order in the current tab; OrderListBean must be Serializable or the cast throws.
                bundle.putSerializable("bean", (Serializable) list.get(position - 1));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    public void refresh(String regionType) {
        //更新regionType并刷新订单列表
        this.regionType = regionType;
        // Skips the redraw when called before initView has built the adapter, but regionType is
        // still kept for later use.
        if (adapter != null) {
            adapter.refreshData(list, permissionType, regionType, lineType, tabType);
        }
    }

    public void setSelectStoreGuide(ColleagueStoresBean store, ColleagueUsersBean guide) {
        //保存选中的门店和导购
        this.selectStore = store;
        this.selectGuide = guide;
    }
}
