/*
 * Shows the signed-in user's head image, name, sex and phone, all read from MyApp, and lets each
 * one be changed. Name, sex and phone are edited in separate activities started with request codes
 * 1, 2 and 3. Only the returned text is shown here. For the head image, a popup lets the user take
 * or pick a photo. Both results go to cropPhoto, which asks for a 200x200 crop returned under code
 * 7. That bitmap is uploaded by updateUserImg. On success the returned URL is written to MyApp and
 * to the local colleague table. initData must run before any upload, since the upload callback
 * uses colleagueUsersDao.
 */
package com.dorlarel.fmjiaju.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.UrlBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.dialog.HeadImageSelectPopupWindow;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//个人信息设置界面
public class IndividualInfoEditActivity extends BaseActivity implements View.OnClickListener{
	
	private HeadHelper headHelper;
	private IndividualInfoEditActivity mContext;
	private LinearLayout mLl_headImage_area;//头像区域
	private ImageView mRound_image;//头像
	private RelativeLayout mRl_name_area,mRl_sex_area,mRl_phone_area;//姓名区域，性别区域,手机号码区域
	private TextView mTv_name,mTv_sex,mTv_phone;//姓名，性别，手机号码
	/**
	 * The last values returned by the name, sex and phone editors.
	 */
	private String name_get,sex_get,phone_get;//界面获取到的姓名，性别，手机号码
	private TextView mTv_modify_password;//修改手机登录授权码
	
	private HeadImageSelectPopupWindow mPopupWindow;
	private Bitmap head_bitmap;
	private ColleagueUsersDao colleagueUsersDao;
	private AlertDialog dialog;
	protected long length;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info_edit);
		mContext = this;
		initView();
		initData();
	}
	
	private void initData(){
		
		BitmapHelp.setCircleImage(mContext, MyApp.getHead(), mRound_image);
		mTv_name.setText(MyApp.getUserName());
		mTv_sex.setText(MyApp.getUserSex());
		mTv_phone.setText(MyApp.getUserPhone());
		colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);
		
	}
	
	private void initView(){
		headHelper=HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);//设置标题栏背景为白色
		headHelper.mHead_title.setText("个人资料");
		
		mLl_headImage_area=(LinearLayout) findViewById(R.id.ll_headImage_area_personal_info_edit);
		mRound_image=(ImageView) findViewById(R.id.round_image_personal_info_edit);
		mRl_name_area=(RelativeLayout) findViewById(R.id.rl_name_area_personal_info_edit);
		mTv_name=(TextView) findViewById(R.id.tv_name_personal_info_edit);
		mRl_sex_area=(RelativeLayout) findViewById(R.id.rl_sex_area_personal_info_edit);
		mTv_sex=(TextView) findViewById(R.id.tv_sex_personal_info_edit);
		mRl_phone_area=(RelativeLayout) findViewById(R.id.rl_phone_area_personal_info_edit);
		mTv_phone=(TextView) findViewById(R.id.tv_phone_personal_info_edit);
		mTv_modify_password=(TextView) findViewById(R.id.tv_modify_password_personal_info_edit);
		
		mLl_headImage_area.setOnClickListener(this);
		mRl_name_area.setOnClickListener(this);
		mRl_sex_area.setOnClickListener(this);
		mRl_phone_area.setOnClickListener(this);
		mTv_modify_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_headImage_area_personal_info_edit:
			// A new popup is built on each tap. It gets ConstParam.cameraFile, the same file that
			// the TAKE_PHOTO_PARAMS branch later crops.
			mPopupWindow = new HeadImageSelectPopupWindow(mContext,
					ConstParam.cameraFile);
			// 显示窗口
			mPopupWindow.showPopupWindow(mContext
					.findViewById(R.id.ll_area_personal_info_edit));
			break;
		case R.id.rl_name_area_personal_info_edit:
			// Request codes 1, 2 and 3 must match the cases in onActivityResult, or the returned
			// values are dropped.
			intent=new Intent(mContext, EditNameActivity.class);
			intent.putExtra("name", mTv_name.getText());
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_sex_area_personal_info_edit:
			intent=new Intent(mContext, EditSexActivity.class);
			intent.putExtra("position", 2);
			intent.putExtra("sex", mTv_sex.getText());
			startActivityForResult(intent, 2);
			break;
		case R.id.rl_phone_area_personal_info_edit:
			intent=new Intent(mContext,EditPhoneActivity.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.tv_modify_password_personal_info_edit:
			openActivity(EditModifyPasswordActivity.class);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled editor or crop, is ignored. super
		// is still called in every case.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case 1:
				name_get=data.getStringExtra("name");
				mTv_name.setText(name_get);
				break;
			case 2:
				sex_get=data.getStringExtra("sex");
				mTv_sex.setText(sex_get);
				break;
			case 3:
				phone_get=data.getStringExtra("phone");
				mTv_phone.setText(phone_get);
				break;
			case ConstParam.TAKE_PHOTO_PARAMS:
				// The camera result carries no image data, so the crop reads the photo from
				// ConstParam.cameraFile. A picked photo is cropped from the content Uri in the
				// returned Intent.
				cropPhoto(Uri.fromFile(ConstParam.cameraFile));
				break;
			case ConstParam.PICK_PHOTO_PARAMS:
				cropPhoto(data.getData());
				break;
			// Code 7 is the crop request from cropPhoto. Because return-data is true, the cropped
			// bitmap arrives in the "data" extra and not as a file.
			case 7:
			    //处理裁剪后的图片
        		if (data!=null) {
    				Bundle extras = data.getExtras();
    				head_bitmap = extras.getParcelable("data");

    				if (head_bitmap != null) {
						// The bitmap is encoded to a string by BitmapHelp.bitmaptoString so that
						// it can travel as a form field.
						updateUserImg(head_bitmap, BitmapHelp.bitmaptoString(head_bitmap, 100));
					}
							
        		}
        		break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void updateUserImg(final Bitmap head_bitmap,String image) {
    	// The wait indicator shown here is cleared by cancelUiWait at the end of onResponse. The
    	// form sends the user id, the encoded image and the fixed type ".png".
    	showUiWait();
		RequestBody formBody = new FormBody.Builder()
				.add("lockUserID", MyApp.getUserId_2())
				.add("img", image)
				.add("imgtype", ".png")
				.build();

		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/userimg.do")
				.post(formBody)
				.build();

		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
			
			@Override
			public void onFailure(Call call, IOException arg1) {
				mContext.showFailureInfo(mContext, arg1);
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("个人信息修改接口:"+response);
				if (response.isSuccessful()) {
    				String bodycontent = response.body().string();
    				String body=NetUtils.handleJson(mContext, bodycontent);
    				if (!NetUtils.isEmpty(body)) {
    					final UrlBean gsonInfo=MyApp.getGson().fromJson(body, UrlBean.class);
                    	// Success is judged only by a non-empty url in the parsed reply; otherwise
                    	// a failure toast is shown.
                    	if (!TextUtils.isEmpty(gsonInfo.url)) {
                    		
                    		mContext.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// MyApp is updated first, so that setCircleImage loads the new
									// URL. The user's row in the local colleague table is then
									// given the same head URL.
									MyApp.setHead(gsonInfo.url);
	                    			BitmapHelp.setCircleImage(mContext,MyApp.getHead(),mRound_image);
	                    			
	                    			//更新头像后，同步本库的user表数据
	                    			ColleagueUsersBean colleagueUsersBean=colleagueUsersDao.getColleagueByid(MyApp.getUserId_2());
	                    			colleagueUsersBean.head=gsonInfo.url;
	                    			colleagueUsersDao.updateColleague(MyApp.getUserId_2(), colleagueUsersBean);
	                    			centerToast("头像更新成功");
								}
							});

						}else {
							mContext.showUiToast("头像更新失败");
						}
    				}
				}
				// Runs at the end of every onResponse, whether the upload succeeded, failed or
				// returned an empty body.
				cancelUiWait();
			}
		});
	}
	
	//裁剪图片
	public void cropPhoto(Uri uri) {
		// Asks the system crop activity for a 1:1 crop scaled to 200x200. return-data puts the
		// bitmap into the result Intent, which comes back to onActivityResult under request code
		// 7.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 7);
	}
	
	
}
