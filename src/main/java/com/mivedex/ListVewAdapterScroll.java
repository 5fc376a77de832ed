/*
 * Replaces the height spec with AT_MOST and a huge bound, shifted right by two to fit the spec's
 * size bits, so ListView measures every row and reports their total height.
 */
package com.mivedex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的列表:按全部行测量高度,由外层滚动
 */
public class ListVewAdapterScroll extends ListView {

	public ListVewAdapterScroll(Context context) {
		super(context);
	}

	public ListVewAdapterScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
