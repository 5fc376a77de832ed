/*
 * Lists participants with name, avatar, sex icon and a strip of hobby game logos, and opens a
 * person detail screen when a row's detail area is tapped. getView reuses or inflates the row with
 * a ViewHolder on its tag. setViewValue fills the fixed views and tags the detail area with the
 * row's JSON object. The row's "hobby" array is then passed to UiHelper.setBmp24 with the key
 * "igamelogo" and the row view, inflater and image loader. onClick reads the object back from the
 * tag and hands its string to Game_Pk_Persion_Details_Info_Activity.NewInstance.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;
import com.drarolix.util.UiHelper;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class participants_hobby_list_Adapter extends BaseAdapter implements OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private JSONArray mjson;
	private ManageImage mimage;
	private int selectIndex = -1;

	public participants_hobby_list_Adapter(Context context, JSONArray json) {
		this.mContext = context;
		this.mimage = new ManageImage(context);
		this.mjson = json;

		mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return (mjson.length());
	}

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
			convertView = mInflater.inflate(R.layout.participants_hobby_list_item, null);
			holder.musername = (TextView) convertView.findViewById(R.id.username);
			holder.milogo = (CircleImageView) convertView.findViewById(R.id.ilogo);
			holder.msex = (ImageView) convertView.findViewById(R.id.sex);
			holder.persion_details = (RelativeLayout) convertView.findViewById(R.id.persion_details);
			// Attached once at inflation; the data it acts on comes from the tag, which is renewed
			// at every bind.
			holder.persion_details.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewValue(mapList, holder);
		try {
			// A row without a "hobby" array throws a JSONException here, which is printed, and
			// setBmp24 is skipped for that row.
			JSONArray array = mapList.getJSONArray("hobby");
			UiHelper.setBmp24(array, "igamelogo",convertView,mInflater,mimage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void setViewValue(JSONObject jsonobject, ViewHolder holder) {
		try {
			// Tagged before any field is read, so a tap still finds this row's object even if a
			// later getString throws.
			holder.persion_details.setTag(jsonobject);
			if (!jsonobject.isNull("username")) {
				holder.musername.setText(jsonobject.getString("username"));
			}
			// Applied after "username", so when both exist the nick wins; e.g. username "u1" and
			// nick "Kai" shows "Kai".
			if (!jsonobject.isNull("nick")) {
				holder.musername.setText(jsonobject.getString("nick"));
			}
			if (!jsonobject.isNull("ilogo")) {
				mimage.download(jsonobject.getString("ilogo"), holder.milogo);
			}
			// getString throws when "sex" is absent; the catch below swallows it and the icon
			// keeps its previous background.
			holder.msex.setBackgroundResource(utils.getSexId(jsonobject.getString("sex")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class ViewHolder {
		private RelativeLayout persion_details;
		private TextView musername; // 用户名
		private CircleImageView milogo; // 队员头像
		private ImageView msex; // 性别
	}

	@Override
	public void onClick(View v) {
		// Only the detail area has this listener, and it is the one id handled; its tag is the
		// row's JSON object.
		int id = v.getId();
		switch (id) {
		case R.id.persion_details:
			if (null != v) {
				JSONObject jsonobject = (JSONObject) v.getTag();
				Game_Pk_Persion_Details_Info_Activity.NewInstance(mContext, jsonobject.toString());
			}
			break;
		default:
			break;
		}
	}

}
