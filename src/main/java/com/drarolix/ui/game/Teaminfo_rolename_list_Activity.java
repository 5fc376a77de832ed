/*
 * A dropdown popup listing a fixed set of roles built from an inline JSON array. The constructor
 * inflates the layout, sets a red background and focus, and findview binds the list to a
 * Teaminfo_Content_list_Adapter that reports clicks back to this popup. On a click the popup
 * dismisses itself and forwards the chosen entry's JSON to the listener set with setOnItemClick.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drarolix.type.IOnItemClick;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Teaminfo_rolename_list_Activity extends PopupWindow implements IOnItemClick{

	private Context mContext = null;
	//内容视图
	private View convertView;
	
	private ListView mcontent;
	private ListView mtypelist;
	private IOnItemClick mIOnItemClick;
	private JSONObject mJson;
	
	public IOnItemClick getOnItemClick() {
		return mIOnItemClick;
	}

	public void setOnItemClick(IOnItemClick mIOnItemClick) {
		this.mIOnItemClick = mIOnItemClick;
	}
	
	/**
	 * The json argument is only stored; the list contents come from getTestData regardless of it.
	 */
	public Teaminfo_rolename_list_Activity(Context mContext, JSONObject json) {
		super(mContext);
		this.mContext = mContext;	
		mJson = json;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// 从Xml文件中获得View对象
		convertView = inflater.inflate(R.layout.teaminfo_rolename_list_ac, null);
		
		this.setContentView(convertView);
		this.setBackgroundDrawable(new ColorDrawable(Color.RED));
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		findview();

	}

	private void findview() {
		try {
			mcontent = (ListView) convertView.findViewById(R.id.content);
			setViewValue(getTestData());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JSONObject getViewValue() {
		JSONObject data = new JSONObject();
		return data;
	}

	/**
	 * Six entries, each with a string id from "1" to "6" and a content label; they are wrapped
	 * under "content" because setViewValue reads that key.
	 */
	private JSONObject getTestData() {
		JSONObject data = new JSONObject();
		try {
			JSONArray contentArray = new JSONArray("[{\"id\":\"1\",\"content\":\"队员\"},{\"id\":\"2\",\"content\":\"上单\"},{\"id\":\"3\",\"content\":\"打野\"},{\"id\":\"4\",\"content\":\"辅助\"},{\"id\":\"5\",\"content\":\"ADC\"},{\"id\":\"6\",\"content\":\"替补\"}]");
			data.put("content", contentArray);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Registers this popup as the adapter's listener so row clicks come back through onItemClick.
	 */
	private void setViewValue(JSONObject json) {
		try {
			Teaminfo_Content_list_Adapter mcontentadpter = new Teaminfo_Content_list_Adapter(mContext, json.getJSONArray("content"));
			mcontentadpter.setmIOnItemClick(this);
			mcontent.setAdapter(mcontentadpter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(JSONObject json) {
		// Dismisses before notifying, so the listener runs with the popup closed; without a
		// listener a choice just closes it.
		dismiss();
		if(mIOnItemClick != null)
			mIOnItemClick.onItemClick(json);
	}
}
