/*
 * Binds a JSON array of objects to a list whose rows each show one image. getView inflates a row
 * only when it is not given a recycled one. It caches the image view in a ViewHolder kept as the
 * row's tag, and setViewValue loads the row's "addfriend" URL through the shared ManageImage. The
 * image view is given this adapter as click listener when the row is inflated, and onClick handles
 * no id beyond the default case.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.images.ManageImage;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class createteam_friendlist_list_Adapter extends BaseAdapter implements OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, so changes made to the array show in getCount and getView once the list
	 * is refreshed.
	 */
	private JSONArray mjson;
	private ManageImage mimage;
	private int selectIndex = -1;

	public createteam_friendlist_list_Adapter(Context context, JSONArray json) {
		this.mContext = context;
		this.mimage = new ManageImage(context);
		this.mjson = json;

		mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return (mjson.length());
	}

	/**
	 * Returns null when the position is out of range or the element is not an object, because the
	 * exception is swallowed.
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
			convertView = mInflater.inflate(R.layout.createteam_friendlist_list_item, null);
			holder.maddfriend = (ImageView) convertView.findViewById(R.id.addfriend);
			// Attached once at inflation; a recycled row keeps the listener without attaching it
			// again.
			holder.maddfriend.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewValue(mapList, holder);
		return convertView;
	}

	private void setViewValue(JSONObject jsonobject, ViewHolder holder) {
		try {
			// A missing or null "addfriend" leaves the image view untouched, so a recycled row
			// keeps the image it showed before.
			if (!jsonobject.isNull("addfriend")) {
				mimage.download(jsonobject.getString("addfriend"), holder.maddfriend);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class ViewHolder {
		private ImageView maddfriend;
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
