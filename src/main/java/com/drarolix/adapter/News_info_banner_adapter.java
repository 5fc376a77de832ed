/*
 * Feeds a LoopViewPager with banner ImageViews and can advance them on a timer. Start posts a
 * delayed Handler message that moves one page on and posts itself again while isRunning is set.
 * Stop only clears the flag. A click reads the JSONObject stored in the image's tag and opens
 * Newsinformation_Activity with its text form.
 */
package com.drarolix.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarolix.ui.game.Newsinformation_Activity;
import com.drarolix.view.LoopViewPager;

import java.util.ArrayList;

import org.json.JSONObject;

public class News_info_banner_adapter extends PagerAdapter {

	private LoopViewPager viewPager;
	private Activity mcontext;
	private ArrayList<ImageView> imageList;

	public News_info_banner_adapter(LoopViewPager viewPagerParam,
			ArrayList<ImageView> image, Activity context) {
		mcontext = context;
		this.viewPager = viewPagerParam;
		imageList = image;
	}

	@Override
	public int getCount() {
		// 返回图片的个数
		return imageList.size();
	}

	// 广告轮播部分开始
	private boolean isRunning = false;
	private int AD_TIME = 8888; // 默认没有定义都8888时间
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Wraps to the first page: with 3 images, the page after 2 is 0.
			int p = viewPager.getCurrentItem() + 1;
			if (p == imageList.size()) {
				p = 0;
			}

			viewPager.setCurrentItem(p);
			if (isRunning) {
				handler.sendEmptyMessageDelayed(0, AD_TIME);
			}
		}
	};

	/**
	 * A second Start while running only sets the delay used at the next re-post.
	 */
	public void Start(int time) {
		AD_TIME = time;
		if (!isRunning) {
			if (imageList.size() > 0) {
				handler.sendEmptyMessageDelayed(0, AD_TIME);
				isRunning = true;
			}
		}
	}

	/**
	 * Clearing the flag lets a pending message advance once more, and then the chain ends.
	 */
	public void Stop() {
		isRunning = false;
	};

	// 广告轮播部分结束

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = null;
		try {
			// Any pager position maps onto the list, e.g. position 4 with 3 images shows image 1.
			imageView = imageList.get(position % imageList.size());
			container.addView(imageView);
			imageView.setOnClickListener(new  View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						// A view without a JSONObject tag fails here; the exception is printed and
						// nothing opens.
						JSONObject json= (JSONObject) v.getTag();
						Newsinformation_Activity.NewInstance(mcontext,json.toString(),118);
					}catch(Exception e){
						e.printStackTrace();
					}
					
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
