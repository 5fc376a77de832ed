/*
 * Shows the user's exchange order history from getgoodsorderlist. The first page is fetched on
 * create with ApiClient, and again on pull-to-refresh with ApiClientInBackgroud. Both requests are
 * answered by this activity's onSuccess, which replaces the list adapter and keeps it in
 * isadapter. A separate callback appends later pages, sorted newest first by insertdt, to
 * isadapter and advances loadertimes. setpage uses loadertimes to ask for the next page.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fzh.Exchange_Record_dao;
import com.fzh.PullToRefreshLayout;
import com.drarolix.adapter.Exchange_Record_Adapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exchange_Record_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {

	private PullToRefreshLayout refreshlayout;

	private RelativeLayout head_view;
	private ImageView exchangeRecord_return_btn;
	private ListView exchange_Record_listview;
	private int totalpage;
	private Exchange_Record_Adapter isadapter;
	/**
	 * Number of pages already loaded. Excutecommand resets it to 1, and it is incremented only
	 * after a later page has been appended.
	 */
	public int loadertimes = 1;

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
		setContentView(R.layout.activity_exchange__record_);
		findView();
		Excutecommand();
	}

	public static void NewInstance(Activity context) {
		Intent intent = new Intent(context, Exchange_Record_Activity.class);
		context.startActivity(intent);
	}

	private void findView() {
		head_view = (RelativeLayout) findViewById(R.id.head_view);
		refreshlayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		exchangeRecord_return_btn = (ImageView) findViewById(R.id.exchangeRecord_return_btn);
		exchangeRecord_return_btn.setOnClickListener(this);
		exchange_Record_listview = (ListView) findViewById(R.id.exchange_Record_listview);
		refreshlayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				ExcutecommandInBack();

				// Reports the refresh as finished right away, without waiting for the background
				// request; the list changes later, when onSuccess runs.
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

			}

		});

	}
	/**
	 * Requests the page after the ones already loaded: with loadertimes at 1 the body asks for
	 * page 2, and for page 3 once that page has arrived.
	 */
	private String setpage() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", new StringBuilder(String.valueOf(loadertimes+1)).toString());
		return utils.toJson(map);
	}
	private void LoadMore_Excutecommand() {
		ApiClientInBackgroud.RequestCommand("getgoodsorderlist",setpage(),loadecallback,this,"");
	}
	/**
	 * Calls addlistData on isadapter, which is set only after a first page with at least one row
	 * has been shown. loadertimes rises only when the datas array was read, so a page that fails
	 * to parse is requested again next time.
	 */
	ApiClient.ClientCallback loadecallback = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			try {
				JSONArray jsonArray = ResultBo.getJSONArray("datas");
				isadapter.addlistData(ArraytoList(jsonArray));
				loadertimes++;
			} catch (JSONException e) {
				e.printStackTrace();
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
	};

	/**
	 * Records whose insertdt cannot be read are printed and skipped. Collections.sort is stable,
	 * so records with equal times keep their server order.
	 */
	private List<Exchange_Record_dao> ArraytoList(final JSONArray jsonArray) {
		// 转成list，并按时间倒序排序
		final List<Exchange_Record_dao> mlist = new ArrayList<Exchange_Record_dao>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				mlist.add(new Exchange_Record_dao(json.getString("insertdt"),
						json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Collections.sort(mlist, new Comparator<Exchange_Record_dao>() {

			@Override
			public int compare(final Exchange_Record_dao arg0,
					final Exchange_Record_dao arg1) {
				final Date date1 = stringToDate(arg0.getInsertdt());
				final Date date2 = stringToDate(arg1.getInsertdt());
				// Newest first. A date that fails to parse is null and throws here.
				return date2.compareTo(date1);

			}
		});
		return mlist;
	}

	/**
	 * This parse overload returns null instead of throwing when the text does not match, and it
	 * accepts text with extra trailing characters. A new SimpleDateFormat is created on each call,
	 * so no formatter state is shared between calls.
	 */
	public Date stringToDate(String dateString) {
		ParsePosition position = new ParsePosition(0);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateFormat.parse(dateString, position);
	}

	private void Excutecommand() {
		loadertimes = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		ApiClient.RequestCommand("getgoodsorderlist", utils.toJson(map), this,
				this, "");
	}

	private void ExcutecommandInBack() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		ApiClientInBackgroud.RequestCommand("getgoodsorderlist",
				utils.toJson(map), this, this, "");
	}

	/**
	 * Replaces any previous adapter, so a refresh drops pages appended by load-more. isadapter is
	 * read back from the ListView so that the load-more callback appends to the adapter on screen.
	 */
	private void setData(JSONArray jsonArray, List<Exchange_Record_dao> mlist) {
		Exchange_Record_Adapter adapter = new Exchange_Record_Adapter(this,
				jsonArray);

		exchange_Record_listview.setAdapter(adapter);
		isadapter = (Exchange_Record_Adapter) exchange_Record_listview
				.getAdapter();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.exchangeRecord_return_btn:
			AppManager.getAppManager().finishActivity(this);
			break;

		default:
			break;
		}

	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		try {

			JSONArray jsonArray = ResultBo.getJSONArray("datas");
			List<Exchange_Record_dao> mlist = ArraytoList(jsonArray);
			totalpage = Integer.parseInt((ResultBo.getJSONObject()
					.getString("totalpage")));
			// An empty first page keeps whatever adapter is already shown, so a refresh that
			// returns no rows does not clear the list.
			if (jsonArray.length() != 0) {
				setData(jsonArray, mlist);
			}

		} catch (JSONException e) {
			e.printStackTrace();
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
}
