/*
 * Auto-playing image banner. A ViewPager whose page count equals the number of dot views in
 * layout_slideshow advances one page every TIME_INTERVAL milliseconds and wraps to the first. A
 * page listener keeps the matching dot highlighted. The timer runs only while the view is attached
 * to a window.
 */
package com.drarolix.customview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarolix.ui.R;

/**
 * 图片轮播:layout_slideshow 里的 ViewPager 每 5 秒翻一页(最后一页后回到第一页),下方圆点标出当前页
 */
public class SlideShowView extends FrameLayout {
	private static final int TIME_INTERVAL = 5000;
	private ViewPager viewPager;
	private View[] dotViews;
	private ImageView[] imageViews;
	private Handler handler = new Handler();
	/**
	 * It posts itself again on each run, so the loop continues until onDetachedFromWindow removes
	 * it.
	 */
	private Runnable slideTask = new Runnable() {
		@Override
		public void run() {
			// Example with two pages: from page 1, (1+1)%2 gives 0. A manual swipe does not
			// restart the wait.
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.length);
			handler.postDelayed(this, TIME_INTERVAL);
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		dotViews = new View[] { findViewById(R.id.v_dot1), findViewById(R.id.v_dot2) };
		// One page per dot, so adding a dot id to the array also adds a page.
		imageViews = new ImageView[dotViews.length];
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i] = new ImageView(context);
			imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews[i].setImageResource(R.drawable.defualt_picture);
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(imageViews[position]);
				return imageViews[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		// The initial page does not fire onPageSelected, so the first dot is set directly.
		showDot(0);
	}

	private void showDot(int position) {
		for (int i = 0; i < dotViews.length; i++) {
			dotViews[i].setBackgroundResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach starts one loop, and the matching removeCallbacks on detach stops it.
		handler.postDelayed(slideTask, TIME_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before super so no page change is posted to a detached view.
		handler.removeCallbacks(slideTask);
		super.onDetachedFromWindow();
	}
}
