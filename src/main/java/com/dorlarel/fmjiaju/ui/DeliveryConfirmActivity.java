/*
 * Shows a pick-up confirmation screen for goods that initData builds in memory and initView binds
 * to a ListView through DeliveryConfirmLvAdapter. initData must run first because the adapter is
 * created from the list. The confirm button only shows a success HUD and leaves the screen open.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.DeliveryConfirmLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.svprogresshud.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：确认提货
 */
@Deprecated
public class DeliveryConfirmActivity extends BaseActivity {
	private HeadHelper headHelper;
	private DeliveryConfirmActivity mContext;
	private ListView mLv;
	private Button mBt_confirm;
	private List<GoodsInfoBean> list;
	private DeliveryConfirmLvAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_confirm);
		mContext = this;
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		list = new ArrayList<GoodsInfoBean>();
		//标签对应的集合
		List<String> labels1 = new ArrayList<String>();
		List<String> labels2 = new ArrayList<String>();
		List<String> labels3 = new ArrayList<String>();
		// Each label list becomes one bean's tags: bean1 gets two, bean2 three and bean3 one.
		labels1.add("电商商品");
		labels1.add("自建商品");
		labels2.add("电商商品");
		labels2.add("自建商品");
		labels2.add("非标");
		labels3.add("非标");
		//对应标签下的图片集合
		List<String> imgs = new ArrayList<String>();
		// All three beans receive this whole list as their image set; entries 0 to 2 also serve as
		// each bean's first, single-image argument.
		imgs.add("http://img2.imgtn.bdimg.com/it/u=127503533,3529063077&fm=21&gp=0.jpg");
		imgs.add("http://img1.2345.com/duoteimg/zixunImg/local/2016/02/02/1454387395311.jpg");
		imgs.add("http://img5q.duitang.com/uploads/blog/201403/09/20140309132941_XHM4N.thumb.700_0.jpeg");
		imgs.add("http://www.juzi2.com/uploads/allimg/130520/1_130520171239_1.jpg");
		imgs.add("http://pic3.16pic.com/00/07/07/16pic_707180_b.jpg");
		//对应的规格
		List<String> specifications = new ArrayList<String>();
		specifications.add("A款淋雨屏");
		specifications.add("B款淋雨屏");
		specifications.add("C款淋雨屏");
		//对应的颜色
		List<String> color = new ArrayList<String>();
		color.add("红色");
		color.add("蓝色");
		color.add("白色");
		color.add("绿色");
		//对应商品信息
		GoodsInfoBean bean1 = new GoodsInfoBean();
		GoodsInfoBean bean2 = new GoodsInfoBean();
		GoodsInfoBean bean3 = new GoodsInfoBean();
		//填充对应数据
		bean1.toString(
				imgs.get(0),
				"商品管理淋雨屏", "500", "300", labels1, imgs, "20160930-A", specifications, color);
		// GoodsInfoBean's toString overload with these arguments fills the bean. Every bean is
		// given the same imgs, specifications and color lists; only name, the two price strings,
		// labels and code differ.
		bean2.toString(
				imgs.get(1),
				"商品管理桌子", "400", "200", labels2, imgs, "20160930-B", specifications, color);
		bean3.toString(
				imgs.get(2),
				"商品管理喷头", "800", "600", labels3, imgs, "20160930-C", specifications, color);
		//添加到集合中
		list.add(bean1);
		// The same three bean objects are added four times, giving 12 rows in the order bean1,
		// bean2, bean3, repeated. Changing one bean changes every row that holds it; for example,
		// bean1 backs rows 0, 3, 6 and 9.
		list.add(bean2);
		list.add(bean3);
		list.add(bean1);
		list.add(bean2);
		list.add(bean3);
		list.add(bean1);
		list.add(bean2);
		list.add(bean3);
		list.add(bean1);
		list.add(bean2);
		list.add(bean3);
	}

	/**
	 *  初始化控件
	 */
	private void initView() {
		//顶部导航栏
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("确认提货");

		mLv = (ListView) findViewById(R.id.lv_delivery_confirm);
		mBt_confirm = (Button)findViewById(R.id.bt_confirm_delivery_confirm);

		//设置适配器
		adapter = new DeliveryConfirmLvAdapter(mContext, list);
		mLv.setAdapter(adapter);

		//确认提货
		mBt_confirm.setOnClickListener(new View.OnClickListener() {
			// mwait is the progress HUD inherited from BaseActivity. The success status is shown
			// with the Clear mask type, and the activity is not finished afterwards.
			@Override
			public void onClick(View v) {
				//显示提示框
				mwait.showSuccessWithStatus("确认提货成功", SVProgressHUD.SVProgressHUDMaskType.Clear);
			}
		});
	}
}
