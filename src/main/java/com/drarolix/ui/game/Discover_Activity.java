/*
 * Discover tab: each of the four rows opens one screen — row1 nearby players, row2 nearby teams,
 * row3 the list screen on its bar page, and row4 the LOL hidden-score search.
 */
package com.drarolix.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarolix.ui.App_down_list;
import com.drarolix.ui.R;
import com.drarolix.ui.base.AppActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 发现: 附近的人、附近战队、附近网吧、LOL隐藏分查询
 */
public class Discover_Activity extends AppActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_ac);
		// Every row id is routed to onClick, and each must exist in discover_ac because the lookup
		// result is used directly.
		findViewById(R.id.row1).setOnClickListener(this);
		findViewById(R.id.row2).setOnClickListener(this);
		findViewById(R.id.row3).setOnClickListener(this);
		findViewById(R.id.row4).setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.row1:
			Near_Player_Activity.NewInstance(this);
			break;
		case R.id.row2:
			Near_fighter_Activity.NewInstance(this);
			break;
		case R.id.row3:
			// 附近网吧: App_down_list 打开在网吧页
			App_down_list.ActivityPage();
			startActivity(new Intent(this, App_down_list.class));
			break;
		case R.id.row4:
			LoL_Hide_Search_Activity.NewInstance(this);
			break;
		default:
			break;
		}
	}
}
