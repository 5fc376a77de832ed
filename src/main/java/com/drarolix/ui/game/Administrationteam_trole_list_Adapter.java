/*
 * List adapter for the team screen's trole ListView, with one row per element of the JSON array
 * passed in. getView recycles row views through a ViewHolder kept in each view's tag and binds
 * each row with setViewValue. setViewValue writes troleid and trolename and can attach a troleid
 * popup to the holder.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.type.IOnItemClick;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Administrationteam_trole_list_Adapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private JSONArray mjson;
	
	private ManageImage mimage;
	private int selectIndex = -1;

	public Administrationteam_trole_list_Adapter(Context context, JSONArray json) {
		mContext = context;
		mimage = new ManageImage(context);
		mjson = json;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mjson.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the index cannot be turned into a JSONObject; the exception is
		// swallowed without printing.
		JSONObject object = null;
		try {
			object = mjson.getJSONObject(position);
		} catch (Exception e) {
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JSONObject mjsons;
		try {
			// If the element is not an object, for example a plain string entry, getView returns
			// null instead of a row.
			mjsons = mjson.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		ViewHolder holder;
		// Inflation and view lookups happen only for a new row; a recycled convertView reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.administrationteam_trole_list_item, null);
			
			holder.mtroleid = (TextView) convertView
					.findViewById(R.id.troleid);
			holder.mtroleid.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}

			});
			holder.mtrolename = (TextView) convertView
					.findViewById(R.id.trolename);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewValue(mjsons, holder);

		return convertView;
	}

	private static class ViewHolder {

		private TextView mtroleid;
		private TextView mtrolename;

		/**
		 * Belongs to the holder, not to the data row, so a recycled row keeps the popup built from
		 * the first array it was bound to.
		 */
		private Administrationteam_troleid_list_Activity mtroleidpop;
	}

	@SuppressWarnings("deprecation")
	private void setViewValue(JSONObject json, ViewHolder holder) {
		try {
			if (holder.mtroleidpop == null && json.optJSONArray("troleid") != null) {
				// Built only when "troleid" holds an array; a plain string value leaves the popup
				// unset and the text fields below are still filled.
				holder.mtroleidpop = new Administrationteam_troleid_list_Activity(
						mContext, json.getJSONArray("troleid"));
				holder.mtroleidpop
						.setOnItemClick(new IOnItemClick() {

							@Override
							public void onItemClick(JSONObject json) {

							}
						});
			}

			if (!json.isNull("troleid")) {
				holder.mtroleid.setText(json.getString("troleid"));

			}
			if (!json.isNull("trolename")) {
				holder.mtrolename.setText(json.getString("trolename"));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
