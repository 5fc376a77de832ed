/*
 * Shows nearby teams as rows of team logo, name, game server and game logo, and opens a team
 * detail screen when a row is tapped. The constructor reads the display width once, and getView
 * uses it to size each newly inflated row. getView then caches the child views in a ViewHolder on
 * the row's tag and stores the row's JSON object on the logo view. onClick walks from the tapped
 * row through that holder to the object and passes its string form to
 * Teaminfo_Near_Activity.NewInstance.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class nearbyteam_team_list_Adapter extends BaseAdapter implements OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private JSONArray mjson;
	private ManageImage mimage;
	private int selectIndex = -1;
	/**
	 * Display width in pixels, read only in the constructor; every row is sized from this one
	 * value.
	 */
	private int width;

	public nearbyteam_team_list_Adapter(Context context, JSONArray json) {
		this.mContext = context;
		this.mimage = new ManageImage(context);
		this.mjson = json;

		mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);

		width = wm.getDefaultDisplay().getWidth();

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
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.nearbyteam_team_list_item, null);
				holder.controlwidth = (LinearLayout) convertView.findViewById(R.id.controlwidth);
				// each item takes half the screen width minus 16dp
				LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) holder.controlwidth.getLayoutParams();
				// Set only at inflation, since a recycled row keeps its params; e.g. on a
				// 1080-pixel display where 16dp comes to 48 pixels, the width is 540 - 48 = 492
				// (integer division, so 1081 also gives 540).
				layout.width = width / 2 - utils.dip2px(mContext, 16);
				holder.mteamlogo = (ImageView) convertView.findViewById(R.id.teamlogo);
				holder.mteamname = (TextView) convertView.findViewById(R.id.teamname);
				holder.migamesrv = (TextView) convertView.findViewById(R.id.igamesrv);
				holder.migamelogo = (ImageView) convertView.findViewById(R.id.igamelogo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Retagged on every bind, not only at inflation, so a recycled row always carries the
			// object it now shows and a tap opens the right team.
			holder.mteamlogo.setTag(mapList);
			// The listener sits on the whole row; because the row's tag is its ViewHolder, onClick
			// can reach the logo's tag from the clicked view.
			convertView.setOnClickListener(this);
			setViewValue(mapList, holder);
		} catch (Exception e) {
			// Any failure while inflating or binding is only printed, and whatever convertView
			// holds at that point is still returned.
			e.printStackTrace();
		}
		return convertView;
	}

	private void setViewValue(JSONObject jsonobject, ViewHolder holder) {
		try {
			// Each key is checked on its own, so one missing field leaves only that view with its
			// earlier content while the others still update.
			if (!jsonobject.isNull("teamlogo")) {
				mimage.download(jsonobject.getString("teamlogo"), holder.mteamlogo);
			}
			if (!jsonobject.isNull("teamname")) {
				holder.mteamname.setText(jsonobject.getString("teamname"));
			}
			if (!jsonobject.isNull("igamesrv")) {
				holder.migamesrv.setText(jsonobject.getString("igamesrv"));
			}
			if (!jsonobject.isNull("igamelogo")) {
				mimage.download(jsonobject.getString("igamelogo"), holder.migamelogo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class ViewHolder {
		private ImageView mteamlogo; // 队标
		private ImageView migamelogo; // 游戏logo
		private LinearLayout controlwidth;
		private TextView mteamname; // 队名
		private TextView migamesrv; // 游戏服务器
	}

	@Override
	public void onClick(View v) {
		if (null != v) {
			// v is the row view, whose tag is the ViewHolder set in getView.
			ViewHolder viewholder = (ViewHolder) v.getTag();
			try {
				JSONObject jsonobject = (JSONObject) viewholder.mteamlogo.getTag();
				Teaminfo_Near_Activity.NewInstance(mContext, jsonobject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
