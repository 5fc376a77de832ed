/*
 * Shows the stone ranking. onCreate registers the activity with AppManager, binds the views and
 * sends "getStoneRanking"; the callback takes the "datas" array from the response and binds it
 * through a new Ranking_listAdapter. The day and week tabs only change which tab is highlighted
 * and which cursor is shown. The back image closes the screen through AppManager and the help
 * image opens a dialog.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.adapter.Ranking_listAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.mydialog.Ranking_helper_Dialog;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stone_Ranking_List extends Activity implements View.OnClickListener {
	private ListView ranking_listview;
	private ImageView Ranking_img_back;
	private ImageView Ranking_helper;
	private RelativeLayout day_ranking_layout, week_ranking_layout;
	private TextView day_ranking_text, week_ranking_text;
	private View cursor_image_day, cursor_image_week;
	private Ranking_listAdapter adapter = null;
	private JSONArray jsonarr_day;
	private JSONArray jsonarr_week;
	ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {
		@Override
		public void onSuccess(CommandResultBo ResultBo) {

			try {
				JSONObject json = ResultBo.getJSONObject();
				// A response without a "datas" array throws JSONException, which is printed, and
				// the list keeps its previous adapter.
				JSONArray jsonarr = json.getJSONArray("datas");
				bindData(jsonarr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		
		// Failures and errors leave the list unchanged.
		@Override
		public void onFailure(String message) {
			
		}

		@Override
		public void onError(Exception e) {
			
		}

		@Override
		public String getCommand() {
			// Matches the command name ExcuteCommand sends.
			return "getStoneRanking";
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_stone__ranking__list);
		findView();
		ExcuteCommand();
	}
	
	/**创建实例
	 * @param context
	 */
	public static  void NewInstance( Context context){
		Intent intent = new Intent(context,Stone_Ranking_List.class);
		context.startActivity(intent);
	}

	/**
	 * 初始化
	 */
	private void findView() {
		ranking_listview = (ListView) findViewById(R.id.ranking_listview);
		Ranking_img_back = (ImageView) findViewById(R.id.Ranking_img_back);
		Ranking_helper = (ImageView) findViewById(R.id.Ranking_helper);
		day_ranking_layout = (RelativeLayout) findViewById(R.id.day_ranking_layout);
		week_ranking_layout = (RelativeLayout) findViewById(R.id.week_ranking_layout);
		day_ranking_text = (TextView) findViewById(R.id.day_ranking_text);
		week_ranking_text = (TextView) findViewById(R.id.week_ranking_text);
		cursor_image_day = findViewById(R.id.cursor_image_day);
		cursor_image_week = findViewById(R.id.cursor_image_week);

		day_ranking_layout.setOnClickListener(this);
		week_ranking_layout.setOnClickListener(this);
		Ranking_img_back.setOnClickListener(this);
		Ranking_helper.setOnClickListener(this);
	}

	/**
	 * 列表数据绑定
	 * 
	 * @param arr
	 */
	private void bindData(JSONArray arr) {
		// Each successful response replaces the adapter, so the list shows only the latest data.
		adapter = new Ranking_listAdapter(this, arr);
		ranking_listview.setAdapter(adapter);
	}

	/**
	 * 命令执行
	 */
	private void ExcuteCommand() {
		ApiClient.RequestCommand("getStoneRanking", "", CallBack, this, "");
	}

	/**
	 * 弹出帮助
	 */
	private void showdialog() {
		Ranking_helper_Dialog.Builder builder = new Ranking_helper_Dialog.Builder(Stone_Ranking_List.this);
		// The "我知道了" button only dismisses the dialog.
		builder.setpositiveButton("我知道了", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.creat().show();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.Ranking_img_back:
			AppManager.getAppManager().finishActivity(Stone_Ranking_List.this);
			break;
		case R.id.Ranking_helper:
			showdialog();
			break;
		case R.id.day_ranking_layout:
			// The selected tab turns #00aaee with its cursor shown, and the other turns #cccccc
			// with its cursor gone; the week case is the mirror image, so exactly one tab is
			// highlighted after any tap.
			day_ranking_text.setTextColor(Color.parseColor("#00aaee"));
			cursor_image_day.setVisibility(View.VISIBLE);
			week_ranking_text.setTextColor(Color.parseColor("#cccccc"));
			cursor_image_week.setVisibility(View.GONE);
			break;
		case R.id.week_ranking_layout:
			day_ranking_text.setTextColor(Color.parseColor("#cccccc"));
			cursor_image_day.setVisibility(View.GONE);
			week_ranking_text.setTextColor(Color.parseColor("#00aaee"));
			cursor_image_week.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
