/*
 * Turns touch events into drag steps. Each step measures how far the averaged position of all
 * fingers moved since the last step the listener accepted. A down or a finger-count change resets
 * the reference point. Up or cancel clears it, so no move is reported until the next down.
 */
package com.drarolix.areas;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 拖动手势:每次移动算出所有手指焦点(平均位置)与上一次的差,交给监听者
 */
public class MoveGestureDetector {
	private final SimpleOnMoveGestureListener mListener;
	/**
	 * Null before the first down and after up or cancel. While it is null, moves are ignored.
	 */
	private PointF mFocusLast;
	/**
	 * One instance, overwritten on each event. Callers should copy its values if they need to keep
	 * them.
	 */
	private PointF mFocusDelta = new PointF();

	public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mFocusLast = focus(event);
			mFocusDelta.set(0, 0);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// 手指数变化后焦点会跳动,从新焦点重新计算
			mFocusLast = focus(event);
			mFocusDelta.set(0, 0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mFocusLast != null) {
				PointF current = focus(event);
				mFocusDelta.set(current.x - mFocusLast.x, current.y - mFocusLast.y);
				// The reference point advances only when the listener consumes the move. Otherwise
				// the movement adds up: from (100,100), an unconsumed move to (110,100) followed
				// by a move to (120,100) gives a delta of (20,0).
				if (mListener.onMove(this)) {
					mFocusLast = current;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mFocusLast = null;
			break;
		}
		// Every event is reported as handled.
		return true;
	}

	/**
	 * 上一次处理以来焦点的移动
	 */
	public PointF getFocusDelta() {
		return mFocusDelta;
	}

	/**
	 * Example: two fingers at (0,0) and (100,0), and the second one lifts. The focus becomes (0,0)
	 * rather than (50,0), so the next move does not jump.
	 */
	private static PointF focus(MotionEvent e) {
		// 抬起的那根手指不计入
		int skip = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
		float x = 0, y = 0;
		int count = 0;
		for (int i = 0; i < e.getPointerCount(); i++) {
			if (i == skip) {
				continue;
			}
			x += e.getX(i);
			y += e.getY(i);
			count++;
		}
		// Falls back to the first pointer's position when no pointer was counted, which avoids
		// dividing by zero.
		return count == 0 ? new PointF(e.getX(), e.getY()) : new PointF(x / count, y / count);
	}

	/**
	 * 拖动监听;onMove 返回 true 表示已用掉这次的移动
	 */
	public static class SimpleOnMoveGestureListener {
		/**
		 * The default consumes nothing, so with this base listener deltas build up from the last
		 * reset.
		 */
		public boolean onMove(MoveGestureDetector detector) {
			return false;
		}
	}
}
