/*
 * Pager adapter that shows a fixed list of ImageViews, one per page. Each page object is the
 * ImageView itself, so pages are matched by identity.
 */
package com.drarolix.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 兑换中心的广告图片, 每页一张
 */
public class Exchange_VP_Adapter extends PagerAdapter {

	/**
	 * Held by reference, not copied. The list's size is the page count.
	 */
	private List<ImageView> views;

	public Exchange_VP_Adapter(List<ImageView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same ImageView instance is reused whenever its page is rebuilt. destroyItem must
		// first detach it, because a view can have only one parent.
		ImageView view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
