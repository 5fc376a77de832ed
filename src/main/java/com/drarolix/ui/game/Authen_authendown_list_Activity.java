/*
 * Focusable popup that holds a ListView of authen entries. The constructor stores the JSON array,
 * inflates authen_authendown_list_ac and calls findview. findview finds the list and uses
 * setViewValue to attach an Authen_authen_list_Adapter over that array, registering this popup as
 * the item click listener. A row tap then closes the popup and passes the tapped element to
 * IOnItemClick.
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

import com.drarolix.type.IOnItemClick;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Authen_authendown_list_Activity extends PopupWindow 
		implements AdapterView.OnItemClickListener {

	private Context mContext;
	private View convertView;
	private ListView mtypelist;

	private JSONArray mJson;
	
	private ListView mauthen;
		
	private IOnItemClick mIOnItemClick;

	public IOnItemClick getOnItemClick() {
		return mIOnItemClick;
	}

	public void setOnItemClick(IOnItemClick mIOnItemClick) {
		this.mIOnItemClick = mIOnItemClick;
	}
	
	public Authen_authendown_list_Activity(Context context , JSONArray jsonArray) {
		super(context);
		mContext = context;
		mJson = jsonArray;

		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.authen_authendown_list_ac, null);
		setContentView(convertView);
		setBackgroundDrawable(new ColorDrawable(Color.RED));
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);

		findview();
	}

	private void findview() {
		try {
			mauthen = (ListView) this.convertView.findViewById(R.id.authen);

	
			
			// This runs from the constructor, after mJson is assigned, because setViewValue builds
			// the list from that field.
			setViewValue(getTestData());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns an empty object, since the popup has no text fields to read.
	 */
	private JSONObject getViewValue() {
		JSONObject data = new JSONObject();
		return data;
	}
	
	private JSONObject getTestData() {
		JSONObject data = new JSONObject();
		try {
			JSONArray authenArray = new JSONArray("[{\"id\":\"2FZN6\",\"authen\":\"8Z4TJ\"},{\"id\":\"DRL8D\",\"authen\":\"DDDHF\"},{\"id\":\"4Z0LX\",\"authen\":\"8NJ8P\"}]");
			data.put("authen",authenArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@SuppressWarnings("deprecation")
	private void setViewValue(JSONObject json) {
		try {

			// The adapter is built from mJson, the constructor's array, and the json argument is
			// not read, so list rows and onItemClick positions index the same array.
			Authen_authen_list_Adapter mauthenadpter = new Authen_authen_list_Adapter(
					mContext, mJson);
			
			mauthen.setAdapter(mauthenadpter);
			// Registering this popup makes row taps arrive at onItemClick below.
			mauthen.setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		// The popup closes before the lookup; a JSONException from getJSONObject is printed and
		// the callback is skipped, as it is when no listener is set.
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
