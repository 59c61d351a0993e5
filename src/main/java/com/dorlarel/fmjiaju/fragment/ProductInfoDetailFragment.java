/*
 * Shows one product, chosen by index from a product list: its photos in a slideshow and its
 * parameters as an expandable list of nine labelled groups. initData creates the group, child and
 * URL lists, and initView builds the views and listeners; both must run before initList. initList
 * fills the slideshow, rebuilds the groups and children, then creates or refreshes the adapter.
 * Tapping a child of the second group calls initList again with that child's index and reports it
 * to ProductInfoActivity, so every region switches to that product. Expanding a group collapses
 * all the others.
 */
package com.dorlarel.fmjiaju.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.MyExpandableListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.CaseProdInfoBean;
import com.dorlarel.fmjiaju.bean.ChildItem;
import com.dorlarel.fmjiaju.bean.GroupItem;
import com.dorlarel.fmjiaju.ui.ProductInfoActivity;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.SlideShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目：FMJiaju
 * 包名：com.dorlarel.fmjiaju.fragment
 * 描述：产品详细 界面
 */
@Deprecated
public class ProductInfoDetailFragment extends BaseFragment {
    private SlideShowView mVp;
    private ExpandableListView mElv;

    private BaseActivity mContext;
    /**
     * Products shown here; the index passed to initList and the child positions of the model group
     * both index into this list.
     */
    private List<CaseProdInfoBean> list;
    private MyExpandableListAdapter adapter;
    /**
     * Nine parameter groups in fixed order; childs holds each group's child rows at the same
     * index.
     */
    private ArrayList<GroupItem> groups;
    private ArrayList<List<ChildItem>> childs;
    private ArrayList<String> urls;

    /**
     * Does nothing for a null or empty list; position must be a valid index, since every helper
     * reads list.get(position).
     */
    public void initList(List<CaseProdInfoBean> list, int position) {
        this.list = list;
        if (list != null && list.size() > 0) {
            System.out.println("list===" + list);
            // 图片区域
            initImages(position);
            // 参数区域
            initDetailData(position);
            // 加载适配器
            initAdapter();
            System.out.println("list===" + list);
        }
    }

    /**
     * 加载适配器
     */
    private void initAdapter() {
        // The adapter is built once and later handed the same groups and childs lists, which
        // initDetailData has just refilled in place.
        if (adapter == null) {
            adapter = new MyExpandableListAdapter(mContext, groups, childs, 4);
        } else {
            adapter.refreshData(groups, childs);
        }
        mElv.setAdapter(adapter);
    }

    /**
     * 图片区域
     */
    private void initImages(int isAll) {
        // 加载图片区域
        urls.clear();
        // The slideshow is re-initialised only when the product has an image list; urls is cleared
        // first so photos of the previous product don't carry over.
        if (list.get(isAll).imgs != null && !"".equals(list.get(isAll).imgs)) {
            for (int i = 0; i < list.get(isAll).imgs.size(); i++) {
                urls.add(list.get(isAll).imgs.get(i).photoPath);
            }
            mVp.initNetViewData(urls);
        }
    }

    @Override
    public View initView() {
        mContext = (BaseActivity) getActivity();
        view = UIUtils.inflate(R.layout.fragment_detail_product_info);
        mVp = (SlideShowView) view.findViewById(R.id.vp_detail_product_info);
        mElv = (ExpandableListView) view.findViewById(R.id.elv_detail_product_info);

        mElv.setGroupIndicator(null);
        mElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Only group 1, the model list, reacts: it has one child per product in list
                // order, so childPosition is also the product index, e.g. tapping the third model
                // re-renders list.get(2).
                if (groupPosition == 1) {
                    ((BaseActivity) getActivity()).centerToast("选中的是：" + childPosition + "项，内容为：" + childs.get(groupPosition).get(childPosition).text);
                    // 刷新图片区域
                    initList(list, childPosition);
                    // Passes the new product index to ProductInfoActivity through its static
                    // setter.
                    ProductInfoActivity.setPosition(childPosition);
                }

                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
        /*
        * 点击组项,则收起其它项
        * */
        mElv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing every other index after each expansion keeps at most one group open.
                for (int i = 0; i < groups.size(); i++) {
                    if (groupPosition != i) {// 关闭其他分组
                        mElv.collapseGroup(i);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Created once here and reused; initDetailData and initImages clear and refill these lists
        // rather than replacing them, which the adapter depends on.
        groups = new ArrayList<GroupItem>();
        childs = new ArrayList<List<ChildItem>>();
        urls = new ArrayList<>();
    }

    /**
     * 参数区域
     */
    private void initDetailData(int isAll) {
        // Cleared first so a new selection replaces the nine groups instead of appending to them.
        groups.clear();
        childs.clear();

        GroupItem group1 = new GroupItem();
        group1.setType("产品名称");
        group1.setDes(list.get(isAll).productName);
        GroupItem group2 = new GroupItem();
        group2.setType("型号");
        group2.setDes(list.get(isAll).productSpec);
        GroupItem group3 = new GroupItem();
        group3.setType("单位");
        group3.setDes(list.get(isAll).productUnit);
        GroupItem group4 = new GroupItem();
        group4.setType("宽、高、深");
        // Dimensions are joined with '*', e.g. width 120, height 80 and depth 40 give 120*80*40.
        group4.setDes(list.get(isAll).productWidth + "*" + list.get(isAll).productHeight + "*" + list.get(isAll).productDeep);
        GroupItem group5 = new GroupItem();
        group5.setType("价格");
        group5.setDes(list.get(isAll).price);
        GroupItem group6 = new GroupItem();
        group6.setType("工期");
        group6.setDes(list.get(isAll).cycle);
        GroupItem group7 = new GroupItem();
        group7.setType("材质");
        group7.setDes(list.get(isAll).materialName);
        GroupItem group8 = new GroupItem();
        group8.setType("颜色");
        group8.setDes(list.get(isAll).colorName);
        GroupItem group9 = new GroupItem();
        group9.setType("备注");
        group9.setDes(list.get(isAll).remark);

        groups.add(group1);
        groups.add(group2);
        groups.add(group3);
        groups.add(group4);
        groups.add(group5);
        groups.add(group6);
        groups.add(group7);
        groups.add(group8);
        groups.add(group9);

        List<ChildItem> child1 = new ArrayList<>();
        List<ChildItem> child2 = new ArrayList<>();
        List<ChildItem> child3 = new ArrayList<>();
        List<ChildItem> child4 = new ArrayList<>();
        List<ChildItem> child5 = new ArrayList<>();
        List<ChildItem> child6 = new ArrayList<>();
        List<ChildItem> child7 = new ArrayList<>();
        List<ChildItem> child8 = new ArrayList<>();
        List<ChildItem> child9 = new ArrayList<>();

        // The model group lists the spec of every product, not only the selected one, so it works
        // as the product picker that onChildClick reads.
        for (int i = 0; i < list.size(); i++) {
            ChildItem childItem = new ChildItem();
            childItem.text = list.get(i).productSpec;
            child2.add(childItem);
        }
        // 初始化价格区域
        if (list.get(isAll).prices != null && !"".equals(list.get(isAll).prices)) {
            // Price group children come from the selected product's price entries, with the price
            // name stored in year and the amount in text.
            for (int i = 0; i < list.get(isAll).prices.size(); i++) {
                ChildItem childItem = new ChildItem();
                childItem.year = list.get(isAll).prices.get(i).priceName;
                childItem.text = list.get(isAll).prices.get(i).price;
                child5.add(childItem);
            }
        }
        // childs must line up with groups by index; the seven other lists stay empty, so those
        // groups expand to nothing.
        childs.add(child1);
        childs.add(child2);
        childs.add(child3);
        childs.add(child4);
        childs.add(child5);
        childs.add(child6);
        childs.add(child7);
        childs.add(child8);
        childs.add(child9);
        System.out.println("groups==" + groups + ";===childs===" + childs);
    }
}
