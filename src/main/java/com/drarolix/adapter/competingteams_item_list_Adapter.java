/*
 * Lists teams from a JSON array. The constructor passes the array, with the "iposx"/"iposy" keys
 * and CommonValue's center point, to utils.getPutDistance before keeping it, and rows later show
 * each entry's "distance" field. Each row shows the logo, name, member count and distance. getView
 * stores the entry's JSON string in the distance view's tag. A tap on the row reads it back and
 * opens Teaminfo_Near_Activity with it.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Teaminfo_Near_Activity;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class competingteams_item_list_Adapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private JSONArray mjson;
	private ManageImage mimage;
	
	public competingteams_item_list_Adapter(Context context, JSONArray json) {
		super();
		mContext = context;
		mimage = new ManageImage(context);
		utils.getPutDistance(json, "iposx", "iposy", CommonValue.getCenterPoint());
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
		JSONObject mjsons = null;
		try {
			mjsons = mjson.getJSONObject(position);
		} catch (Exception e) {
		}
		return mjsons;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject mjsons = null;
		try {
			// An entry that is not an object makes getView return null for that row.
			mjsons = mjson.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.competingteams_item_list_item, null);
			holder.mtlogo = (CircleImageView) convertView
					.findViewById(R.id.tlogo);
			holder.mtname = (TextView) convertView.findViewById(R.id.tname);
			holder.mmostpeople = (TextView) convertView
					.findViewById(R.id.mostpeople);
			holder.mdistance = (TextView) convertView
					.findViewById(R.id.distance);
			// The listener goes on the row root, whose tag is the ViewHolder, and onClick depends
			// on that.
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 整条数据存于距离控件的 tag 中，点击时取出
		holder.mdistance.setTag(mjsons.toString());
		setViewValue(mjsons, holder);
		return convertView;
	}
	
	private static class ViewHolder {
		private CircleImageView mtlogo;
		private TextView mtname;
		private TextView mmostpeople;
		private TextView mdistance;
	}


	private void setViewValue(JSONObject json, ViewHolder holder) {
		try {
			// Each field is set only when its key is present and not null. Otherwise a recycled
			// row keeps the previous entry's text or image.
			if (json.isNull("tlogo") == false) {
				mimage.download(json.getString("tlogo"), holder.mtlogo);
			}
			if (json.isNull("teamname") == false) {
				holder.mtname.setText(json.getString("teamname"));
			}
			if (json.isNull("mostpeople") == false) {
				// Example: "number" 3 and "mostpeople" 5 show as "3/5".
				holder.mmostpeople.setText(json.getString("number") + "/"
						+ json.getString("mostpeople"));
			}
			if (json.isNull("distance") == false) {
				holder.mdistance.setText(json.getString("distance"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		if (arg0 != null) {
			// The tapped view is the row root, so its tag is the ViewHolder set in getView.
			ViewHolder holder = (ViewHolder) arg0.getTag();
			String valueString = (String) holder.mdistance.getTag();
			Teaminfo_Near_Activity.NewInstance(mContext, valueString);
		}
	}
	
	private LayoutInflater mInflater;
	private int selectIndex = -1;
}
