/*
 * ViewPager subclass with only the two standard constructors; it adds no behaviour of its own.
 */
package com.drarolix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 广告轮播用的 ViewPager;翻页与回到第一页由各 PagerAdapter 的定时器完成
 */
public class LoopViewPager extends ViewPager {

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
