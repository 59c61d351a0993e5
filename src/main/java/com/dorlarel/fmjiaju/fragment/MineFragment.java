/*
 * Builds the personal workbench menu: each row opens another screen, and the refresh row asks for
 * confirmation before reloading customer data through LoginUtils. Which rows show depends on
 * MyApp.getPostType and on fixed hiding in initView. The avatar is loaded from MyApp.getHead at
 * setup and again on every resume.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.ui.AboutLockActivity;
import com.dorlarel.fmjiaju.ui.IndividualInfoEditActivity;
import com.dorlarel.fmjiaju.ui.MineEvaluationActivity;
import com.dorlarel.fmjiaju.ui.MineFeedbackActivity;
import com.dorlarel.fmjiaju.ui.MineSettingActivity;
import com.dorlarel.fmjiaju.ui.MineTuikeActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.LoginUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.AppUtils;
import com.dorlarel.fmjiaju.zxing.activity.CaptureActivity;

/**
 * 个人工作台页面
 *
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	private BaseActivity mContext;
	private ImageView mIv_head;
	private LinearLayout mLl_head_area, mLl_achievement_area, mLl_tuike_area,
			mLl_evaluation_area, mLl_loginweb_area, mLl_about_area,
			mLl_feedback_area, mLl_setting_area;
	private LinearLayout mLl_refresh_area; //刷新数据
	private View mLine_abovepart; //测试职位
	private CustomPopWindow mRefreshPop;//刷新数据弹窗
	private LoginUtils loginUtils;


	@Override
	public void initData() {
	}

	@Override
	public View initView() {
		// mContext is set here rather than in initData, so onClick and onResume depend on initView
		// having run first.
		mContext = (BaseActivity) getActivity();
		view = UIUtils.inflate(R.layout.fragment_main_mine);
		mIv_head = (ImageView) view.findViewById(R.id.iv_head_mine);
		mLl_head_area = (LinearLayout) view.findViewById(R.id.ll_head_area_mine); 
		mLl_achievement_area = (LinearLayout) view.findViewById(R.id.ll_achievement_area_mine); 
		mLl_tuike_area = (LinearLayout) view.findViewById(R.id.ll_tuike_area_mine);
		mLl_evaluation_area = (LinearLayout) view.findViewById(R.id.ll_evaluation_area_mine); 
		mLl_loginweb_area = (LinearLayout) view.findViewById(R.id.ll_loginweb_area_mine); 
		mLl_about_area = (LinearLayout) view.findViewById(R.id.ll_about_area_mine);
		mLl_feedback_area = (LinearLayout) view.findViewById(R.id.ll_feedback_area_mine);
		mLl_setting_area = (LinearLayout) view.findViewById(R.id.ll_setting_area_mine); 
		mLine_abovepart = view.findViewById(R.id.line_abovepart_mine); //测试职位
		mLl_refresh_area = (LinearLayout) view.findViewById(R.id.ll_refresh_area_mine); //刷新数据

		mLl_head_area.setOnClickListener(this);
		mLl_achievement_area.setOnClickListener(this);
		mLl_tuike_area.setOnClickListener(this);
		mLl_evaluation_area.setOnClickListener(this);
		mLl_loginweb_area.setOnClickListener(this);
		mLl_about_area.setOnClickListener(this);
		mLl_feedback_area.setOnClickListener(this);
		mLl_setting_area.setOnClickListener(this);
		mLl_refresh_area.setOnClickListener(this);
		// Visibility by post type is applied only when a post type is stored; with none, the
		// achievement and evaluation rows stay visible.
		if(!TextUtils.isEmpty(MyApp.getPostType())) {
			initPositionShow();
		}

		BitmapHelp.setCircleImage(mContext, MyApp.getHead(), mIv_head);//用户头像
		
		// These three rows are hidden regardless of post type.
		mLl_tuike_area.setVisibility(View.GONE);
		mLl_feedback_area.setVisibility(View.GONE);
		mLl_loginweb_area.setVisibility(View.GONE);

		return view;
	}

	private void initPositionShow() {
		// A stored post type must be a decimal integer, since parseInt throws otherwise. Values 2
		// and 3 keep every row; any other value, for example 1, hides the achievement and
		// evaluation rows and the divider above them.
		switch (Integer.parseInt(MyApp.getPostType())) {
		case 2:
		case 3:
			break;
		default: // 条目 成就和评价不显示
			mLl_achievement_area.setVisibility(View.GONE);
			mLl_evaluation_area.setVisibility(View.GONE);
			mLine_abovepart.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_head_area_mine: // 点击头像
			mContext.openActivity(IndividualInfoEditActivity.class);
			break;
		case R.id.ll_achievement_area_mine:
			// The achievement screen is opened through AppUtils with argument 0 rather than
			// through openActivity.
			AppUtils appUtils = new AppUtils(mContext);
			appUtils.goToFMAchievementActivity(0); //跳转至成就页面
			break;
		case R.id.ll_tuike_area_mine:
			mContext.openActivity(MineTuikeActivity.class);
			break;
		case R.id.ll_evaluation_area_mine:
			mContext.openActivity(MineEvaluationActivity.class);
			break;
		case R.id.ll_loginweb_area_mine: //登录网页版  登录锁信网页版
			Intent intent = new Intent(mContext, CaptureActivity.class);
			// The activity extra tells the scanner that this scan is for web login.
			intent.putExtra("activity", "scan_web_login");
			mContext.startActivity(intent);
			break;
		case R.id.ll_about_area_mine: //关于锁信
			mContext.openActivity(AboutLockActivity.class);
			break;
		case R.id.ll_feedback_area_mine: //反馈
			mContext.openActivity(MineFeedbackActivity.class);
			break;
		case R.id.ll_setting_area_mine: //设置
			mContext.openActivity(MineSettingActivity.class);
			break;
		case R.id.ll_refresh_area_mine: //刷新数据
			// A new popup is made on each tap, and its confirm button closes it through the
			// mRefreshPop field.
			mRefreshPop = new CustomPopWindow(mContext, "刷新数据",
					"此过程耗时较长，确认是否更新?", new View.OnClickListener() {
						@Override
						public void onClick(View v) {///更新数据
							// LoginUtils is built from the stored login name and password, with 2
							// and null as its last arguments. refreshCollCustDd then starts the
							// reload, and the popup closes once that call returns.
							loginUtils = new LoginUtils(mContext, MyApp.getLoginName(), MyApp.getPassWord(), 2, null);

							loginUtils.refreshCollCustDd();
							mRefreshPop.dismiss();
						}
					});
			mRefreshPop.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading the avatar again on each resume makes a head picture changed on another screen,
		// such as the info editor opened from the head row, show on return.
		BitmapHelp.setCircleImage(mContext, MyApp.getHead(), mIv_head);//用户头像
	}
	
}
