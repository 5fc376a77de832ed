/*
 * Supplies a LoopViewPager with a fixed list of ImageViews and can flip through them
 * automatically. Start arms a Handler that moves to the next page after AD_TIME milliseconds and
 * posts itself again while isRunning holds; Stop only clears that flag. A click on a page reads an
 * Integer tag from the image and runs the matching command on the Game_News_Activity.
 */
package com.drarolix.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarolix.ui.DoubleC_Ball;
import com.drarolix.ui.game.Game_News_Activity;
import com.drarolix.view.LoopViewPager;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {

	private LoopViewPager viewPager;
	private Game_News_Activity mcontext;
	private ArrayList<ImageView> imageList;

	public MyPagerAdapter(LoopViewPager viewPagerParam,
			ArrayList<ImageView> image, Game_News_Activity context) {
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

			// Advances one page and wraps to the first: with 4 images, page 3 goes to 0.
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
	 * Calling Start while running only changes AD_TIME, which takes effect at the next re-post;
	 * with no images nothing is scheduled.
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
	 * A message already queued still fires once and advances one more page, then posts no
	 * follow-up.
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
			// The modulo maps any pager position onto the list, e.g. position 5 with 3 images
			// shows image 2.
			imageView = imageList.get(position % imageList.size());
			container.addView(imageList.get(position % imageList.size()));
			imageView.setOnClickListener(new  View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						Object tagObj=v.getTag();
						// A missing or non-Integer tag throws here and is caught below, so the
						// click does nothing.
						Integer direct = (Integer)tagObj;
						switch (direct){
						case 1:{
							mcontext.ExcuteCommandOne();
							break;
						}
						case 2:{
							mcontext.ExcuteCommandTwo();
							break;
						}
						case 3:{
							mcontext.ExcuteCommandThree();
							break;
						}
						case 4:{
							mcontext.ExcuteCommandFour();
							break;
						}
						case 5:{
							try {
								DoubleC_Ball.NewInstance(mcontext);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						default:
							break;
						}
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
		// instantiateItem returns the ImageView itself as the page key, so an identity check is
		// enough.
		return view == object;
	}

}
