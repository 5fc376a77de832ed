/*
 * Lists bars from a JSON array after the first one, showing name and distance, with at most three
 * rows. getItem and getView both shift the position by one, so row 0 shows entry 1, and the holder
 * in the view's tag saves lookups on recycled rows.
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

public class Recharge_Bar_DV_Adapter extends BaseAdapter {

	JSONArray jsonArray;
	Context context;
	public Recharge_Bar_DV_Adapter(Context context,JSONArray jsonArray){
		this.context=context;
		this.jsonArray = jsonArray;
	}
	@Override
	public int getCount() {
		// 第一家显示在上方, 其后最多三行
		return Math.min(3, jsonArray.length() - 1);
	}
	@Override
	public Object getItem(int position) {
		Object item = null;
		try {
			// Offset by one to match the rows, which start at the second entry.
			item = jsonArray.get(position + 1);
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
		JSONObject json;
		// the first array entry is skipped, so rows show entries from index 1 on
		if(position+1 == jsonArray.length()){
			// When the shifted index equals the length there is no entry, so the given view is
			// returned unchanged.
			return conterview;
		}
		try
		{
			json=jsonArray.getJSONObject(position+1);
		}
		catch (JSONException e)
		{
			// An entry that is not a JSON object gives a null row.
			return null;
		}
		ViewHolder holder;
		if (conterview == null) {
			holder = new ViewHolder();
			conterview = inflater.inflate(R.layout.recharge_bar_dv_list_item, null);
			holder.barname=(TextView) conterview.findViewById(R.id.ibar_name);
			holder.distance=(TextView) conterview.findViewById(R.id.idistance);
			conterview.setTag(holder);
		} else {
			holder = (ViewHolder) conterview.getTag();
		}
		try
		{
			holder.barname.setText(json.getString("barname"));
			holder.distance.setText(json.getString("distance"));
			System.out.println(json.getString("barid")+"!!!!!!!!!!");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return conterview;
	}
	public class ViewHolder{
		TextView barname;
		TextView distance;
	}
}
