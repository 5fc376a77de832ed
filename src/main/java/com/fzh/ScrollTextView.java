/*
 * Replaces TextView drawing with a self-scheduling loop once started: each frame draws the text at
 * x, moves it left by STEP pixels and posts another redraw 20 ms later, which is about 100 pixels
 * per second. init sets the wrap-around start point, so it must run before startScroll; until then
 * the view draws as a normal TextView.
 */
package com.fzh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 跑马灯:文字从右向左循环滚动。先 init(屏幕宽度),再 startScroll
 */
public class ScrollTextView extends TextView {
	private static final float STEP = 2f;
	private float viewWidth;
	private float x;
	private boolean isStarting = false;

	public ScrollTextView(Context context) {
		super(context);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(WindowManager windowManager) {
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		// Before layout getWidth() is 0, so the screen width is used as the start point instead.
		viewWidth = getWidth() > 0 ? getWidth() : dm.widthPixels;
		x = viewWidth;
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isStarting) {
			super.onDraw(canvas);
			return;
		}
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		String text = getText().toString();
		float textLength = paint.measureText(text);
		// Centres the text vertically; ascent is negative, so with height 40, ascent -12 and
		// descent 4, y = (40 - 4 + 12) / 2 = 24.
		float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
		canvas.drawText(text, x, y, paint);
		x -= STEP;
		// 完全移出左边后从右边重新进入
		if (x < -textLength) {
			x = viewWidth;
		}
		postInvalidateDelayed(20);
	}
}
