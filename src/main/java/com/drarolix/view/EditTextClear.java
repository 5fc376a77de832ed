/*
 * EditText that shows a clear icon as its right compound drawable only while it has focus and
 * holds text, and empties itself when the icon is tapped. Focus changes and text changes both
 * recompute the icon's visibility. hasFoucs remembers the focus state, so text changed without
 * focus leaves the icon hidden.
 */
package com.drarolix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.drarolix.ui.R;

/**
 * 带清除按钮的输入框:有焦点且有内容时右侧显示清除图标,点击清空
 */
public class EditTextClear extends EditText implements View.OnFocusChangeListener, TextWatcher {
	private Drawable mClearDrawable;
	private boolean hasFoucs;

	public EditTextClear(Context context) {
		this(context, null);
	}

	public EditTextClear(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EditTextClear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right drawable. A drawable set in the layout is reused; otherwise the
		// default delete icon is loaded.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.ic_delete);
		}
		// The icon is a square 1.2 times the text size, so 20px text gives a 24px icon.
		int size = (int) (getTextSize() * 1.2f);
		mClearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Checked only on release and only while the icon is shown, so a tap where a hidden icon
		// would sit gets normal handling.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 点在清除图标上
			if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
				// The hit area is the band between the icon's left edge (width minus total right
				// padding) and the plain right padding. The event is consumed, so no cursor move
				// follows.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
