/*
 * Shows one internet bar's details: a banner carousel with page dots, a favourite toggle, seat
 * booking and three swipeable tabs. NewInstanceList stores the bar map and the banner array in
 * static fields before starting the screen, and onCreate reads them from there. onCreate then
 * wires the views and the tab pager in findview, builds the carousel in BindBanner and sets the
 * favourite icon in SetFav. Selecting a tab, by swiping or by clicking its title, goes through
 * SelectTab, which moves the underline and reloads the second and third tabs.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.bo.Excute_AddFavBar;
import com.drarolix.bo.Excute_AgetUser_Money;
import com.drarolix.bo.Excute_DecFavBar;
import com.drarolix.config.CommonValue;
import com.drarolix.fragment.OneFragment;
import com.drarolix.fragment.ThreeFragment_new;
import com.drarolix.fragment.TwoFragmnet;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 网吧详情:轮播图、收藏、订座, 三个页签(网吧信息 OneFragment、会员战队 TwoFragmnet、会员卡 ThreeFragment_new)。
 * bar_info 在启动前写入, 页签直接读取。
 */
public class Bar_Details_Activity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Read in onCreate for the keys barid and isFav, and in onClick for barName. When it is null,
	 * onCreate finishes the activity before any layout is set.
	 */
	public static HashMap<String, String> bar_info;
	/**
	 * Each element's imgurl field becomes one banner page. A null array, or one with no usable
	 * URLs, shows the default image instead.
	 */
	private static JSONArray mbanner;
	private String barid;
	/**
	 * Only ever "1" or "0", because SetFav normalizes it; onClick uses it to choose between
	 * removing and adding the favourite.
	 */
	private String isFav = "0";
	private ImageView right_back_page;
	private ImageView scan_title;
	private ImageView morenimg;
	private ViewPager bar_detail_banner_vp;
	private LinearLayout dotlayoutout;
	/**
	 * Holds one indicator per banner URL, with the same index as the banner page it marks.
	 */
	private List<ImageView> dots = new ArrayList<ImageView>();
	private TextView[] tabs;
	private ImageView cursor_image;
	private ViewPager vPager;
	/**
	 * Screen width divided by the tab count; for example 1080 px / 3 = 360 px per tab.
	 */
	private int cursorWidth;
	/**
	 * two and three are replaced in instantiateItem, so SelectTab always calls the fragment
	 * instance the pager actually shows, even when the FragmentManager supplies an existing one.
	 */
	private TwoFragmnet two;
	private ThreeFragment_new three;

	/**
	 * 由 Excute_GetBarInf 打开; 从 Activity 打开时以 110 返回, 收藏变化时结果为 RESULT_OK
	 */
	public static void NewInstanceList(Context ctx, HashMap<String, String> barInfo, boolean isScan, JSONArray banner) {
		// The statics must be assigned before the intent is fired, because onCreate reads them and
		// not the intent.
		bar_info = barInfo;
		mbanner = banner;
		Intent intent = new Intent(ctx, Bar_Details_Activity.class);
		intent.putExtra("isScan", isScan);
		// Only an Activity can receive the 110 result. Any other context needs
		// FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (ctx instanceof Activity) {
			((Activity) ctx).startActivityForResult(intent, 110);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// No bar data means nothing to show, so the screen closes before setContentView.
		if (bar_info == null) {
			AppManager.getAppManager().finishActivity(this);
			return;
		}
		setContentView(R.layout.bar_detail_ac);
		// barid is reused by the favourite calls, seat booking and the balance lookup.
		barid = utils.getHashMap(bar_info, "barid");
		findview();
		// Must run after findview, which looks up morenimg, dotlayoutout and the banner pager.
		BindBanner();
		SetFav(utils.getHashMap(bar_info, "isFav"));
		// 扫码进入时直接显示本吧充值
		if (getIntent().getBooleanExtra("isScan", false)) {
			// Only a scan launch passes isScan true; the balance request is made for this barid.
			Excute_AgetUser_Money.Excute(this, barid);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void findview() {
		right_back_page = (ImageView) findViewById(R.id.right_back_page);
		scan_title = (ImageView) findViewById(R.id.scan_title);
		morenimg = (ImageView) findViewById(R.id.morenimg);
		bar_detail_banner_vp = (ViewPager) findViewById(R.id.bar_detail_banner_vp);
		dotlayoutout = (LinearLayout) findViewById(R.id.dotlayoutout);
		cursor_image = (ImageView) findViewById(R.id.cursor_image);
		vPager = (ViewPager) findViewById(R.id.vPager);
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_1), (TextView) findViewById(R.id.tab_2),
				(TextView) findViewById(R.id.tab_3) };
		right_back_page.setOnClickListener(this);
		scan_title.setOnClickListener(this);
		findViewById(R.id.bar_seat).setOnClickListener(this);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// The underline is one tab wide, and SelectTab moves it in steps of this width.
		cursorWidth = getResources().getDisplayMetrics().widthPixels / tabs.length;
		cursor_image.getLayoutParams().width = cursorWidth;

		two = new TwoFragmnet();
		three = new ThreeFragment_new();
		final List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new OneFragment());
		fragments.add(two);
		fragments.add(three);
		// A limit of size-1, which is 2 here, keeps all three tab pages alive, so switching tabs
		// never recreates a fragment.
		vPager.setOffscreenPageLimit(fragments.size() - 1);
		vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Object item = super.instantiateItem(container, position);
				if (item instanceof TwoFragmnet) {
					two = (TwoFragmnet) item;
				} else if (item instanceof ThreeFragment_new) {
					three = (ThreeFragment_new) item;
				}
				return item;
			}
		});
		// Tab clicks only call setCurrentItem, so highlighting and refreshing happen here when the
		// page actually changes.
		vPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				SelectTab(position);
			}
		});
	}

	// 切换页签:移动下划线, 会员战队与会员卡每次进入时刷新
	private void SelectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(
					i == position ? R.color.tab_title_pressed_color : R.color.tab_title_normal_color));
		}
		// Example: position 2 with a 360 px cursor shifts the underline by 720 px.
		cursor_image.setTranslationX(position * cursorWidth);
		// The first tab (position 0) is not reloaded; the member and card tabs fetch fresh data on
		// every visit.
		if (position == 1) {
			two.Excute_command(this);
		} else if (position == 2) {
			three.FreshExcute_command();
		}
	}

	private void BindBanner() {
		final ManageImage manageImage = new ManageImage(this);
		final List<String> urls = new ArrayList<String>();
		if (mbanner != null) {
			for (int i = 0; i < mbanner.length(); i++) {
				// A missing or non-object element yields an empty string and is skipped, so urls,
				// dots and pages all stay the same length.
				String url = mbanner.optJSONObject(i) == null ? "" : mbanner.optJSONObject(i).optString("imgurl");
				if (url.length() > 0) {
					urls.add(url);
				}
			}
		}
		// 没有轮播图时显示默认图
		morenimg.setVisibility(urls.size() > 0 ? View.GONE : View.VISIBLE);
		// The first dot starts focused because the banner pager opens on page 0.
		for (int i = 0; i < urls.size(); i++) {
			ImageView dot = new ImageView(this);
			dot.setImageResource(i == 0 ? R.drawable.dot_focused : R.drawable.dot_normal);
			dot.setPadding(4, 0, 4, 0);
			dotlayoutout.addView(dot);
			dots.add(dot);
		}
		// Each page builds a new ImageView, starts its download through the shared ManageImage and
		// adds it to the container. destroyItem removes it again.
		bar_detail_banner_vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(Bar_Details_Activity.this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				manageImage.download(urls.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		bar_detail_banner_vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Focuses only the dot whose index equals the selected banner page.
				for (int i = 0; i < dots.size(); i++) {
					dots.get(i).setImageResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
				}
			}
		});
	}

	/**
	 * 收藏状态:"1" 已收藏, 其他为未收藏
	 */
	public void SetFav(String flag) {
		// Any value other than "1", including null, is treated as not a favourite.
		isFav = "1".equals(flag) ? "1" : "0";
		scan_title.setImageResource("1".equals(isFav) ? R.drawable.my_collected : R.drawable.my_collect);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.scan_title:
			// Already a favourite, so a tap removes it; otherwise a tap adds it. Both calls
			// receive barid.
			if ("1".equals(isFav)) {
				Excute_DecFavBar.Excute(this, barid, this);
			} else {
				Excute_AddFavBar.Excute(this, barid, this);
			}
			break;
		case R.id.bar_seat:
			// Seat booking gets the bar id, the stored idcard value and the bar name from
			// bar_info.
			Bar_Area_Activity.NewInstance(this, barid, CommonValue.GetDatasByKey("idcard"),
					utils.getHashMap(bar_info, "barName"));
			break;
		case R.id.tab_1:
			// Each tab title only moves the pager; the listener set in findview updates the
			// colours and the underline.
			vPager.setCurrentItem(0);
			break;
		case R.id.tab_2:
			vPager.setCurrentItem(1);
			break;
		case R.id.tab_3:
			vPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen through AppManager, as the back button in the layout does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
