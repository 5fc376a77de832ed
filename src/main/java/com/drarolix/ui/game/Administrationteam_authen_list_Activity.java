/*
 * Dropdown popup for the team screen's authen field. The constructor stores the JSON array,
 * inflates administrationteam_authen_list_ac as the content and calls findview, which fills the id
 * label from getTestData. When an item click reaches onItemClick, the popup closes and the
 * registered IOnItemClick receives the array element at that position.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolix.type.IOnItemClick;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Administrationteam_authen_list_Activity extends PopupWindow 
		implements AdapterView.OnItemClickListener {

	private Context mContext;
	private View convertView;
	private ListView mtypelist;

	private JSONArray mJson;
	
	private TextView mid;
	
	private IOnItemClick mIOnItemClick;

	public IOnItemClick getOnItemClick() {
		return mIOnItemClick;
	}

	public void setOnItemClick(IOnItemClick mIOnItemClick) {
		this.mIOnItemClick = mIOnItemClick;
	}
	
	/**
	 * The array is kept as given and read only by onItemClick; the label text comes from
	 * getTestData instead.
	 */
	public Administrationteam_authen_list_Activity(Context context , JSONArray jsonArray) {
		super(context);
		mContext = context;
		mJson = jsonArray;

		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.administrationteam_authen_list_ac, null);
		setContentView(convertView);
		// A background drawable and a focusable window let the popup close on an outside touch or
		// the back key; both sizes wrap the content until a caller, such as
		// Administrationteam_Activity, sets the width.
		setBackgroundDrawable(new ColorDrawable(Color.RED));
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);

		findview();
	}

	private void findview() {
		try {
			mid = (TextView) this.convertView.findViewById(R.id.id);

	
			
			setViewValue(getTestData());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private JSONObject getViewValue() {
		JSONObject data = new JSONObject();
		try {
			String id_str = this.mid.getText().toString();
			data.put("id" , id_str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	private JSONObject getTestData() {
		JSONObject data = new JSONObject();
		try {
			data.put("id","JFH6X");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@SuppressWarnings("deprecation")
	private void setViewValue(JSONObject json) {
		try {

			if (!json.isNull("id")) {
				this.mid.setText(json.getString("id"));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		// Dismissal comes before the lookup, so the popup closes even when pos is past the end of
		// the array and getJSONObject throws; that exception is only printed and no callback
		// fires. Nothing is delivered either when no listener was set.
		dismiss();
		if (mIOnItemClick != null) {
			try {
				mIOnItemClick.onItemClick(mJson.getJSONObject(pos));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
