/*
 * Finger-drawing view that paints strokes into an offscreen bitmap the size of the display.
 * Touch-down starts a new Path, moves extend it with quadratic curves, and touch-up paints it into
 * that bitmap; onDraw draws the bitmap and then the stroke in progress. Each touch point also goes
 * to fingerMatrix, whose min/max getters bound the area that cutBitmap crops before
 * BitmapAmplification scales it. saveBitmap writes the whole, uncropped bitmap as PNG to
 * ConstParam.signatureFile.
 */
package com.dorlarel.fmjiaju.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HandTouchView extends View {

	private Bitmap bitmap = null, myBitmap = null;

	private Paint mPaint = null;

	private Canvas mCanvas = null;

	private Paint mBitmapPaint = null;

	private List<savePath> lists = null;

	private FingerMatrix fingerMatrix = null;

	private float Xi;

	private float Yi;

	private Path path = null;

	private savePath sPath;

	private DisplayMetrics dm = new DisplayMetrics();

	private Bitmap mBitmap;

	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public HandTouchView(Context context) {
		super(context);
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		inter(dm.widthPixels, dm.heightPixels);
	}

	public HandTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		inter(dm.widthPixels, dm.heightPixels);
	}

	public HandTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		inter(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Builds a new w×h ARGB bitmap and canvas and resets paint, path, stroke list and
	 * fingerMatrix; clearCanvas calls it again to wipe the drawing. At 4 bytes per pixel, a
	 * 1080×1920 display needs about 8.3 million bytes.
	 */
	public void inter(int w, int h) {

		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		mCanvas = new Canvas(mBitmap);

		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		path = new Path();

		mPaint = new Paint();

		mPaint.setAntiAlias(true);

		mPaint.setStyle(Paint.Style.STROKE);

		mPaint.setStrokeJoin(Paint.Join.ROUND);

		mPaint.setStrokeCap(Paint.Cap.SQUARE);

		mPaint.setStrokeWidth(15);

		mPaint.setColor(FingerMatrix.colorValue);

		lists = new ArrayList<savePath>();

		fingerMatrix = new FingerMatrix();

		Timer timer = new Timer(true);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		if (path != null) {
			canvas.drawPath(path, mPaint);
		}
		super.onDraw(canvas);
	}

	class savePath {
		Paint paint;

		Path path;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {

			mPaint.setColor(FingerMatrix.colorValue);
			float x = event.getX();
			float y = event.getY();
			if (fingerMatrix == null) {
				fingerMatrix = new FingerMatrix();
				CommonUtils.LogPrint("<staRT>fingerMatrix等于空");
				fingerMatrix.init(x, y);
			} else {
				fingerMatrix.getx(x);
				Log.i("线程", "<等于空>fingerMatrix等于空");
				fingerMatrix.getY(y);
			}
			path = new Path();

			sPath = new savePath(); // 临时变量
			// The stored paint is the shared mPaint object, so a later colour change reaches every
			// saved entry.
			sPath.paint = mPaint;
			sPath.path = path;

			path.moveTo(x, y);
			Xi = x;
			Yi = y;
			invalidate();
		}

			break;
		case MotionEvent.ACTION_MOVE: {
			float X1 = event.getX();
			float Y1 = event.getY();
			if (fingerMatrix != null) {
				fingerMatrix.getx(X1);
				fingerMatrix.getY(Y1);
				Log.i("线程", "fingerMatrix不等于空");
			}
			float j = Math.abs(X1 - Xi);
			float i = Math.abs(Yi - Y1);
			// A point is added only after moving at least 5 pixels on one axis: from (100,100),
			// (103,104) is skipped but (106,101) is added. The previous point becomes the curve's
			// control point.
			if (j >= 5 || i >= 5) {
				path.quadTo(Xi, Yi, X1, Y1);
				Xi = X1;
				Yi = Y1;
			}
			invalidate();
		}
			break;
		case MotionEvent.ACTION_UP: {

			float Mx = event.getX();
			float My = event.getY();

			if (fingerMatrix != null) {
				fingerMatrix.getx(Mx);
				Log.i("线程", "离开" + Mx);
				fingerMatrix.getY(My);

			}
			// The stroke stays in path and is drawn again over the bitmap until the next
			// touch-down.
			mCanvas.drawPath(path, mPaint);

			lists.add(sPath);

			invalidate();
		}
			break;
		default:
			break;
		}
		return true;

	}

	public Bitmap cutBitmap(Bitmap bnBitmap) {
		// 矩阵的最大、最小坐标
		float minx = fingerMatrix.getMinX();
		float miny = fingerMatrix.getMinY();
		float maxy = fingerMatrix.getMaxY();
		float maxX = fingerMatrix.getMaxX();

		CommonUtils.LogPrint("矩阵的坐标信息为："+"-======最大X:" + maxX + "----====最大Y:" + maxy
				+ "----====最小X:" + minx + "----====最小Y:" + miny);
		int cutMinX =0;
		int cutMinY = 0;
		int cutMaxX =0;
		int cutMaxY = 0;
		int offsetPixel=15;
				
		
		// Pads the bounds by 15 pixels and clamps them: min (40,10) and max (200,90) give x
		// 25..215 and y 0..105, a 190×105 region.
		cutMinX = (int) (minx -offsetPixel);
		
		cutMinY = (int) (miny -offsetPixel);
		
		cutMaxX = (int) (maxX + offsetPixel);
		
		cutMaxY = (int) (maxy + offsetPixel);

		if(cutMinX <= 0){
			cutMinX = 0;
		}
		if(cutMinY  <=0){
			cutMinY = 0;
		}
		if(cutMaxX > mBitmap.getWidth()){
			cutMaxX = mBitmap.getWidth()-1;
		}
		if(cutMaxY > mBitmap.getHeight()){
			cutMaxY = mBitmap.getHeight()-1;
		}
		
		int width = cutMaxX-cutMinX;
		int height = cutMaxY-cutMinY;
		
		// Clamping uses mBitmap's size, so bnBitmap must be at least that large.
		Bitmap wBitmap = Bitmap.createBitmap(bnBitmap, cutMinX,
				cutMinY, width, height);

		CommonUtils.LogPrint("剪切图片成功");
		return wBitmap;

	}

	public void saveBitmap() {
		File camerafile = ConstParam.signatureFile;
		try {
			// Open or write failures are only printed, not rethrown.
			FileOutputStream fos = new FileOutputStream(camerafile);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void clearCanvas() {

		// Nothing is reset unless a stroke has been completed since the last reset.
		if (lists != null) {
			if (lists.size() > 0) {

				lists.remove(lists);
				if (mBitmap != null) {
					mBitmap = null;
				}
				path = null;
				inter(dm.widthPixels, dm.heightPixels);
				invalidate();
			}
		}

	}

	/**
	 * Returns null when all four fingerMatrix bounds are 0. Otherwise it crops mBitmap and scales
	 * each axis on its own to 300×220, not keeping the aspect ratio: a 190×105 crop scales by
	 * about 1.58 and 2.10.
	 */
	public Bitmap BitmapAmplification() {

		Bitmap Wbitmap = null;
		if (!IsEmptyBitmapMatrix()) {

			myBitmap = mBitmap;
			if (fingerMatrix != null) {
				myBitmap = cutBitmap(myBitmap);
			}
			if (myBitmap != null) {
				int w = myBitmap.getWidth();
				int h = myBitmap.getHeight();
				CommonUtils.LogPrint("宽" + w + "高" + h);
				float ww = (float) 300 / w;
				float hh = (float) 220 / h;

				Matrix matrix = new Matrix();

				matrix.postScale(ww, hh);
				CommonUtils.LogPrint("可以www");
				Wbitmap = Bitmap.createBitmap(myBitmap, 0, 0, w, h, matrix,
						true);

			}

		}

		return Wbitmap;

	}

	private Boolean IsEmptyBitmapMatrix() {
		// 矩阵的最大、最小坐标
		float minx = fingerMatrix.getMinX();
		float miny = fingerMatrix.getMinY();
		float maxy = fingerMatrix.getMaxY();
		float maxX = fingerMatrix.getMaxX();

		CommonUtils.LogPrint("矩阵的坐标信息为："+"-======最大X:" + maxX + "----====最大Y:" + maxy
				+ "----====最小X:" + minx + "----====最小Y:" + miny);

		Boolean b = null;

		if (maxX == 0 && maxy == 0 && minx == 0 && miny == 0) {
			System.out.println("true");
			b = true;
		} else {
			System.out.println("false");
			b = false;
		}
		return b;
	}

}
