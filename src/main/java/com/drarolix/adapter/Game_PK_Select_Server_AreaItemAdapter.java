/*
 * Lists server areas from a JSON array, each row showing the area caption from igamequname above a
 * NoScrollGridView of that area's entries. Every bind builds a MutiSelectAdapter for the row's
 * object and passes this adapter in as its IOnGetJson. Selections in any inner grid then arrive
 * through OnGet and are forwarded to the listener set with setmIOnGetJson. Row views are reused
 * through a ViewHolder tag, and only the inner adapter and the caption are set on each bind.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;
import com.drarolix.view.NoScrollGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_PK_Select_Server_AreaItemAdapter extends BaseAdapter implements MutiSelectAdapter.IOnGetJson{
	private JSONArray jsonArray = null;
	private Context mContext;
	private OnPinlun_ItemAdapter onPinlun_ItemAdapter;
	private boolean delete = false;
	public MutiSelectAdapter.ViewItem mitem = null;  
	private ViewHolder selected = null;
	public interface OnPinlun_ItemAdapter{
        public void OnJsonClick(JSONObject json);
	}
	public Game_PK_Select_Server_AreaItemAdapter(Context c,JSONArray jsonArray) {
		mContext = c;
		this.jsonArray = jsonArray;
		images = new ManageImage(mContext);
	}
	public MutiSelectAdapter.IOnGetJson getmIOnGetJson() {
		return mIOnGetJson;
	}

	public void setmIOnGetJson(MutiSelectAdapter.IOnGetJson mIOnGetJson) {
		this.mIOnGetJson = mIOnGetJson;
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
			jsonobject = jsonArray.getJSONObject(pos);
		} catch (JSONException e) {
			e.printStackTrace();
			// A non-object entry makes getView return null for that position.
			return null;
		}
		if (convertView == null) { 
			try {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.game_pk_select_server_area_item, null);
				 
				} catch (Exception e) {
				e.printStackTrace();
			}

			viewHolder = new ViewHolder();
			viewHolder.area_caption = (TextView) convertView.findViewById(R.id.area_caption);
			viewHolder.grid = (NoScrollGridView) convertView.findViewById(R.id.grid);
			
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
		    // The inner grid adapter is bound to this row's object on every bind, so a recycled
		    // row shows and selects its new area's entries.
		    MutiSelectAdapter adpter=new MutiSelectAdapter(mContext,jsonobject,this);
		    viewHolder.grid.setAdapter(adpter); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Caption failures are caught inside SetText and again here, so a bad entry leaves an
			// empty or earlier caption rather than stopping the bind.
			SetText(viewHolder, jsonobject, pos);
		} catch (Exception e) {
		} 
		return convertView;
	}
	
	
	/**
	 * Only the final character of the type decides the word: "0" gives 增加, anything else gives 减少.
	 */
	private String Gettype(String type){
		return type.endsWith("0")?"增加":"减少";
	}

	public static class ViewHolder {
		public TextView area_caption;
		public NoScrollGridView grid;
	}

	private ManageImage images;
	private MutiSelectAdapter.IOnGetJson mIOnGetJson;
	private void SetText(ViewHolder viewHolder, JSONObject jsonobject, int pos) {
		try {
			 
			viewHolder.area_caption.setText(jsonobject.getString("igamequname")); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void OnGet(JSONObject parentnodes, JSONObject childnodes) {
		// With no listener set, the selected parent and child objects are dropped.
		if(mIOnGetJson!=null){
			mIOnGetJson.OnGet(parentnodes, childnodes);
		}
		
	}
}
