/*
 * Turns text into QR and Code 128 bitmaps. Both public methods check their input and then share
 * encode, which asks zxing for a bit matrix and paints set cells black and the rest white. The bar
 * code can also get its text drawn on a white strip below it. Every failure gives null rather than
 * an exception.
 */
package com.dorlarel.fmjiaju.zxing.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.dorlarel.fmjiaju.util.CommonUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码、条形码图片（zxing）
 */
public class EncodeBitmapHelper {

	/**
	 * 二维码
	 *
	 * @return the QR code of content, or null if it cannot be encoded
	 */
	public static Bitmap createQRImage(String content, int width, int height) {
		if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// A margin of 1 keeps a one-module quiet zone around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		return encode(content, BarcodeFormat.QR_CODE, width, height, hints);
	}

	/**
	 * 条形码（Code 128）
	 *
	 * @param displayCode 是否在条形码下方显示内容
	 * @return the bar code of contents, or null if it cannot be encoded (e.g. Chinese characters)
	 */
	public static Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight, boolean displayCode) {
		if (TextUtils.isEmpty(contents) || desiredWidth <= 0 || desiredHeight <= 0) {
			return null;
		}
		// No hints are passed, so Code 128 uses zxing's default margin and character set.
		Bitmap barcode = encode(contents, BarcodeFormat.CODE_128, desiredWidth, desiredHeight, null);
		if (barcode == null || !displayCode) {
			return barcode;
		}
		// 条形码下方加上文字
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
		// The strip is 1.5 text sizes high: 14sp at a scaled density of 2 is 28px, so the strip is
		// 42px.
		int textHeight = (int) (textSize * 1.5f);
		Bitmap result = Bitmap.createBitmap(barcode.getWidth(), barcode.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(barcode, 0, 0, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// The baseline sits one text size below the bar code, which leaves half a size under it
		// for descenders.
		canvas.drawText(contents, barcode.getWidth() / 2f, barcode.getHeight() + textSize, paint);
		return result;
	}

	private static Bitmap encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, Object> hints) {
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
			// Width and height are taken from the matrix, which can differ from the size asked
			// for.
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Row-major order: pixel (x, y) is at y*w + x, the layout setPixels expects
					// with stride w.
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (WriterException | IllegalArgumentException e) {
			CommonUtils.LogPrint("生成" + format + "失败:" + e);
			return null;
		}
	}
}
