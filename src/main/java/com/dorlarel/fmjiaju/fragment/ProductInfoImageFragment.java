/*
 * Shows the detail images of one product, picked by index from a product list, in a list under the
 * product name. initView must run first, because initList writes to the name view. Tapping an
 * image row opens ZoomImageShowActivity with the tapped position and every detail photo path of
 * the current product.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ProInfoImageListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.CaseProdInfoBean;
import com.dorlarel.fmjiaju.ui.ZoomImageShowActivity;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目：FMJiaju
 * 包名：com.dorlarel.fmjiaju.fragment
 * 描述：产品情景 界面
 */
@Deprecated
public class ProductInfoImageFragment extends BaseFragment {
    private TextView mTv_des;
    private ListView lv_content;

    private BaseActivity mContext;
    private List<CaseProdInfoBean> list;
    private ProInfoImageListViewAdapter adapter;
    /**
     * Index of the product whose images are shown; the click handler reads it, so it follows the
     * latest initList call.
     */
    private int parentPosition = 0;
    protected ArrayList<String> mImageList;

    public void initList(List<CaseProdInfoBean> list, int parentPosition) {
        this.list = list;
        this.parentPosition = parentPosition;
        if (list != null && list.size() > 0) {
            // The first call builds the adapter from the product's detImgs; later calls hand the
            // new product's detImgs to the same adapter.
            if (adapter == null) {
                adapter = new ProInfoImageListViewAdapter(mContext, list.get(parentPosition).detImgs);
            } else {
                adapter.refreshData(list.get(parentPosition).detImgs);
                System.out.println("list.get(parentPosition).detImgs===" + list.get(parentPosition).detImgs);
            }
            // Looks the list view up again from the inflated view if the field is not set.
            if (lv_content == null)
                lv_content = (ListView) view.findViewById(R.id.lv_image_product_info);
            lv_content.setAdapter(adapter);
            mTv_des.setText(list.get(parentPosition).productName);
        }
    }

    @Override
    public View initView() {
        mContext = (BaseActivity) getActivity();
        view = UIUtils.inflate(R.layout.fragment_image_product_info);
        mTv_des = (TextView) view.findViewById(R.id.tv_des_image_product_info);
        lv_content = (ListView) view.findViewById(R.id.lv_image_product_info);
        // Starts as an empty list, so a tap before initList sends an empty path list instead of
        // reading a null field.
        list = new ArrayList<>();
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ZoomImageShowActivity.class);
                intent.putExtra("position", position);
                // Rebuilt on every tap, so it holds the paths of the currently selected product in
                // detImgs order.
                mImageList = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.get(parentPosition).detImgs.size(); i++) {
                        mImageList.add(list.get(parentPosition).detImgs.get(i).photoPath);
                    }
                }
                intent.putStringArrayListExtra("mImageList", mImageList);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
    }
}
