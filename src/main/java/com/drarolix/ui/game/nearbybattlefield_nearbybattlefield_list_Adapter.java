/*
 * Turns a JSON array of battle records into list rows of one sentence each. getView reuses a
 * recycled row when given one, with its text view cached in a ViewHolder on the row's tag.
 * setViewValue builds the sentence from the record's "winner", "loser" and "istone" fields joined
 * by fixed Chinese phrases. No view here is given the adapter as click listener.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class nearbybattlefield_nearbybattlefield_list_Adapter extends BaseAdapter implements OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private JSONArray mjson;
	private ManageImage mimage;
	private int selectIndex = -1;

	public nearbybattlefield_nearbybattlefield_list_Adapter(Context context, JSONArray json) {
		this.mContext = context;
		this.mimage = new ManageImage(context);
		this.mjson = json;

		mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return (mjson.length());
	}

	/**
	 * Returns null when the element is missing or not an object, since the exception is swallowed.
	 */
	public Object getItem(int position) {
		JSONObject jsonobject = null;
		try {
			jsonobject = mjson.getJSONObject(position);
		} catch (Exception e) {
		}
		return jsonobject;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		JSONObject mapList = null;
		try {
			mapList = mjson.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the item layout's own root layout params are not
			// applied from the list.
			convertView = mInflater.inflate(R.layout.nearbybattlefield_nearbybattlefield_list_item, null);
			holder.mcontent = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewValue(mapList, holder);
		return convertView;
	}

	private void setViewValue(JSONObject jsonobject, ViewHolder holder) {
		// If any of the three keys is missing, getString throws and the text is not set, so a
		// recycled row keeps the sentence of the record it showed before.
		try {
			// For winner "A", loser "B" and istone "30", the text becomes "A打败了B获得了30龙石"; values
			// are inserted as strings with no spacing added.
			String summary = jsonobject.getString("winner") + "打败了" + jsonobject.getString("loser") + "获得了"
					+ jsonobject.getString("istone") + "龙石";
			holder.mcontent.setText(summary);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class ViewHolder {
		private TextView mcontent;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

}
