/*
 * Keeps the refresh header collapsed to zero height and grows it from onTouchEvent while the list
 * sits at its top. Releasing it past its layout height sets mRefreshing and calls onRefresh, and
 * the caller ends the refresh with stopRefresh. Load-more starts from a footer click, or from the
 * scroll listener when the list stops with the footer in view, and the caller ends it with
 * stopLoadMore. mLoading and mRefreshing keep load-more from starting twice or during a refresh.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 带下拉刷新头和加载更多尾的列表。头部占列表第 0 行,所以适配器位置要减 1。
 * 在顶端下拉超过头部高度后松开回调 onRefresh;开启加载时滚到底停下或点尾部回调 onLoadMore。
 */
public class ListViewPlus extends ListView implements AbsListView.OnScrollListener {
	/** 手指移动距离与头部拉伸之比 */
	private static final float OFFSET_RADIO = 1.8f;
	private ListViewPlusListener mListener;
	private View mHeaderContent, mHeaderArrow, mHeaderProgressbar;
	private TextView mHeaderHint, mHeaderTime;
	private int mHeaderHeight;
	private View mFooterView, mFooterContent, mFooterProgressbar;
	private TextView mFooterHint;
	/**
	 * -1 marks that no last Y is known, so the next move takes its own position as the start.
	 */
	private float mLastY = -1;
	private boolean mRefreshing = false;
	private boolean mLoadEnable = false;
	private boolean mLoading = false;

	public ListViewPlus(Context context) {
		super(context);
		initView(context);
	}

	public ListViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.listview_plus_header, this, false);
		mHeaderContent = header.findViewById(R.id.listview_plus_header_content);
		mHeaderArrow = header.findViewById(R.id.listview_plus_header_arrow);
		mHeaderProgressbar = header.findViewById(R.id.listview_plus_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.listview_plus_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.listview_plus_header_time);
		// 头部的完整高度取布局里写的高度,平时收起为 0
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setHeaderVisibleHeight(0);
		addHeaderView(header, null, false);

		mFooterView = inflater.inflate(R.layout.listview_plus_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.listview_plus_footer_content);
		mFooterProgressbar = mFooterView.findViewById(R.id.listview_plus_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.listview_plus_footer_hint_textview);
		mFooterContent.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		// The list listens to its own scrolling to trigger load-more.
		super.setOnScrollListener(this);
	}

	public void setListViewPlusListener(ListViewPlusListener l) {
		mListener = l;
	}

	public void setLoadEnable(boolean enable) {
		mLoadEnable = enable;
		if (enable) {
			mFooterContent.setVisibility(View.VISIBLE);
			// Shows the footer in the state of the current load, so re-enabling during a load
			// keeps its progress indicator.
			mFooterProgressbar.setVisibility(mLoading ? View.VISIBLE : View.GONE);
			mFooterHint.setText(mLoading ? "正在加载..." : "查看更多");
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	public void stopRefresh() {
		// The update time changes only when a refresh was running, but the header is reset and
		// collapsed every time.
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderTime.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
		}
		mHeaderArrow.setVisibility(View.VISIBLE);
		mHeaderProgressbar.setVisibility(View.GONE);
		mHeaderHint.setText("下拉刷新");
		setHeaderVisibleHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterProgressbar.setVisibility(View.GONE);
		mFooterHint.setText("查看更多");
	}

	private void startLoadMore() {
		// A second trigger, such as a footer click and a scroll stop together, is ignored while a
		// load or a refresh runs.
		if (!mLoadEnable || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooterProgressbar.setVisibility(View.VISIBLE);
		mFooterHint.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulling down at the top, or moving while the header is already open, resizes the
			// header by the finger's travel divided by 1.8: a 90-pixel drag grows it by 50 pixels,
			// and moving up shrinks it down to 0. The event is consumed so the list does not
			// scroll at the same time, and setSelection(0) keeps the header row in view.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight ? "松开刷新" : "下拉刷新");
				setSelection(0);
				return true;
			}
			break;
		// Up, cancel and any other action that is not a move end the pull.
		default:
			mLastY = -1;
			if (!mRefreshing && getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
				// Released past full height, the header snaps to that height and stays open until
				// stopRefresh; otherwise it collapses.
				if (getHeaderVisibleHeight() > mHeaderHeight) {
					mRefreshing = true;
					setHeaderVisibleHeight(mHeaderHeight);
					mHeaderArrow.setVisibility(View.GONE);
					mHeaderProgressbar.setVisibility(View.VISIBLE);
					mHeaderHint.setText("正在刷新...");
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚到底停下时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 下拉刷新与加载更多的回调
	 */
	public interface ListViewPlusListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
