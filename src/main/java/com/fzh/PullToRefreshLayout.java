/*
 * Container that moves a header, content and footer together, so dragging past the content's top
 * or bottom reveals the header or footer. dispatchTouchEvent turns finger movement into pullDownY
 * or pullUpY and a state. onLayout shifts all three children by the offset, and backRunnable
 * animates it back after release. Releasing past the header or footer height enters REFRESHING or
 * LOADING and calls the listener. The caller then reports the outcome with refreshFinish or
 * loadmoreFinish, which shows the result for a second before collapsing.
 */
package com.fzh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.ui.R;

/**
 * 下拉刷新、上拉加载的容器:子视图依次为头部(refresh_head)、内容、尾部(load_more);
 * 布局里只放内容时自动加上头部和尾部。内容为列表时在顶端才能下拉、在底端才能上拉。
 */
public class PullToRefreshLayout extends RelativeLayout {
	public static final int INIT = 0;
	public static final int RELEASE_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	public static final int RELEASE_TO_LOAD = 3;
	public static final int LOADING = 4;
	public static final int DONE = 5;
	/**
	 * Result codes for refreshFinish and loadmoreFinish. They reuse the values of INIT and
	 * RELEASE_TO_REFRESH but form a separate set.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;
	/** 手指移动距离与下拉距离之比 */
	private static final float RADIO = 2f;

	private int state = INIT;
	private OnRefreshListener mListener;
	private float downY, lastY;
	/**
	 * Current downward offset in px, 0 or more. pullUpY is 0 or less, and at most one of the two
	 * is nonzero at a time.
	 */
	private float pullDownY = 0;
	private float pullUpY = 0;
	/**
	 * Header and footer heights, read on the first layout. Pulling past them arms a refresh or
	 * load, and backRunnable holds the offset at them while the work runs.
	 */
	private float refreshDist = 0;
	private float loadmoreDist = 0;
	/**
	 * Makes the heights get read only once, on the first onLayout.
	 */
	private boolean isLayout = false;
	/**
	 * True while the current gesture is moving the children; MOVE events are then turned into
	 * cancels for the content.
	 */
	private boolean pulling = false;

	private View refreshView, pullableView, loadmoreView;
	private TextView refreshStateTextView, loadStateTextView;
	private View pullView, refreshingView, loadingView, pullUpView;
	private ImageView refreshStateImageView, loadStateImageView;

	private Handler handler = new Handler();
	/**
	 * Reposts itself every 10ms until the target is reached. Each step closes a third of the
	 * remaining gap, but never less than 8px. From 100px with target 0: 66.7, 44.4, 29.6, 19.7,
	 * 11.7, 3.7, then clamped to 0.
	 */
	private Runnable backRunnable = new Runnable() {
		@Override
		public void run() {
			// 逐步回弹;刷新/加载中时停在头部/尾部高度
			boolean more = false;
			if (pullDownY > 0) {
				float target = state == REFRESHING ? refreshDist : 0;
				pullDownY = Math.max(target, pullDownY - Math.max(8, (pullDownY - target) / 3));
				more = pullDownY > target;
				// Back at rest and not busy, so texts and icons return to the idle pull prompts.
				if (pullDownY <= 0 && state != REFRESHING && state != LOADING) {
					changeState(INIT);
				}
			} else if (pullUpY < 0) {
				float target = state == LOADING ? -loadmoreDist : 0;
				pullUpY = Math.min(target, pullUpY + Math.max(8, (target - pullUpY) / 3));
				more = pullUpY < target;
				if (pullUpY >= 0 && state != REFRESHING && state != LOADING) {
					changeState(INIT);
				}
			}
			// Each step runs onLayout again, which reads the new offset.
			requestLayout();
			if (more) {
				handler.postDelayed(this, 10);
			}
		}
	};

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Fewer than three children means only the content was declared, so the header is added in
		// front and the footer at the end. Everything after relies on the order header, content,
		// footer.
		if (getChildCount() < 3) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			addView(inflater.inflate(R.layout.refresh_head, this, false), 0);
			addView(inflater.inflate(R.layout.load_more, this, false));
		}
		refreshView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		refreshStateImageView = (ImageView) refreshView.findViewById(R.id.state_iv);
		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		loadStateImageView = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		// Sets the idle texts and icons before the first drag.
		changeState(INIT);
	}

	/**
	 * 刷新结束;result 为 SUCCEED(0) 或 FAIL(1),提示片刻后收起头部
	 */
	public void refreshFinish(int refreshResult) {
		setVisible(refreshingView, false);
		setText(refreshStateTextView, refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
		if (refreshStateImageView != null) {
			refreshStateImageView.setImageResource(refreshResult == SUCCEED ? R.drawable.refresh_succeed
					: R.drawable.refresh_failed);
			refreshStateImageView.setVisibility(View.VISIBLE);
		}
		finishLater();
	}

	/**
	 * 加载结束;result 为 SUCCEED(0) 或 FAIL(1),提示片刻后收起尾部
	 */
	public void loadmoreFinish(int refreshResult) {
		setVisible(loadingView, false);
		setText(loadStateTextView, refreshResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		if (loadStateImageView != null) {
			loadStateImageView.setImageResource(refreshResult == SUCCEED ? R.drawable.load_succeed
					: R.drawable.load_failed);
			loadStateImageView.setVisibility(View.VISIBLE);
		}
		finishLater();
	}

	private void finishLater() {
		// DONE is set at once so drags are ignored during the one-second result display. The
		// delayed task then resets the labels and starts the collapse to 0.
		state = DONE;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				changeState(DONE);
				handler.post(backRunnable);
			}
		}, 1000);
	}

	private void changeState(int to) {
		state = to;
		// INIT and DONE share the full reset. The other states change only the pieces that differ
		// and rely on an earlier reset.
		switch (state) {
		case INIT:
		case DONE:
			setVisible(refreshStateImageView, false);
			setVisible(loadStateImageView, false);
			setVisible(refreshingView, false);
			setVisible(loadingView, false);
			setVisible(pullView, true);
			setVisible(pullUpView, true);
			setText(refreshStateTextView, R.string.pull_to_refresh);
			setText(loadStateTextView, R.string.pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			setText(refreshStateTextView, R.string.release_to_refresh);
			break;
		case REFRESHING:
			setVisible(pullView, false);
			setVisible(refreshingView, true);
			setText(refreshStateTextView, R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			setText(loadStateTextView, R.string.release_to_load);
			break;
		case LOADING:
			setVisible(pullUpView, false);
			setVisible(loadingView, true);
			setText(loadStateTextView, R.string.loading);
			break;
		}
	}

	/**
	 * Tolerates null because findViewById returns null when a header or footer layout lacks an id.
	 */
	private static void setVisible(View v, boolean visible) {
		if (v != null) {
			v.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private static void setText(TextView v, int resId) {
		if (v != null) {
			v.setText(resId);
		}
	}

	/**
	 * Pulling down is allowed for an empty list, a list showing its first row with that row's top
	 * in view, or any other view scrolled to its top.
	 */
	private boolean canPullDown() {
		if (pullableView instanceof AbsListView) {
			AbsListView list = (AbsListView) pullableView;
			if (list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0;
		}
		return pullableView.getScrollY() <= 0;
	}

	/**
	 * Pulling up works only for a list whose last item is visible with its bottom inside the list;
	 * non-list content never loads more.
	 */
	private boolean canPullUp() {
		if (pullableView instanceof AbsListView) {
			AbsListView list = (AbsListView) pullableView;
			int count = list.getCount();
			if (count == 0 || list.getChildCount() == 0) {
				return false;
			}
			return list.getLastVisiblePosition() == count - 1
					&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getMeasuredHeight();
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running collapse so the offset stays under the finger.
			downY = ev.getY();
			lastY = downY;
			pulling = false;
			handler.removeCallbacks(backRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement is divided by RADIO and measured from the previous event, so a 60px drag
			// moves the header 30px.
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			// While busy or showing a result, moves still reach the children but do not change the
			// offset.
			if (state == REFRESHING || state == LOADING || state == DONE) {
				break;
			}
			// An existing pull-down keeps priority in either direction, so dragging back up
			// shrinks it to 0 instead of starting a pull-up in the same move.
			if (pullDownY > 0 || (pullUpY >= 0 && dy > 0 && canPullDown())) {
				// Clamped between 0 and this layout's height. Crossing refreshDist switches the
				// state between INIT and RELEASE_TO_REFRESH.
				pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
				pullUpY = 0;
				pulling = pullDownY > 0;
				changeState(pullDownY > refreshDist ? RELEASE_TO_REFRESH : INIT);
			} else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
				pullUpY = Math.min(0, Math.max(pullUpY + dy, -getMeasuredHeight()));
				pullDownY = 0;
				pulling = pullUpY < 0;
				changeState(-pullUpY > loadmoreDist ? RELEASE_TO_LOAD : INIT);
			}
			if (pulling) {
				requestLayout();
				// 拉动时内容不再滚动,也不触发点击
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing while armed starts the work and notifies the listener; otherwise
			// backRunnable just collapses to 0. In REFRESHING or LOADING the collapse stops at the
			// header or footer height.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			handler.post(backRunnable);
			break;
		}
		// The children always see the event, possibly turned into a cancel. The layout always
		// reports it as handled so it gets the whole gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The heights are read only once, so later size changes of the header or footer are not
		// picked up.
		if (!isLayout) {
			isLayout = true;
			refreshDist = refreshView.getMeasuredHeight();
			loadmoreDist = loadmoreView.getMeasuredHeight();
		}
		// Only one offset is nonzero, so their sum moves all three children. The header ends at
		// offset, the content starts there and the footer follows it; pullUpY -40 lifts all three
		// by 40px.
		int offset = (int) (pullDownY + pullUpY);
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), offset);
		pullableView.layout(0, offset, pullableView.getMeasuredWidth(), offset + pullableView.getMeasuredHeight());
		loadmoreView.layout(0, offset + pullableView.getMeasuredHeight(), loadmoreView.getMeasuredWidth(),
				offset + pullableView.getMeasuredHeight() + loadmoreView.getMeasuredHeight());
	}

	/**
	 * 刷新与加载的回调
	 */
	public interface OnRefreshListener {
		/**
		 * Called once on a release past the header. The implementer must later call refreshFinish;
		 * until then the layout stays in REFRESHING and ignores drags.
		 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
