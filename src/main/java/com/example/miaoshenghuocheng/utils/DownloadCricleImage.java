/*
 * Crops a bitmap to a circle whose diameter is its shorter side, centred; the context argument is
 * not used.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class DownloadCricleImage {

	// 把头像裁成圆形；没有图片时返回null
	public static Bitmap toRoundBitmapUrl(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is drawn first, and SRC_IN then keeps bitmap pixels only where the circle is,
		// e.g. a 200x100 bitmap gives size 100 and is drawn at x -50, so its middle 100 columns
		// fill the circle.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return output;
	}
}
