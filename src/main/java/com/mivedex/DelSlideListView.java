/*
 * Handles touches in dispatchTouchEvent and sorts each gesture into a horizontal swipe, a tap or
 * an ordinary vertical scroll. A swipe is consumed by the list itself and ends in onSlide, which
 * changes openPosition; updateDeleteButtons then shows delete_action only on the child at that
 * position. openPosition is the only open-row state, and layoutChildren reapplies it after every
 * layout because rows are recycled.
 */
package com.mivedex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.drarolix.ui.R;

/**
 * 左滑删除列表:向左滑一行(isCandelete 允许时)显示该行的删除按钮 delete_action,向右滑收起并回调 onBack;
 * 单击回调 onSingleTapUp。删除按钮的点击由各行的适配器处理,删除后调用 deleteItem 收起。
 */
public class DelSlideListView extends ListView {
	private OnDeleteListioner mOnDeleteListioner;
	private ListViewonSingleTapUpListenner mSingleTapUpListenner;
	private int mTouchSlop;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	/**
	 * Adapter position, header rows included, of the row whose delete button is shown, or
	 * INVALID_POSITION when none is.
	 */
	private int openPosition = INVALID_POSITION;
	private boolean isHorizontal = false;
	private boolean isMoved = false;

	public DelSlideListView(Context context) {
		super(context);
		init(context);
	}

	public DelSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDeleteListioner(OnDeleteListioner listener) {
		mOnDeleteListioner = listener;
	}

	public void setSingleTapUpListenner(ListViewonSingleTapUpListenner listener) {
		mSingleTapUpListenner = listener;
	}

	/**
	 * 行已删除:收起删除按钮
	 */
	public void deleteItem() {
		openPosition = INVALID_POSITION;
		updateDeleteButtons();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			downPosition = pointToPosition((int) x, (int) y);
			isHorizontal = false;
			isMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a swipe is recognised, the remaining moves are swallowed, so the list neither
			// scrolls nor drags the row.
			if (isHorizontal) {
				return true;
			}
			float dx = Math.abs(x - downX), dy = Math.abs(y - downY);
			if (dx > mTouchSlop || dy > mTouchSlop) {
				isMoved = true;
			}
			// A swipe needs more than the touch slop horizontally and over twice the vertical
			// distance: with a slop of 16, dx 40 and dy 15 count as a swipe, while dx 40 and dy 25
			// do not.
			if (dx > mTouchSlop && dx > dy * 2) {
				isHorizontal = true;
				// 横滑交给本列表,取消行上的按下与点击
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isHorizontal) {
				onSlide(x - downX);
				return true;
			}
			// A tap: the list handles the click first, then a tap on any other row closes the open
			// one.
			if (!isMoved) {
				boolean handled = super.dispatchTouchEvent(ev);
				if (openPosition != INVALID_POSITION && downPosition != openPosition) {
					closeItem();
				}
				if (mSingleTapUpListenner != null) {
					mSingleTapUpListenner.onSingleTapUp();
				}
				return handled;
			}
			// A vertical scroll ends here and goes to ListView unchanged.
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void onSlide(float distance) {
		// A left swipe opens the touched row; a row open before it is hidden by the same update,
		// without onBack.
		if (distance < 0) {
			if (downPosition != INVALID_POSITION && mOnDeleteListioner != null
					&& mOnDeleteListioner.isCandelete(downPosition)) {
				openPosition = downPosition;
				updateDeleteButtons();
			}
		} else if (openPosition != INVALID_POSITION) {
			closeItem();
		}
	}

	/**
	 * Unlike deleteItem, closing reports onBack to the listener.
	 */
	private void closeItem() {
		openPosition = INVALID_POSITION;
		updateDeleteButtons();
		if (mOnDeleteListioner != null) {
			mOnDeleteListioner.onBack();
		}
	}

	/**
	 * 只有滑开的那一行显示删除按钮;返回是否有改动
	 */
	private boolean updateDeleteButtons() {
		boolean changed = false;
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View del = getChildAt(i).findViewById(R.id.delete_action);
			if (del != null) {
				// Child i shows adapter position first + i; rows without delete_action are
				// skipped.
				int visibility = first + i == openPosition ? View.VISIBLE : View.GONE;
				if (del.getVisibility() != visibility) {
					del.setVisibility(visibility);
					changed = true;
				}
			}
		}
		return changed;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// 复用的行要按滑开状态重设删除按钮,有改动时再排一次
		if (updateDeleteButtons()) {
			// A visibility change alters the row's size, so the layout is run again.
			super.layoutChildren();
		}
	}
}
