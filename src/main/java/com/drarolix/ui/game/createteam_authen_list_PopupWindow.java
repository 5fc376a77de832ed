/*
 * A content-sized popup with a red background that inflates the createteam_authen_list_pop layout
 * and looks up an id text and a role-name text. setViewValue and getViewValue copy the "id" and
 * "rolename" keys between a JSON object and those two views, and any click dismisses the popup.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;

import org.json.JSONObject;

public class createteam_authen_list_PopupWindow extends PopupWindow implements View.OnClickListener{

	private Context mContext = null;
	//管理图片类
	private ManageImage mimage;
	//内容视图
	private View convertView;
	
	private TextView mid;
	private TextView mrolename;
	
	public createteam_authen_list_PopupWindow(Context context) {
		super(context);
		// 加载布局文件
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// 从Xml文件中获得View对象
		convertView = inflater.inflate(R.layout.createteam_authen_list_pop, null);
		
		this.setContentView(convertView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new ColorDrawable(Color.RED));
		this.setFocusable(true);
		findview();

	}

	/**
	 * A failed lookup is only logged, leaving the field null for the getters and setters below.
	 */
	private void findview() {
		try {
			mid = (TextView) convertView.findViewById(R.id.id);
			mrolename = (TextView) convertView.findViewById(R.id.rolename);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads both views as strings into one object, e.g. {"id":<id text>,"rolename":<role text>}.
	 */
	private JSONObject getViewValue() {

		JSONObject data = new JSONObject();
		try {
			String id_str = mid.getText().toString();
			data.put("id", id_str);
			String rolename_str = mrolename.getText().toString();
			data.put("rolename", rolename_str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	private JSONObject getTestData() {

		JSONObject data = new JSONObject();
		try {
			data.put("id", "LRBL0");
			data.put("rolename", "ZJJDD");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Each key is checked on its own, so an absent or null key leaves that view's current text
	 * unchanged.
	 */
	private void setViewValue(JSONObject json) {
		try {
			
			if (!json.isNull("id")) {
				String id_str = json.getString("id");
				mid.setText(id_str);
			}
			if (!json.isNull("rolename")) {
				String rolename_str = json.getString("rolename");
				mrolename.setText(rolename_str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed first, and the switch has no cases, so every click only closes
		// it.
		dismiss();
		switch (v.getId())
		{
			
		}
	}
}
