/*
 * Lists JSON entries by their "nick", marking the one equal to the static selectText and
 * highlighting a search keyword. getView finds or inflates a row. setData then picks the colour
 * and dot image from the selection and sets the text, as HTML when a keyword is given. Because
 * selectText is static, every instance compares against the same value. getbarId and getbarName
 * read "uid" and "nick" by position and return an empty string when the entry or key is absent.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Net_Cast_Adapter extends BaseAdapter {

	private JSONArray jsonArray;
	private Context context;
	private JSONObject json = null;
	private String searchkeyword;
	public Net_Cast_Adapter(Context context, JSONArray jsonArray ,String searchkeyword) {
		this.context = context;
		this.jsonArray = jsonArray;
		this.searchkeyword=searchkeyword;
	}

	@Override
	public int getCount() {
		// Both branches give the array length, so every entry becomes a row.
		return jsonArray.length() <=5?jsonArray.length(): jsonArray.length();
	}

	@Override
	public Object getItem(int position) {

		Object item = null;
		try {
			item = jsonArray.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conterview, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		viewHolder holder;

		try {
			// The entry is kept in a field rather than a local and is handed straight to setData.
			json = jsonArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		if (conterview == null) {
			holder = new viewHolder();
			conterview = inflater.inflate(R.layout.net_cast_delivery_item,null);
			holder.img = (ImageView) conterview.findViewById(R.id.net_cast_img);
			holder.tv = (TextView) conterview.findViewById(R.id.net_cast_textv);
			conterview.setTag(holder);
		} else {
			holder = (viewHolder) conterview.getTag();
		}
		setData(json, position, holder);
		return conterview;
	}

	private void setData(JSONObject json, int position, viewHolder holder) {
		try {
			String srt=json.getString("nick");
			// Matching rows get blue text and the selected dot, and all others are reset
			// explicitly, which recycled views need.
			if (selectText.equals(srt)) {
				holder.tv.setTextColor(Color.parseColor("#00aaee"));
				holder.img.setBackgroundResource(R.drawable.pointselection_slc);
			} else {
				holder.tv.setTextColor(Color.parseColor("#333333"));
				holder.img.setBackgroundResource(R.drawable.pointselection_nor);
			}
			if(!searchkeyword.equals("")){
				// highlight the search keyword in red
				srt=srt.replace(searchkeyword, "<font color= 'red'>"+searchkeyword+"</font>");
				
				// String.replace is case-sensitive and covers every occurrence: nick "abcab" with
				// keyword "ab" gets two red spans around the "c".
				holder.tv.setText(Html.fromHtml(srt));
			}else{
				holder.tv.setText(srt);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getbarId(int position) {
		String barid = "";
		try {
			barid = jsonArray.getJSONObject(position)
					.getString("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return barid;
	}

	public String getbarName(int position) {
		String barid = "";
		try {
			barid = jsonArray.getJSONObject(position).getString("nick");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return barid;
	}
	public class viewHolder {
		public ImageView img;
		public TextView tv;
	}

	/**
	 * Shared by all instances; visible lists must be refreshed after it changes for the marks to
	 * move.
	 */
	public static String selectText = "";

}
