/*
 * TextView whose text is drawn rotated by DEGREES about its centre. Measurement and layout stay
 * unrotated.
 */
package com.drarolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 角标文字:绕中心旋转 -45 度绘制(如"已报名")
 */
public class RotateTextView extends TextView {
	private static final int DEGREES = -45;

	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saved and restored so that the rotation applies only to this text draw.
		canvas.save();
		canvas.rotate(DEGREES, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
