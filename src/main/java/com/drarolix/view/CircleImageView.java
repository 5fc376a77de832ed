/*
 * ImageView that clips its drawing to a circle or a rounded rectangle, chosen by type from the
 * type attribute or setType. onDraw rebuilds one path from the current size on each draw and clips
 * the canvas to it before the normal image draw. The corner radius is 10dp unless the borderRadius
 * attribute overrides it.
 */
package com.drarolix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.drarolix.ui.R;

/**
 * 圆形/圆角头像:type 0 为圆形(个人),1 为圆角矩形(战队等)
 */
public class CircleImageView extends ImageView {
	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;
	private int type = TYPE_CIRCLE;
	private int mBorderRadius;
	/**
	 * Reused across draws so onDraw allocates nothing, and reset at the start of each draw.
	 */
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// CENTER_CROP makes the image cover the whole view, so the area the clip keeps is always
		// filled.
		setScaleType(ScaleType.CENTER_CROP);
		mBorderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
			mBorderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, mBorderRadius);
			type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
			a.recycle();
		}
	}

	public void setType(int type) {
		// Redraws only when the type really changes, and any value other than TYPE_ROUND draws as
		// a circle.
		if (this.type != type) {
			this.type = type;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// Before layout there is no size to clip to, so the image draws unclipped.
		if (w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		mPath.reset();
		if (type == TYPE_ROUND) {
			mRect.set(0, 0, w, h);
			mPath.addRoundRect(mRect, mBorderRadius, mBorderRadius, Path.Direction.CW);
		} else {
			// The circle is inscribed in the shorter side: a 100x60 view gets radius 30 centred at
			// (50,30).
			mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		}
		// The clip is saved and restored around the content draw so that it does not affect
		// anything drawn afterwards.
		int save = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
