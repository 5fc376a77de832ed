/*
 * Vertical index bar of "#" and A to Z, drawn as equal-height cells. A touch maps the finger's
 * height to a cell. Each time the cell changes, the listener gets the letter, the optional dialog
 * TextView shows it, and the cell is redrawn highlighted. Release or cancel clears the highlight
 * and hides the dialog.
 */
package com.drarolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条:按住或滑动时高亮字母、在中间提示框显示并回调
 */
public class SideBar extends View {
	/**
	 * Public and mutable. Its length sets both the cell height in onDraw and the touch mapping, so
	 * a change to it changes both together.
	 */
	public static String[] b = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted entry, or -1 while nothing is touched.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: 540px over 27 entries gives 20px cells, and any remainder is left
		// blank at the bottom.
		int singleHeight = height / b.length;
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		paint.setAntiAlias(true);
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#FFFF8F00") : Color.parseColor("#FF666666"));
			paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// The text baseline sits at the bottom of cell i.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		// 按触点高度定位字母
		final int c = (int) (event.getY() / getHeight() * b.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else {
			setBackgroundColor(Color.parseColor("#40000000"));
			// Fires only when the cell changes, so sliding within one letter calls back once, and
			// an index outside the array is ignored. For example, y=300 on a 540px bar gives
			// 300/540*27 = 15, which is "O".
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
		}
		// Always consumes the event so the bar receives the whole gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
