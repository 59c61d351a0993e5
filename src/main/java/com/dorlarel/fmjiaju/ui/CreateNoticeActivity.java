/*
 * Collects a notice's subject, content, recipients and up to nine images, then posts them as two
 * JSON form fields to the notice endpoint. Draft text is written to shared preferences before
 * leaving for the picker or image viewer, and onResume reads it back. Images live in a static list
 * that is shared with the image viewer and the picture popup, so the list outlives this activity.
 * Publishing starts on a background thread in upload, which validates and encodes the data. It
 * then hands the result to publish, whose async callback opens NoticeActivity on success.
 */
package com.dorlarel.fmjiaju.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.seceaseui.widget.EaseExpandGridView;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ImagePublishAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.ImageItem;
import com.dorlarel.fmjiaju.bean.NoticeSubmitBean;
import com.dorlarel.fmjiaju.bean.NoticeSubmitConsiBean;
import com.dorlarel.fmjiaju.bean.SubmitFileBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.dialog.SelectPicPopupWindow;
import com.dorlarel.fmjiaju.ui.image.ImageZoomActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.image.ImageUtil;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.util.ConstParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 创建通知
 *
 */
@Deprecated
public class CreateNoticeActivity extends BaseActivity {


	private HeadHelper headHelper; //标题栏
	private RelativeLayout mRl_publish_notice_page; //根布局
	private LinearLayout mLl_people_area; //添加接收人区域
	private LinearLayout mLl_subject_area; //添加主题区域
	private TextView mTv_people;// 点击添加接收人
	private EditText mEt_subject; //编辑通知主题
	private EditText mEt_content; //编辑通知内容
	private EaseExpandGridView mGv; //展示通知图片
	private ImageView mIv_pickimg;
	private ImageView mIv_takeimg;
	private CreateNoticeActivity mContext;
	private ImagePublishAdapter mImageAdapter; //通知图片适配器
	/**
	 * Static, so images survive this activity being finished when the zoom screen opens; the
	 * adapter, popup and preference helpers all hold this same list.
	 */
	public static List<ImageItem> mImageList = new ArrayList<>();   // 临时的暂存图片的地方
	private Calendar calendar;
	/**
	 * 获取到工具类的实例
	 */
	private ImageUtil imageUtil;
	/**
	 * Kept as a field so onActivityResult can ask the same popup for the path of the photo it
	 * produced; it stays null until the add cell is tapped.
	 */
	private SelectPicPopupWindow selectPicPopupWindow;

	private ColleagueUsersDao colleagueUsersDao;


	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_publish_notification );

		mContext = this;
		calendar = Calendar.getInstance();
		//初始化查询本地同事数据库的访问类
		colleagueUsersDao = ColleagueUsersDao.getInstance( mContext );

		// The DAO is created before initView because upload, which initView's publish button
		// triggers, depends on it.
		initView();
	}

	private void initView() {

		headHelper = HeadHelper.with( mContext );
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText( "发布通知" );

		headHelper.mTv_head_right.setVisibility( View.VISIBLE );
		headHelper.mTv_head_right.setText( "发布" );
		headHelper.mTv_head_right.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				CommonUtils.hideSoftKeyboard( mContext ); //收起键盘
				// Reading files and compressing images in upload is kept off the UI thread.
				new Thread( new Runnable() {
					@Override
					public void run() {
						upload();
					}
				} ).start();
			}
		} );

		mRl_publish_notice_page = (RelativeLayout) findViewById( R.id.rl_publish_notification_page ); //根布局
		mLl_people_area = (LinearLayout) findViewById( R.id.ll_people_area_publish_notification );
		mTv_people = (TextView) findViewById( R.id.tv_people_publish_notification );
		mEt_subject = (EditText) findViewById( R.id.et_subject_publish_notification ); //主题栏
		mEt_content = (EditText) findViewById( R.id.et_content_publish_notification ); //内容
		mGv = (EaseExpandGridView) findViewById( R.id.gv_imgs_publish_notification ); //展示图片的 GridView
		mIv_pickimg = (ImageView) findViewById( R.id.iv_pickimg_publish_notification );
		mIv_takeimg = (ImageView) findViewById( R.id.iv_takeimg_publish_notification );


		mLl_people_area.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// 跳转到选择同事界面
				Intent intent = new Intent( mContext, NoticeCollPickActivity.class );
				// Request code 5 is matched in onActivityResult, which then shows the recipient
				// text from preferences.
				mContext.startActivityForResult( intent, 5 );
			}
		} );

		imageUtil = new ImageUtil( this );
		// Must run before the adapter is built so the grid starts with the cached images.
		initImage();    // 回显缓存中的图片
		mImageAdapter = new ImagePublishAdapter( mContext, mImageList );
		mGv.setAdapter( mImageAdapter );
		mGv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
				//避免不小心弹出输入法，打开预览界面让内容遗失。
				CommonUtils.hideSoftKeyboard(mContext );
				// Draft fields are saved first because both branches below leave this screen;
				// getOriginalContent restores them in onResume.
				MyApp.setSP( mContext, "create_notice_subject", mEt_subject.getText().toString().trim() );
				MyApp.setSP( mContext, "create_notice_consignee", mTv_people.getText().toString().trim() );
				MyApp.setSP( mContext, "create_notice_content", mEt_content.getText().toString().trim() );
				// Only a position equal to imageUtil.getDataSize(mImageList) opens the picture
				// popup; for example, if that returns 3 for three images, tapping position 3 adds
				// a picture and positions 0 to 2 open the viewer.
				if ( position == imageUtil.getDataSize( mImageList ) ) {
					//代表选择拍照或者选择相册
					selectPicPopupWindow = new SelectPicPopupWindow( mContext, mRl_publish_notice_page, ConstParam.TAKE_IMAGES_NOTICE, mImageList, "image_list_notice" );
				} else {
					Intent intent = new Intent( mContext, ImageZoomActivity.class );
					// The extras tell the viewer which activity to return to, and under which key
					// it can find the list and the starting index.
					intent.putExtra( "activity", CreateNoticeActivity.class.getName() );  // 当前的activity
					intent.putExtra( "position", "current_img_position" );
					intent.putExtra( "listname", "image_list_notice" );
					intent.putExtra( "current_img_position", position );
					intent.putExtra( "image_list_notice", (Serializable) mImageList );
					startActivity( intent );
					// This screen is closed, so only the saved preferences and the static list
					// carry the draft across.
					finish();
				}
			}
		} );
	}

	/**
	 * 校验输入并整理通知和图片数据后发布
	 */
	private void upload() {

		try {

			//get the user id of whom have been selected
			List<String> consigneesHxIds = MyApp.selectList;
			List<NoticeSubmitConsiBean> consignees = new ArrayList<NoticeSubmitConsiBean>();
			for ( String hxId : consigneesHxIds ) {

				ColleagueUsersBean colleagueUsersBean = colleagueUsersDao.getColleagueByHxId( hxId );
				NoticeSubmitConsiBean bean = new NoticeSubmitConsiBean();
				// Any exception from the lookup, reading a file or encoding lands in the catch
				// below, which hides the wait dialog and shows the failure toast.
				bean.toNoticeSubmitConsiBean( colleagueUsersBean.id, colleagueUsersBean.name, 3, 0, 0 );
				consignees.add( bean );
				CommonUtils.LogPrint( "选中的同事:" + colleagueUsersBean.name + ";id：" + colleagueUsersBean.id );
			}


			String title = mEt_subject.getText().toString().trim();
			String content = mEt_content.getText().toString().trim();

			// Checks run in the order title, then recipients, then content, and only the first
			// failure is reported; none of them stop the recipient lookup above from running
			// first.
			if ( TextUtils.isEmpty( title ) ) {
				mContext.showUiToast( "通知主题不能为空" );
			} else if ( consignees.size() == 0 ) {
				mContext.showUiToast( "请选择收件人" );

			} else if ( TextUtils.isEmpty( content ) ) {
				mContext.showUiToast( "通知内容不能为空" );

			} else {

				NoticeSubmitBean noticeSubmitBean = new NoticeSubmitBean();
				noticeSubmitBean.toNoticeSubmitBean( title, content, MyApp.getUserId_2(), consignees );
				String noticejson = MyApp.getGson().toJson( noticeSubmitBean );


				//处理相册中获取到的图片
				mContext.showUiWait();
				List<SubmitFileBean> fileBeanList = new ArrayList<>();
				int bitmapSize = mImageList.size();
				for ( int i = 0; i < bitmapSize; i++ ) {
					SubmitFileBean fileBean = new SubmitFileBean();
					String path = mImageList.get( i ).sourcePath;
					// Items with an empty path are skipped, so fileBeanList can be shorter than
					// mImageList.
					if ( !TextUtils.isEmpty( path ) ) {


						CommonUtils.LogPrint( "通知图片path==" + path );

						File file = new File( path );
						// Only the last path segment is sent as the name; for example,
						// /sdcard/DCIM/a.jpg gives a.jpg.
						String fileName = file.getName();
						FileInputStream is = new FileInputStream( file );
						//压缩图片
						Bitmap bit = LockImageUtils.compressBySize( is, 400, 400 );

						// The compressed bitmap is sent inline as Base64 in the JSON rather than
						// uploaded as a file part.
						fileBean.src = BitmapHelp.bitmapToBase64( bit, 100 );
						fileBean.name = fileName;

						fileBeanList.add( fileBean );
					}
				}
				String filejson = MyApp.getGson().toJson( fileBeanList );

				CommonUtils.LogPrint( "noticejson==" + noticejson );
				CommonUtils.LogPrint( "filejson==" + filejson );

				publish( noticejson, filejson );
			}

		} catch (Exception e) {
			e.printStackTrace();
			mContext.cancelUiWait();
			mContext.showUiToast( "通知创建失败" );
		}

	}


	/**
	 * 发送请求
	 *
	 * @param noticejson
	 * @param filejson
	 */
	private void publish( String noticejson, String filejson ) {

		mContext.showUiWait();
		// The server receives exactly two form fields, each holding a JSON string built in upload.
		RequestBody formBody = new FormBody.Builder()
				.add( "noticejson", noticejson )
				.add( "filejson", filejson )
				.build();

		Request request = new Request.Builder().url( "https://203.0.113.1:8080/mob/api/sendnotice.do" ).post( formBody ).build();

		// enqueue runs the callbacks on OkHttp's worker thread, which is why UI changes are posted
		// with runOnUiThread.
		MyApp.getOkHttp().newCall( request ).enqueue( new okhttp3.Callback() {
			@Override
			public void onFailure( Call call, IOException e ) {
				mContext.showFailureInfo( mContext, e );
			}

			@Override
			public void onResponse( Call call, Response response ) throws IOException {
				CommonUtils.LogPrint( "我创建通知:" + response );
				// A non-2xx status skips parsing entirely and only the wait dialog is dismissed.
				if ( response.isSuccessful() ) {
					String bodycontent = response.body().string();
					final String body = NetUtils.handleJson( mContext, bodycontent );
					if ( !NetUtils.isEmpty( body ) ) {
						mContext.runOnUiThread(
								new Runnable() {
									@Override
									public void run() {
										// Success depends on a boolean msg field in the body
										// returned by NetUtils.handleJson, not on the HTTP status
										// alone.
										Boolean msg = JSONObject.parseObject( body ).getBoolean( "msg" );
										//显示成功或者失败
										if ( msg ) {
											mContext.showUiToast( "通知创建成功" );
											mContext.openActivity( NoticeActivity.class );
											// Finishing after opening NoticeActivity keeps the
											// completed form off the back stack.
											mContext.finish();
										} else {
											mContext.showUiToast( "通知创建失败" );
										}
									}
								}
						);
					}
				}
				// This runs for every response that reaches onResponse, whether or not the body
				// was usable.
				mContext.cancelUiWait();
			}
		} );
	}


	/*
		读取缓存中的图片数据到图片集合
	 */
	private void initImage() {
		// The temporary entry is read before the regular one, and both fill the same static list.
		imageUtil.getTempFromPref( "image_list_notice", mImageList );
		imageUtil.getPrefImages( "image_list_notice", mImageList );
	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		/*
		重要：保存图片数据，缓存当前的图片集合数据！
		 */
		imageUtil.saveTempToPref( "pref_images_notice", mImageList );

	}
	/*
		回显编辑内容并刷新图片列表
	 */
	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 返显原来的编辑内容
		 */
		getOriginalContent();
		// Android delivers onActivityResult before onResume, so images added there appear once the
		// adapter is told the data changed here.
		imageUtil.notifyDataChanged( mImageAdapter );
	}

	/**
	 * 返显原来的编辑内容
	 */
	private void getOriginalContent() {
		String notice_subject = MyApp.getSP( mContext, "create_notice_subject", "" );
		String notice_content = MyApp.getSP( mContext, "create_notice_content", "" );
		String notice_consignee = MyApp.getSP( mContext, "create_notice_consignee", "" );

		// Only non-empty saved values overwrite the fields, so an empty preference leaves the
		// current text alone.
		if ( !TextUtils.isEmpty( notice_subject ) ) {
			mEt_subject.setText( notice_subject );
		}
		if ( !TextUtils.isEmpty( notice_content ) ) {

			mEt_content.setText( notice_content );
		}
		if ( !TextUtils.isEmpty( notice_consignee ) ) {
			mTv_people.setText( notice_consignee );
		}
	}


	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		if ( resultCode == Activity.RESULT_OK ) {

			switch (requestCode) {
				case ConstParam.TAKE_IMAGES_NOTICE:
					ImageItem item = new ImageItem();
					// A null popup, which happens if no add cell was tapped in this instance,
					// yields a null path and nothing is added.
					item.sourcePath = selectPicPopupWindow != null ? selectPicPopupWindow.getPath() : null;
					//9张图片数据的限制！！
					if ( mImageList.size() < 9 && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty( item.sourcePath ) ) {
						//不为空的时候，添加到图片集合
						mImageList.add( item );
					}
					break;

				case 5:
					// Reads the same preference key the grid click writes, so the recipient label
					// matches the saved draft.
					String notice_consignee = MyApp.getSP( mContext, "create_notice_consignee", "" );
					mTv_people.setText(notice_consignee);//显示选中的同事
					break;
			}
		}
	}

}
