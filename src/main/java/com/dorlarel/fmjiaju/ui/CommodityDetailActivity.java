/*
 * Shows one store commodity's detail page. The commodity ("bean") and store id ("type") come from
 * the intent, and share data built from the commodity's image, name and minimum price is kept for
 * the header share button. getCommodityInfo posts the commodity code and store id, then on the UI
 * thread fills the slideshow and image list and shows the first specification's name and price.
 * Tapping the specification area opens a picker popup with the loaded info. The picker returns a
 * "Goods_Specs" index that refreshView uses to show that specification.
 */
package com.dorlarel.fmjiaju.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.CaseDetailListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CommodityImgBean;
import com.dorlarel.fmjiaju.bean.CommodityInfoBean;
import com.dorlarel.fmjiaju.bean.CommodityInfoListBean;
import com.dorlarel.fmjiaju.bean.CommodityListBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.dialog.GoodsDetailSelectPopWindow;
import com.dorlarel.fmjiaju.dialog.SharePopupWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.MyListView;
import com.dorlarel.fmjiaju.widget.SlideShowView;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @tips(废弃)    商品详情页
 */
@Deprecated
public class CommodityDetailActivity extends BaseActivity {
    private CommodityDetailActivity mContext;
    private HeadHelper headHelper;
    private SlideShowView mVp;
    private TextView mTv_title;
    private TextView mTv_originalprice;
    private TextView mTv_nowprice;
    private LinearLayout mLl_labels;
    private TextView mTV_first_label;
    private TextView mTV_second_label;
    private TextView mTV_third_label;
    private LinearLayout mLl_specifications_area;
    private TextView mTv_specifications;
    private MyListView mLv;
    private List<String> imgList;
    private CaseDetailListViewAdapter adapter;
    /**
     * Commodity passed in by the caller. When it is null, no labels, listeners, adapter or request
     * are set up.
     */
    private CommodityListBean bean;
    private String money;
    private String storeId;
    /**
     * Stays null until the detail response is parsed. A specification tap before then gives the
     * popup a null info object.
     */
    private CommodityInfoBean infoBean;
    /**
     * Handed to the specification popup as its starting index.
     */
    private int selectPosition = 0;
    private LinearLayout.LayoutParams params;
    private UMImage image;
    private SharePopupWindow popupWindow;
    /**
     * Share data with keys image, url, title, des, imgurl and type; it stays empty when no
     * commodity was passed in.
     */
    private HashMap<String, Object> map_share;
    private GoodsDetailSelectPopWindow selectPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        mContext = this;
        // initData must run first because initView reads bean and the share button uses map_share.
        initData();
        initView();
    }

    private void initData() {
        bean = (CommodityListBean) getIntent().getSerializableExtra("bean");
        storeId = getIntent().getStringExtra("type");
        money = UIUtils.getString(R.string.money);
        imgList = new ArrayList<>();
        map_share= new HashMap<>();
        if (bean != null) {
            // The same resolved image URL is used for the share image, the "url" entry and
            // "imgurl".
            image = new UMImage(mContext, LockImageUtils.getImageUrl(bean.img));
            map_share.put("image",image);
            map_share.put( "url", LockImageUtils.getImageUrl(bean.img));
            map_share.put( "title", bean.name);
            // Description is the currency string resource followed by the minimum price, e.g. "¥"
            // + "199".
            map_share.put( "des", money + bean.minprice);
            map_share.put( "imgurl", LockImageUtils.getImageUrl(bean.img));
            map_share.put( "type", "sh_commodity" );
        }
    }

    private void initView() {
        initHead();
        mVp = (SlideShowView) findViewById(R.id.vp_goods_detail);

        mTv_title = (TextView) findViewById(R.id.tv_title_goods_detail);

        mTv_originalprice = (TextView) findViewById(R.id.tv_originalprice_goods_detail);

        mTv_nowprice = (TextView) findViewById(R.id.tv_nowprice_goods_detail);

        mLl_labels = (LinearLayout) findViewById(R.id.ll_labels_goods_detail);

        mTV_first_label = (TextView) findViewById(R.id.TV_first_goods_detail);


        mTV_second_label = (TextView) findViewById(R.id.TV_second_goods_detail);

        mTV_third_label = (TextView) findViewById(R.id.TV_third_goods_detail);

        mLl_specifications_area = (LinearLayout) findViewById(R.id.ll_specifications_area_goods_detail);

        mTv_specifications = (TextView) findViewById(R.id.tv_specifications_goods_detail);

        mLv = (MyListView) findViewById(R.id.lv_goods_detail);

        if (bean != null) {
            // isline 1 shows the first label; any other value hides it. The second label is always
            // hidden.
            if (bean.isline.intValue() == 1) {
                mTV_first_label.setVisibility(View.VISIBLE);
            } else {
                mTV_first_label.setVisibility(View.GONE);
            }
            mTV_second_label.setVisibility(View.GONE);
            mTV_third_label.setVisibility(View.VISIBLE);
            // standard 0 shows "标准" and 1 shows "非标". Any other value leaves the label's layout
            // text.
            if (bean.standard.intValue() == 0) {
                mTV_third_label.setText("标准");
            } else if (bean.standard.intValue() == 1) {
                mTV_third_label.setText("非标");
            }

            mLl_specifications_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPop = new GoodsDetailSelectPopWindow(mContext, bean,infoBean, selectPosition,new DataGetListener() {
                        @Override
                        public void onClick(View v,Map<String,Object> map) {
                            // The popup returns the chosen specification index boxed in its map,
                            // and it is unboxed here.
                            int specsPosition = (int) map.get("Goods_Specs");
                            CommonUtils.LogPrint(map+";specsPosition=="+specsPosition);
                            // Redraws title and prices for that specification, reusing the list
                            // from the loaded detail.
                            refreshView(infoBean.list,specsPosition);

                        }
                    });
                    selectPop.showPopupWindow(mContext.findViewById(R.id.ll_area_goods_detail));
                }
            });

            // The adapter starts on the empty imgList and gets the real URLs through refreshData
            // after the response arrives.
            adapter = new CaseDetailListViewAdapter(mContext, imgList);
            mLv.setAdapter(adapter);

            // Called only inside the null check because the request needs bean.code.
            getCommodityInfo();
        }

    }

    /**
     * 获取商品详情
     */
    private void getCommodityInfo() {
        // Posts the commodity code as "ccode" and the store id from the "type" extra as "storeid".
        CommonUtils.LogPrint("ccode=="+bean.code + ";storeid=="+storeId);
        RequestBody body = new FormBody.Builder().add("ccode", bean.code).add("storeid", storeId).build();
        Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/storecommodityinfo.do").post(body).build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("门店商品详情:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsed on the UI thread so infoBean is set before any view uses
                                // it.
                                infoBean = MyApp.getGson().fromJson(body, CommodityInfoBean.class);
                                ArrayList<String> imgs=new ArrayList<String>();
                                // Each image record's fileurl is resolved to a full URL. The same
                                // list feeds both the top slideshow and the list below.
                                for (CommodityImgBean imgBean : infoBean.img) {
                                    imgs.add(LockImageUtils.getImageUrl(imgBean.fileurl));
                                }
                                mVp.initNetViewData(imgs);
                                adapter.refreshData(imgs);
                                // The page first shows specification 0 until the user picks
                                // another in the popup.
                                refreshView(infoBean.list,0);
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
            }
        });


    }

    /**刷新视图信息
     * @param list
     * @param position 选中的规格位置
     */
    private void refreshView(List<CommodityInfoListBean> list,int position) {
        if (list != null && list.size() > 0) {
            // An out-of-range index falls back to 0: position 5 or -1 on a three-item list shows
            // item 0.
            CommodityInfoListBean bean=list.get(position >= 0 && position < list.size() ? position : 0);
            mTv_title.setText(bean.name);
            mTv_nowprice.setText(money + bean.sellprice);
            mTv_originalprice.setText(money + "5000");//TODO 原价
            // setFlags replaces the paint's flags with strike-through so the original price
            // appears crossed out.
            mTv_originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * 初始化titleBar
     */
    private void initHead() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("商品详情");
        headHelper.mIv_head_right.setVisibility(View.VISIBLE);
        headHelper.mIv_head_right.setImageResource(R.drawable.head_share_three);
        // Each tap builds a new share popup from map_share and anchors it to the page's root area.
        headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = new SharePopupWindow(mContext,map_share);
                popupWindow.showPopupWindow(mContext.findViewById(R.id.ll_area_goods_detail));

            }
        });
    }

}
