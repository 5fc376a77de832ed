/*
 * Shows a news list. On create it sends the newsinformationlist command through ApiClient with
 * this activity as the callback, and a successful reply's datas array is handed to
 * newsinformation_newsitem_list_Adapter for the list view. Failures and errors are ignored,
 * leaving the list empty. The return button finishes the screen through AppManager.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarolix.adapter.newsinformation_newsitem_list_Adapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.customview.SlideShowView;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * (资讯界面) News_Info_Activity
 */
public class News_Info_Activity extends Activity implements View.OnClickListener,
		ApiClient.ClientCallback {

	/**
	 * (跳转到资讯界面) context void
	 */
	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, News_Info_Activity.class);

		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.news_info_page);
		// findView must run first so that listview exists when the reply is bound.
		findView();
		ExcuteCommomd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent onResume is paired with onPause below for Umeng page-duration statistics.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private SlideShowView slideShowView;
	private ListView listview;// 首页列表

	private ImageView news_info_return_btn;

	private void findView() {
		listview = (ListView) findViewById(R.id.news_listview);
		news_info_return_btn = (ImageView) findViewById(R.id.news_info_return_btn);
		news_info_return_btn.setOnClickListener(this);
	}

	/**
	 * 访问接口
	 */
	private void ExcuteCommomd() {
		ApiClient.RequestCommand("newsinformationlist", "", this, this, "");
	}

	/**
	 * (绑定数据) datas value void
	 */
	private void BindData(JSONArray datas) {
		// A new adapter is set on each successful reply, replacing the previous rows; if building
		// it throws, the exception is printed and the list keeps its old state.
		try {
			newsinformation_newsitem_list_Adapter adapter = new newsinformation_newsitem_list_Adapter(
					this, datas);
			listview.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			JSONArray jsonarray;
			try {
				// A reply without a datas array throws JSONException, and nothing is bound.
				jsonarray = ResultBo.getJSONArray("datas");
				BindData(jsonarray);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onFailure(String ErrorDescription) {

	}

	@Override
	public void onError(Exception ex) {

	}

	@Override
	public String getCommand() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_info_return_btn:
			AppManager.getAppManager().finishActivity(this);
			break;

		default:
			break;
		}
	}

}
