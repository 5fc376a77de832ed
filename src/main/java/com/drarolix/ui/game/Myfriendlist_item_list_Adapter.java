/*
 * Renders friend rows from a JSON array and keeps track of which rows are selected. Each bind tags
 * the games layout with the row's uid and the selection icon with the row's position. A tap on a
 * row toggles that position in map, which is keyed by position and holds the uid. getCommand turns
 * the current selection into a JSON array of uids for the apply request. Because selection is
 * stored by position, it belongs to this adapter's array and is dropped when a new adapter
 * replaces this one.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;
import com.drarolix.util.UiHelper;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myfriendlist_item_list_Adapter extends BaseAdapter implements
		View.OnClickListener {
	private Context mContext;// 运行上下文
	private JSONArray mjson;
	private LayoutInflater mInflater;
	private ManageImage mimage;
	private int selectIndex = -1;
	/**
	 * Selected rows: the position as a string, mapped to that row's uid. A key being present means
	 * the row is selected.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	public Myfriendlist_item_list_Adapter(Context context, JSONArray json) {
		this.mContext = context;
		this.mimage = new ManageImage(context);
		this.mjson = json;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// One row per array entry; the array is used as passed to the constructor.
		return mjson.length();
	}

	@Override
	public Object getItem(int position) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		JSONObject json = null;
		try {
			// A row that cannot be read as a JSON object yields null instead of a view.
			json = mjson.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.myfriendlist_item_list_item, null);
			holder.mnick = (TextView) convertView.findViewById(R.id.nick);
			holder.msex = (ImageView) convertView.findViewById(R.id.sex);
			holder.milogo = (CircleImageView) convertView
					.findViewById(R.id.ilogo);
			// TYPE_ROUND is passed as is to CircleImageView.
			holder.milogo.setType(CircleImageView.TYPE_ROUND);
			holder.mgames = (LinearLayout) convertView
					.findViewById(R.id.id_gallery);
			holder.selected = (ImageView) convertView
					.findViewById(R.id.selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// The uid is stored on the games layout so onClick can read it back from the holder
			// without the JSON.
			holder.mgames.setTag(json.getString("uid"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		holder.selected.setTag(position);
		// The selection icon is set from map on every bind, so a recycled view shows the current
		// row's selection.
		holder.selected.setBackgroundResource(map.containsKey(String
				.valueOf(position)) ? R.drawable.myselected
				: R.drawable.myselect);
		convertView.setOnClickListener(this);
		setViewValue(json, holder);
		return convertView;
	}

	private void setViewValue(JSONObject json, ViewHolder holder) {

		try {
			if (!json.isNull("nick")) {
				holder.mnick.setText(json.getString("nick"));
			}
			holder.msex.setImageResource(utils.getSexId(json.getString("sex")));
			if (!json.isNull("ilogo")) {
				mimage.download(json.getString("ilogo"), holder.milogo);
			}
			// The "games" array is drawn into the gallery layout by UiHelper.setBmp24.
			UiHelper.setBmp24(json.getJSONArray("games"), "games",
					holder.mgames, mInflater, mimage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the uids of the selected rows. HashMap iteration leaves their order unspecified, so
	 * rows 0 and 3 selected give two uids in either order. An empty selection gives [].
	 */
	public JSONArray getCommand() {
		JSONArray datas = new JSONArray();
		String value = "";
		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			value = entry.getValue().toString();
			datas.put(value);
		}
		return datas;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is a row root whose tag is its ViewHolder, and the holder's position
		// and uid tags identify the row. Tapping a selected row removes it and restores the
		// unselected icon; tapping any other row adds it and shows the selected icon.
		if (v != null) {
			ViewHolder holder = (ViewHolder) v.getTag();
			String sid = String.valueOf(holder.selected.getTag());
			String oid = String.valueOf(holder.mgames.getTag());
			if (map.containsKey(sid)) {
				holder.selected.setBackgroundResource(R.drawable.myselect);
				map.remove(sid);
			} else {
				holder.selected.setBackgroundResource(R.drawable.myselected);
				map.put(sid, oid);
			}
		}
	}

	/**
	 * 控件
	 */
	private final static class ViewHolder {
		private TextView mnick;
		private ImageView msex;
		private CircleImageView milogo;
		private LinearLayout mgames;
		private ImageView selected;

	}
}
