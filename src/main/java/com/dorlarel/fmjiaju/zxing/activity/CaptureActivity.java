/*
 * Builds its screen in code and ties the camera to both the preview surface and the resume state.
 * surfaceCreated and onResume both try to open the camera, openCamera's null check lets only the
 * first succeed, and onPause always closes it. Frames go through onFrame into decode, which shares
 * one zxing reader and the isDecoded and lastText fields. Each decoded text reaches handleDecode
 * on the UI thread, which picks the next step from the extra read in initData.
 */
package com.dorlarel.fmjiaju.zxing.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.ui.VerificationCardActivity;
import com.dorlarel.fmjiaju.ui.WebLoginConfirmActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.lockutil.TrainUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫
 * The camera is the device's: it is opened once the preview surface exists and the screen is resumed,
 * hands each preview frame to onFrame (YUV as the camera gives it), which decodes it with zxing, and is
 * released when the screen pauses. The first decoded text goes, by the "activity" extra,
 * to the web login confirmation (scan_web_login), the training sign-in (scan_sign_train_manager) or
 * the card verification (scan_card_verification); without the extra it is returned as the result
 * under "result". The training sign-in keeps scanning (it closes the screen on success only) and
 * hands each new text on, not the same one again while it stays in view.
 */
public class CaptureActivity extends BaseActivity {

	private CaptureActivity mContext;
	private TextView mTv_title, mTv_hint;
	//扫描来源
	private String activity;
	/**
	 * Reused for every frame; decode resets it in finally after each attempt.
	 */
	private MultiFormatReader multiFormatReader;
	//识别参数（普通取景 / 整帧即条码）
	private Map<DecodeHintType, Object> hints, pureHints;
	//已识别，不再处理后续帧
	private boolean isDecoded = false;
	//上次交出的结果，同一个码留在取景框内时不再交出
	private String lastText;
	private Camera mCamera;
	private SurfaceHolder mHolder;
	//取景画面已就绪
	private boolean hasSurface = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// 标题栏
		FrameLayout head = new FrameLayout(mContext);
		TextView back = new TextView(mContext);
		back.setText("返回");
		back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		back.setTextColor(Color.parseColor("#535353"));
		back.setGravity(Gravity.CENTER);
		back.setPadding(dp2px(15), 0, dp2px(15), 0);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.finish();
			}
		});
		mTv_title = new TextView(mContext);
		mTv_title.setText("扫一扫");
		mTv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTv_title.setTypeface(Typeface.DEFAULT_BOLD);
		mTv_title.setTextColor(Color.parseColor("#333333"));
		mTv_title.setGravity(Gravity.CENTER);
		head.addView(mTv_title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the full-width title so it is drawn on top and takes clicks at the left,
		// while the title stays centred across the whole bar.
		head.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48)));
		// 取景区域
		FrameLayout frame = new FrameLayout(mContext);
		frame.setBackgroundColor(Color.BLACK);
		SurfaceView preview = new SurfaceView(mContext);
		frame.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mHolder = preview.getHolder();
		// The preview can only attach to a created surface, so opening waits for surfaceCreated;
		// hasSurface tells onResume whether it may open directly.
		mHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				hasSurface = true;
				openCamera();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				hasSurface = false;
			}
		});
		mTv_hint = new TextView(mContext);
		mTv_hint.setText("将二维码/条码放入框内，即可自动扫描");
		mTv_hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mTv_hint.setTextColor(Color.WHITE);
		frame.addView(mTv_hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Height 0 with weight 1 gives the viewfinder all the height left under the 48dp bar.
		root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private void initData() {
		// Null when the caller passed no extra, which sends results to the last branch of
		// handleDecode.
		activity = getIntent().getStringExtra("activity");
		multiFormatReader = new MultiFormatReader();
		hints = new HashMap<DecodeHintType, Object>();
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
				BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8));
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		// Copied so that hints itself stays without PURE_BARCODE; the pure set is only the
		// fallback in decode.
		pureHints = new HashMap<DecodeHintType, Object>(hints);
		pureHints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first start the surface does not exist yet, so surfaceCreated opens the camera
		// instead.
		if (hasSurface) {
			openCamera();
		}
	}

	@Override
	public void onPause() {
		// Closing on every pause releases the camera and stops frames while the screen is hidden.
		closeCamera();
		super.onPause();
	}

	/**
	 * 打开相机，预览帧交给 onFrame
	 */
	private void openCamera() {
		// Both surfaceCreated and onResume call this method, so a second call while the camera is
		// open does nothing.
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
			// Only the on-screen preview is turned for portrait; the frame bytes given to the
			// callback keep the preview size's width and height.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);
			final Camera.Size size = mCamera.getParameters().getPreviewSize();
			mCamera.setPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					onFrame(data, size.width, size.height);
				}
			});
			mCamera.startPreview();
		} catch (Exception e) {
			CommonUtils.LogPrint("打开相机失败:" + e);
			// Any failure, such as a missing camera permission or a camera already in use, ends
			// here with only this hint shown.
			mTv_hint.setText("无法打开相机，请检查相机权限");
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// Removing the callback first stops further frames from reaching onFrame before the
			// camera is stopped and released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * 相机预览帧：YUV（NV21 等，前 width*height 字节为亮度）
	 */
	public void onFrame(byte[] yuv, int width, int height) {
		if (isDecoded || yuv == null) {
			return;
		}
		// The crop is the whole frame, and the source reads only the first width*height luminance
		// bytes, so the colour bytes after them are ignored.
		decode(new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false));
	}

	/**
	 * Synchronized so that the shared reader and the isDecoded and lastText fields are touched by
	 * one call at a time.
	 */
	private synchronized void decode(LuminanceSource source) {
		if (isDecoded) {
			return;
		}
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			Result result;
			try {
				// If the pure retry also throws, its ReaderException reaches the outer catch.
				result = multiFormatReader.decode(bitmap, hints);
			} catch (ReaderException e) {
				// 整帧就是一个条码（如条码图片）时再试一次
				result = multiFormatReader.decode(bitmap, pureHints);
			}
			final String text = result.getText();
			// lastText is cleared on a frame without a code. For the training sign-in, frames A,
			// A, none, A therefore hand A on twice: at the first frame and at the fourth.
			if (text.equals(lastText)) {
				return;
			}
			lastText = text;
			// 培训签到被拒后继续扫描，其余来源只处理第一个结果
			isDecoded = !"scan_sign_train_manager".equals(activity);
			// handleDecode starts activities and finishes this one, so it is run on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					handleDecode(text);
				}
			});
		} catch (ReaderException e) {
			// 本帧未识别到（码不在取景框内），等待下一帧
			lastText = null;
		} finally {
			// finally also runs on the early return above, so the reader is reset after every
			// attempt.
			multiFormatReader.reset();
		}
	}

	/**
	 * 处理扫描结果
	 */
	private void handleDecode(String text) {
		CommonUtils.LogPrint("扫描结果:" + text + ";activity=" + activity);
		if ("scan_web_login".equals(activity)) {
			// 登录网页版
			Intent intent = new Intent(mContext, WebLoginConfirmActivity.class);
			intent.putExtra("content", text);
			startActivity(intent);
			finish();
		} else if ("scan_sign_train_manager".equals(activity)) {
			// 培训签到，成功后关闭
			TrainUtils.signTrain(mContext, text, new DataGetListener() {
				// Called back by signTrain; only then does the screen close, and frames keep being
				// decoded until it does.
				@Override
				public void onClick(View v, Map<String, Object> map) {
					mContext.finish();
				}
			});
		} else if ("scan_card_verification".equals(activity)) {
			// 核销卡券
			Intent intent = new Intent(mContext, VerificationCardActivity.class);
			intent.putExtra("cardnum", text);
			startActivity(intent);
			finish();
		} else {
			Intent data = new Intent();
			data.putExtra("result", text);
			// For callers that started this screen for a result; they read the text under
			// "result".
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private int dp2px(float dp) {
		// The cast truncates, so 15dp at density 2.625 (39.375px) becomes 39.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
