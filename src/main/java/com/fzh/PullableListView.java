/*
 * Adds no behaviour beyond ListView; it is a distinct type built with the two standard view
 * constructors.
 */
package com.fzh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 PullToRefreshLayout 里的列表;能否下拉/上拉由 PullToRefreshLayout 按列表位置判断
 */
public class PullableListView extends ListView {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
