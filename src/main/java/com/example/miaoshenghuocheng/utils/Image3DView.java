/*
 * An ImageView that tilts around its vertical axis by how far its centre lies from its parent's
 * centre, up to 45 degrees at one image width away.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Image3DSwitchView中的图片：离中间越远，绕Y轴转得越多
 */
public class Image3DView extends ImageView {

	private static final float MAX_ANGLE = 45f;
	private Camera camera = new Camera();
	private Matrix matrix = new Matrix();

	public Image3DView(Context context) {
		super(context);
	}

	public Image3DView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		View parent = (View) getParent();
		float w = getWidth(), h = getHeight();
		// Without a parent or before it has a width, it draws flat.
		if (parent == null || w == 0) {
			super.onDraw(canvas);
			return;
		}
		// Ratio is the centre distance in image widths, clamped to -1..1, e.g. a centre 300 pixels
		// right of the parent's centre at width 600 gives 0.5 and a -22.5 degree rotation.
		float ratio = (getLeft() + w / 2 - parent.getWidth() / 2f) / w;
		ratio = Math.max(-1f, Math.min(1f, ratio));
		camera.save();
		camera.rotateY(-ratio * MAX_ANGLE);
		camera.getMatrix(matrix);
		camera.restore();
		// Camera rotates about the origin; the two translations move that pivot to the view's
		// centre.
		matrix.preTranslate(-w / 2, -h / 2);
		matrix.postTranslate(w / 2, h / 2);
		canvas.save();
		canvas.concat(matrix);
		super.onDraw(canvas);
		canvas.restore();
	}
}
