/*
 * Shows the red and blue numbers of each entry of a JSONArray in a ListView, one
 * betting_record_detail_listitem row per entry. The row's two text views are cached in a
 * Viewholder so recycled rows skip the lookup.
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

public class Betting_Record_Detail_listAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Read by position only; each entry must be a JSON object, or setData leaves that row unbound.
	 */
	private JSONArray jsonarr;
	public Betting_Record_Detail_listAdapter(Context context, JSONArray jsonarr) {
		this.context = context;
		this.jsonarr = jsonarr;
	}

	@Override
	public int getCount() {
		
		return jsonarr.length();
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		try {
			object = jsonarr.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conterview, ViewGroup parent) {
		LayoutInflater listcontainer=LayoutInflater.from(context);//获取LayoutInflater对象
		Viewholder holder;
		if(conterview==null){
			holder=new Viewholder();
			conterview=listcontainer.inflate(R.layout.betting_record_detail_listitem, null);
			holder.record_detail_myredball=(TextView) conterview.findViewById(R.id.record_detail_myredball);
			holder.record_detail_myblueball=(TextView) conterview.findViewById(R.id.record_detail_myblueball);
			conterview.setTag(holder);
		}
		else{
			holder=(Viewholder)conterview.getTag();
		}
		setData(holder,position);
		return conterview;
	}
	private void setData(Viewholder holder,int position){
		try {
			JSONObject json=jsonarr.getJSONObject(position);
			// Either field may be missing or null, and it is then left untouched, so a recycled
			// row can still show the previous entry's value.
			if (!json.isNull("red")) {
				holder.record_detail_myredball.setText(json.getString("red"));
			}
			if (!json.isNull("blue")) {
				holder.record_detail_myblueball.setText(json.getString("blue"));
			}
		} catch (JSONException e) {
			// A non-object entry at this position ends up here, and the row keeps its old text.
			e.printStackTrace();
		}
		
	}
	public class Viewholder{
		TextView record_detail_myredball;
		TextView record_detail_myblueball;
	}
}
