/*
 * Inflates one row per element of a JSONArray and keeps a ViewHolder as the row's tag, so a
 * recycled row is reused instead of inflated again. getCount follows the array length, and getView
 * looks up the element first and only then touches the row.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.images.ManageImage;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class teaminfo_igameimage_list_Adapter extends BaseAdapter implements
		View.OnClickListener {

	private LayoutInflater mInflater;
	private JSONArray mjson;
	private Context mContext;
	private ManageImage mimage;

	public teaminfo_igameimage_list_Adapter(Context context, JSONArray json) {
		this.mContext = context;
		mimage = new ManageImage(context);
		this.mjson = json;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	

	private int selectIndex = -1;

	@Override
	public int getCount() {
		// Throws if the array is null, so the constructor must be given a non-null array.
		return mjson.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject jo = null;
		try {
			// Returns null when the position is out of range or the element is not an object.
			jo = mjson.getJSONObject(position);
		} catch (Exception exx) {
		}
		return jo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject mjsons = null;
		try {
			// Reading the element before inflating means a bad position never creates a row.
			mjsons = mjson.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		ViewHolder holder;
		// A non-null convertView is one this adapter inflated earlier, so its tag is a ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.teaminfo_igameimage_list_item, null);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewValue(mjsons, holder);
		return convertView;
	}

	private void setViewValue(JSONObject jo, ViewHolder holder) {

	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		}
	}

	private static class ViewHolder {

	}

}
