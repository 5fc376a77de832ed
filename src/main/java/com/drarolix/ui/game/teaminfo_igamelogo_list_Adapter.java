/*
 * Shows one downloaded logo image per element of a JSONArray. getView inflates a row only when no
 * recycled view is offered and caches the ImageView in a ViewHolder kept as the row's tag.
 * setViewValue then passes the element's "igamelogo" string to ManageImage.download for that view.
 * An element with a missing or null "igamelogo" leaves a recycled row showing its previous image.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.images.ManageImage;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class teaminfo_igamelogo_list_Adapter extends BaseAdapter implements
		View.OnClickListener {

	private LayoutInflater mInflater;
	private JSONArray mjson;
	private Context mContext;
	/**
	 * A single loader serves every row, so downloads for all positions go through one instance.
	 */
	private ManageImage mimage;

	public teaminfo_igamelogo_list_Adapter(Context context, JSONArray json) {
		this.mContext = context;
		mimage = new ManageImage(context);
		this.mjson = json;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	

	private int selectIndex = -1;

	@Override
	public int getCount() {
		return mjson.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject jo = null;
		try {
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
			// An unreadable element is logged, and null is returned instead of a row.
			mjsons = mjson.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.teaminfo_igamelogo_list_item, null);
			// The lookup happens once per inflated row; recycled rows reuse the cached view.
			holder.migamelogo = (ImageView) convertView
					.findViewById(R.id.igamelogo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewValue(mjsons, holder);
		return convertView;
	}

	private void setViewValue(JSONObject jo, ViewHolder holder) {

		try {

			// The string is handed straight to the loader with no check beyond presence.
			if (!jo.isNull("igamelogo")) {
				mimage.download(jo.getString("igamelogo"), holder.migamelogo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		}
	}

	private static class ViewHolder {

		/**
		 * The only view this adapter fills.
		 */
		private ImageView migamelogo;
	}

}
