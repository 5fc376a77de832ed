/*
 * Binds each entry of the ranking array to a row, numbering the place from the row position.
 * changeData swaps in a new array and refreshes the list. The holder is kept in the view's tag so
 * recycled rows skip the view lookups.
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

/**
 * Rows of the stone ranking: place, nick and stones.
 */
public class Ranking_listAdapter extends BaseAdapter {

	private JSONArray jsonarr;
	private Context context;

	public Ranking_listAdapter(Context context, JSONArray jsonarr) {
		this.context = context;
		this.jsonarr = jsonarr;
	}

	@Override
	public int getCount() {
		return jsonarr.length();
	}

	@Override
	public Object getItem(int position) {

		Object item = null;
		try {
			// Returns the raw array element, or null after printing the error if the index has
			// none.
			item = jsonarr.get(position);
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

		// The inflater is fetched on each call but only used when no recycled view is given.
		LayoutInflater inflater = LayoutInflater.from(context);
		Viewholder holder;

		if (conterview == null) {
			holder = new Viewholder();
			conterview = inflater.inflate(R.layout.ranking_list_item, null);
			holder.ranking_nick = (TextView) conterview.findViewById(R.id.ranking_nick);
			holder.ranking_stone_num = (TextView) conterview.findViewById(R.id.ranking_stone_num);
			holder.ranking_num = (TextView) conterview.findViewById(R.id.ranking_num);
			conterview.setTag(holder);
		} else {
			holder = (Viewholder) conterview.getTag();
		}
		setData(holder, position);
		return conterview;
	}

	private void setData(Viewholder holder, int position) {
		try {
			JSONObject json = jsonarr.getJSONObject(position);
			// The place is position plus one, so the first entry reads "1"; the array order is
			// taken as the ranking order.
			holder.ranking_num.setText(String.valueOf(position + 1));
			holder.ranking_nick.setText(json.getString("nick"));
			holder.ranking_stone_num.setText(json.getString("istone"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public class Viewholder {
		TextView ranking_nick;
		TextView ranking_stone_num;
		TextView ranking_num;
	}
	public void changeData(JSONArray jsonarr){
		// Replacing the reference and notifying makes the list query getCount again and rebind
		// every visible row.
		this.jsonarr = jsonarr;
		notifyDataSetChanged();
	}
}
