/*
 * Shows the user's football quiz records. quizrecord is requested for page 1 on create and on
 * every pull-to-refresh. The returned datas array is marked with time_show flags, and then a new
 * Bet_record_listAdapter replaces the list's adapter. The back image simply finishes the activity.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fzh.PullToRefreshLayout;
import com.fzh.PullableListView;
import com.drarolix.adapter.Bet_record_listAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class Football_Record extends Activity implements View.OnClickListener {

	private PullableListView bet_record_listview;

	private PullToRefreshLayout refreshlayout;

	private ImageView bet_Record_return_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bet__record);
		findView();
		ExcuteCommand();
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Football_Record.class);
		context.startActivity(intent);
	}

	private void findView() {
		refreshlayout = ((PullToRefreshLayout) findViewById(R.id.bet_refresh_view));
		bet_record_listview = (PullableListView) findViewById(R.id.bet_Record_listview);
		bet_Record_return_btn = (ImageView) findViewById(R.id.bet_Record_return_btn);
		bet_Record_return_btn.setOnClickListener(this);

		refreshlayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				ExcuteCommand();

				// Marks the refresh as done immediately; the list is replaced only when the
				// callback later succeeds.
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		});

	}

	private String tojson() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		// The type value is sent exactly as written, footbal.
		map.put("type", "footbal");
		return utils.toJson(map);
	}

	private void ExcuteCommand() {
		ApiClient
				.RequestCommand("quizrecord", tojson(), CallBack, this, "");

	}

	/**
	 * A response without datas throws JSONException, which is printed, and the current adapter
	 * stays in place. Failures and errors are ignored.
	 */
	ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(final CommandResultBo ResultBo) {
			try {
				final JSONArray jsonArray = ResultBo.getJSONObject()
						.getJSONArray("datas");
				JSONArray mjArray = rebuilderData(jsonArray);
				setData(mjArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(final String message) {

		}

		@Override
		public void onError(final Exception e) {

		}

		@Override
		public String getCommand() {
			return null;
		}
	};

	private void setData(final JSONArray jsonArray) {
		final Bet_record_listAdapter adapter = new Bet_record_listAdapter(this,
				jsonArray);
		bet_record_listview.setAdapter(adapter);
	}

	/**
	 * Sets time_show to true on the first row and on each row whose guesstime characters 5 through
	 * 10 differ from the previous row's, and false otherwise. A header can then appear once per
	 * run of equal slices: with slices A, A, B, A the flags are true, false, true, true. The flags
	 * are put on the input's own objects, which the returned array also holds. A row whose own or
	 * preceding guesstime is missing throws JSONException; the exception is printed and that row
	 * is left out of the result.
	 */
	private JSONArray rebuilderData(final JSONArray jsonArray) {
		final JSONArray mmjArray = new JSONArray();
		if (jsonArray.length() != 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					if (i > 0) {
						final String guessingtime = jsonArray.getJSONObject(i)
								.getString("guesstime").substring(5, 11);
						final String beforeguessingtime = jsonArray
								.getJSONObject(i - 1).getString("guesstime")
								.substring(5, 11);
						if (guessingtime.equals(beforeguessingtime))
							jsonArray.getJSONObject(i).put("time_show", "false");
						else
							jsonArray.getJSONObject(i).put("time_show", "true");
					}
					if (i == 0)
						jsonArray.getJSONObject(i).put("time_show", "true");
					mmjArray.put(jsonArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return mmjArray;
		} else
			return mmjArray;
	}

	@Override
	public void onClick(final View arg0) {
		switch (arg0.getId()) {
		case R.id.bet_Record_return_btn:
			finish();
			break;

		default:
			break;
		}

	}
}
