/*
 * Shows one message passed in as a serialized Messageitem under the intent extra data, filling the
 * title, content and insert-date labels; both back controls finish the screen through AppManager.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.param.model.Messageitem;
import com.drarolix.util.AppManager;

public class MessageDetailsActivity extends Activity implements View.OnClickListener {
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private TextView mescontent;
	private TextView insertDt;
	private TextView title;
	private Messageitem mtiem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_message_details);
		// getUsersNewsInfo calls findview before reading the extra, so the labels exist by the
		// time BindData runs.
		getUsersNewsInfo();
	}

	/**
	 * 查找控件
	 */
	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mescontent = (TextView) findViewById(R.id.mescontent);
		insertDt = (TextView) findViewById(R.id.insertDt);
		title = (TextView) findViewById(R.id.title);
	}

	// 获取系统信息
	private void getUsersNewsInfo() {
		findview();
		// Without the extra, mtiem is null and the labels keep their layout text.
		mtiem = (Messageitem) getIntent().getSerializableExtra("data");
		// 加载数据
		if (mtiem != null) {
			BindData();
		}
	}

	/**
	 *系统消息
	 */
	public static void NewInstance(Context context, Messageitem tiem) {
		Intent intent = new Intent(context, MessageDetailsActivity.class);
		Bundle mBundle = new Bundle();
		// The key data must match the one read in getUsersNewsInfo.
		mBundle.putSerializable("data", tiem);
		intent.putExtras(mBundle);
		context.startActivity(intent);
	}

	// 加载数据
	private void BindData() {
		String strValueString=mtiem.getMescontent();
		mescontent.setText(strValueString);
		title.setText(mtiem.getTitle());
		insertDt.setText(mtiem.getInsertDt());
	}

	@Override
	public void onClick(View v) {
		// The back image and the back text do the same thing.
		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;

		default:
			break;
		}
	}

}
