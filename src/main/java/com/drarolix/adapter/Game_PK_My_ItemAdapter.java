/*
 * Lists stone-change entries from a JSON array as numbered lines, one inflated row per entry with
 * its TextView cached in a ViewHolder tag. SetText builds each line from ifromname, the
 * add-or-subtract word that Gettype picks from itype, and istone. The listener and delete flag are
 * only stored and returned through their accessors.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_PK_My_ItemAdapter extends BaseAdapter {
	private JSONArray jsonArray = null;
	private Context mContext;
	private OnPinlun_ItemAdapter onPinlun_ItemAdapter;
	private boolean delete = false; 
	public interface OnPinlun_ItemAdapter{
        public void OnJsonClick(JSONObject json);
	}
	public Game_PK_My_ItemAdapter(Context c,JSONArray jsonArray) {
		mContext = c;
		this.jsonArray = jsonArray;
	}
	public OnPinlun_ItemAdapter getOnPinlun_ItemAdapter() {
		return onPinlun_ItemAdapter;
	}

	public void setOnPinlun_ItemAdapter(OnPinlun_ItemAdapter onPinlun_ItemAdapter) {
		this.onPinlun_ItemAdapter = onPinlun_ItemAdapter;
	}
	
	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isDelete() {
		return delete;
	}
	
	
	

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int pos) {
		Object rinfo = null;
		try {
			rinfo = jsonArray.get(pos);
		} catch (JSONException e) {
		}
		return rinfo;
	}

	@Override
	public long getItemId(int pos) {
		return pos;

	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		JSONObject jsonobject = null;
		try {
			// A non-object entry makes getView return null for that position.
			jsonobject = jsonArray.getJSONObject(pos);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		if (convertView == null) { 
			try {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.game_pk_my_item, null);
				 
				} catch (Exception e) {
				e.printStackTrace();
			}

			viewHolder = new ViewHolder();
			viewHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
		 
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SetText(viewHolder, jsonobject, pos);

		
		return convertView;
	}
	
	
	/**
	 * Only the last character of itype counts: a final "0" gives 增加 and anything else gives 减少;
	 * e.g. "10" gives 增加, "1" gives 减少.
	 */
	private String Gettype(String type){
		return type.endsWith("0")?"增加":"减少";
	}

	public static class ViewHolder {
		public TextView tv_data;

	}

	private void SetText(ViewHolder viewHolder, JSONObject jsonobject, int pos) {
		try {
			String resultstr = "";
			{
				// Rows are numbered from 1. If any of the
				// fields is missing, the text from a recycled row is left in place.
				resultstr=String.valueOf(pos+1)+"."+jsonobject.getString("ifromname")+Gettype(jsonobject.getString("itype"))+jsonobject.getString("istone")+"龙石。";
			 
				viewHolder.tv_data.setText(resultstr); 
			}
			 
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	} 
}
