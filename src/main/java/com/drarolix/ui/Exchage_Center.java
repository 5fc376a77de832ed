/*
 * Loads the exchange goods list and shows it two ways: as a grid adapter that also receives the
 * user's istone value, and as an auto-scrolling ViewPager banner built from the first entries'
 * logo images with dot indicators. The getgoodslist request is sent on create, and again when a
 * result with request code 118 comes back OK. A single-thread scheduler advances currentItem every
 * two seconds and hands the change to a main-thread Handler. The page listener keeps currentItem
 * and the focused dot in step with manual swipes. The help icon opens Record_Helper with the url
 * from the last successful response.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.adapter.Exchange_Grid_Adapter;
import com.drarolix.adapter.Exchange_VP_Adapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class Exchage_Center extends Activity implements View.OnClickListener,
		ApiClient.ClientCallback {

	private ViewPager exViewPager;

	private GridView exchange_gridview;

	private ImageView exhelper;
	// 图片轮播相关变量
	// 图片列表
	private List<ImageView> imageViews;

	// 点列表
	private List<View> dots, dotList;

	private View dot0;
	private View dot1;
	private View dot2;

	// 当前页
	private int currentItem = 0;

	private TextView Center_stone_num;

	private RelativeLayout exchange_record;

	private ManageImage manageImage;

	private ImageView ex_return_btn;

	// 定时任务
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode -1 is Activity.RESULT_OK; any other result or request code leaves the current
		// data in place.
		if (requestCode == 118 && resultCode == -1) {
			ExcuteCommde();
		}
	}

	// 切换当前显示的图片
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the Handler, which is the main thread because the
			// field is initialized along with the Activity. The ViewPager is therefore only
			// touched from the UI thread, even though currentItem is changed on the scheduler
			// thread.
			exViewPager.setCurrentItem(currentItem);
		}

	};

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_exchage__center);
		findView();
		ExcuteCommde();
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Exchage_Center.class);
		context.startActivity(intent);
	}

	// 初始化方法
	private void findView() {
		exViewPager = (ViewPager) findViewById(R.id.ex_center_vpager);
		exchange_gridview = (GridView) findViewById(R.id.exchange_gridview);
		LayoutInflater.from(this).inflate(
				R.layout.exchange_center_banlayout, null);
		ex_return_btn = (ImageView) findViewById(R.id.exchange_return_btn);
		exhelper = (ImageView) findViewById(R.id.exchange_helper);
		dot0 = findViewById(R.id.vp_dot0);
		dot1 = findViewById(R.id.vp_dot1);
		dot2 = findViewById(R.id.vp_dot2);
		ex_return_btn.setOnClickListener(this);
		exhelper.setOnClickListener(this);
	}

	private void ExcuteCommde() {
		ApiClient.RequestCommand("getgoodslist", "", this, this, "");
	}

	private void bindDatas(JSONArray jsonArray, String MyStonenum) {
		Exchange_Grid_Adapter adapter = new Exchange_Grid_Adapter(this,
				jsonArray, MyStonenum);
		exchange_gridview.setAdapter(adapter);
	}

	/**
	 * Keeps its initial value until a successful getgoodslist response supplies url; the helper
	 * button passes whatever value it holds at click time.
	 */
	private String helperUrl = "";

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.exchange_return_btn:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.exchange_helper:
			Record_Helper.NewInstance(this, helperUrl);
			break;
		default:
			break;
		}

	}

	@Override
	public void onSuccess(final CommandResultBo ResultBo) {
		// Only responses reported as successful are used. One catch covers every step and url is
		// read first, so a response missing url, datas or istone binds neither the grid nor the
		// banner.
		if (ResultBo.IsSuceess()) {
			try {
				helperUrl = ResultBo.getJSONObject().getString("url");
				JSONArray jsonArray = ResultBo.getJSONArray("datas");

				String MyStonenum = ResultBo.getJSONObject()
						.getString("istone");
				bindDatas(jsonArray, MyStonenum);
				initView(jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(String message) {

	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public String getCommand() {
		return null;
	}

	/**
	 * Only three dot views exist, so the banner shows at most the first three entries.
	 */
	private void initView(JSONArray jsonArray) {
		manageImage = new ManageImage(this);
		imageViews = new ArrayList<ImageView>();

		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();
		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);

		// With 5 goods the loop builds pages for indices 0, 1 and 2; with 2 goods only dot0 and
		// dot1 are made visible.
		for (int i = 0; i < jsonArray.length() && i < dots.size(); i++) {
			try {

				ImageView imageview = new ImageView(Exchage_Center.this);
				String url = jsonArray.getJSONObject(i).getString("logo");
				imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
				manageImage.download(url, imageview);
				imageViews.add(imageview);

				dots.get(i).setVisibility(View.VISIBLE);
				dotList.add(dots.get(i));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		Exchange_VP_Adapter adapter = new Exchange_VP_Adapter(imageViews);
		exViewPager.setAdapter(adapter);
		// 设置一个监听器，当ViewPager中的页面改变时调用
		exViewPager.setOnPageChangeListener(new MypagerListener());
		// 定时任务，自动滚动VP
		startVP();

	}

	private void startVP() {
		// 定时任务，自动滚动VP
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每两秒切换一次图片显示
		// 定时任务用到的变量 1 ，2 时间值 ，3 单位秒
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
	}

	// 自动轮播图片
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (exViewPager) {
				// Wraps around the page count: with 3 pages, currentItem goes 1, 2, 0, 1. With no
				// pages the modulo divides by zero, and the thrown exception stops all later runs
				// of this scheduled task.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	// 当ViewPager中的页面改变时调用
	public class MypagerListener implements ViewPager.OnPageChangeListener {
		int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// 回调函数，参数是当前页面在ViewPager中的位置
		@Override
		public void onPageSelected(int position) {
			// Syncing currentItem here makes the next automatic step continue from the page the
			// user swiped to, instead of jumping back.
			currentItem = position;
			// oldPosition starts at 0, so the first selection resets dot0. The dot drawables are
			// only set here, not when the banner is first built.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			// 把当前页对应的点设置为选中状态
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);

			oldPosition = position;
		}
	}
}
