/*
 * Row adapter for the authen dropdown list, with one row per element of the given JSON array, each
 * row showing that element's "id" and "authen" strings. getView reuses inflated rows through a
 * ViewHolder stored in the view tag.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Authen_authen_list_Adapter extends BaseAdapter  implements View.OnClickListener{

	private Context mContext;
	private LayoutInflater mInflater;
	private JSONArray mjson;
	
	private ManageImage mimage;
	private int selectIndex = -1;// 选中位置

	public Authen_authen_list_Adapter(Context context, JSONArray json) {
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
		JSONObject object = null;
		try {
			// Returns null without logging when the element at this index is not a JSONObject.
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
			// An element that is not an object makes getView return null in place of a row.
			mjsons = mjson.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.authen_authen_list_item, null);
			
			holder.mid = (TextView) convertView
					.findViewById(R.id.id);
			holder.mauthen = (TextView) convertView
					.findViewById(R.id.authen);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewValue(mjsons, holder);

		return convertView;
	}

	private static class ViewHolder {

		private TextView mid;
		private TextView mauthen;

	}

	private void setViewValue(JSONObject json, ViewHolder holder) {
		try {

			// Each field is written only when its key is present and not JSON null, so a recycled
			// row keeps the earlier row's text for a missing key.
			if (!json.isNull("id")) {
				holder.mid.setText(json.getString("id"));

			}
			if (!json.isNull("authen")) {
				holder.mauthen.setText(json.getString("authen"));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
