/*
 * An adapter that lists team members from a JSON array, one row each with a nick, a role label and
 * a remove button. Rows reuse a ViewHolder, and the holder's position and JSON are refreshed on
 * every getView so click handlers act on the row's current entry. Tapping a role opens a
 * role-picker popup below it; its choice comes back through onItemClick, which writes the new role
 * into the backing array and updates the label. The remove button opens a confirmation dialog
 * carrying uid, team id and position. NotifyData drops an entry by position and redraws, and
 * getMember hands out a copy of the current array.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.type.IOnItemClick;
import com.drarolix.ui.Confirm_Dialog_Result;
import com.drarolix.ui.R;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Teaminfo_manageteam_list_Adapter extends BaseAdapter implements View.OnClickListener, IOnItemClick{

	private Activity mContext = null;
    private LayoutInflater mInflater;
    //管理图片类
	private ManageImage mimage;
	//json array
	private JSONArray mjson;
	
	/**
	 * Team id copied into every remove request body built by the delete button.
	 */
	private String mteamid = "0";
	//点击的位置
	private int selectIndex = -1;
	//角色弹出框
	private Teaminfo_rolename_list_Activity mrolenamepop;
	/**
	 * Holder of the row whose role label was tapped last; onItemClick uses it to know which entry
	 * the chosen role belongs to, so only the most recent tap is tracked.
	 */
	private ViewHolder holder = null;

	public Teaminfo_manageteam_list_Adapter(Activity context, JSONArray json, String teamid) {
		mContext = context;
		// 初始化图片加载类
		mimage = new ManageImage(context);
		mjson = json;
		mteamid = teamid;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	
	@Override
	public int getCount() {
		// Count follows the array field directly, so after NotifyData swaps in a shorter array the
		// next layout pass sees the new size.
		return mjson.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject object = null;
		try {
			// An out-of-range index is swallowed and null is returned.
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
		ViewHolder holder;
		JSONObject mjsons = null;
		try {
			mjsons = mjson.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.teaminfo_manageteam_list_item,
					null);
			holder.mnick = (TextView) convertView.findViewById(R.id.nick);
			holder.mrolename = (TextView) convertView.findViewById(R.id.rolename);
			holder.mrolename.setOnClickListener(this);
			holder.mdelete = (Button) convertView.findViewById(R.id.delete);
			// Created once per inflated row; it reads the row from the button's tag at click time
			// rather than captured variables, so a recycled row acts on its current entry.
			holder.mdelete.setOnClickListener(new View.OnClickListener() {
				// Builds the remove request body, e.g. uid "7" at position 2 gives
				// {"uid":"7","teamid":<mteamid>,"pos":"2"}.
				private String getknockoutplayers(String uid, String pos)
				{
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("uid", uid);
						jsonObject.put("teamid", mteamid);
						jsonObject.put("pos", pos);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return jsonObject.toString();
				}
				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					try {
						String uid = holder.json.getString("uid");
					    String pos = String.valueOf(holder.position);
						uid = getknockoutplayers(uid, pos);
						// The body string goes to the dialog together with code 118 instead of
						// being sent from here.
						Confirm_Dialog_Result.NewInstance(mContext, "确定要剔除该队员吗?", uid, 118);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
			holder.mrolename.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
		// Re-tagged on each bind so the button's tag always points at the holder with the current
		// position and JSON.
		holder.mdelete.setTag(holder);
		try {
			// Also stores the position under "poss" inside the backing entry itself, so the shared
			// array is changed by drawing.
			mjsons.put("poss", position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.json = mjsons;		
		// Captain rows (iscaptain "1") hide the remove button; any other value or a missing key
		// shows it. Both branches set visibility because a recycled row keeps whatever its
		// previous entry set.
		if(!mjsons.isNull("iscaptain"))
		{
			try {
				//是否为队长  0回执行剔除队员操作 1则无操作
				if(mjsons.getString("iscaptain").equals("1"))
				{
					holder.mdelete.setVisibility(View.GONE);
				}
				else
				{
					holder.mdelete.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			holder.mdelete.setVisibility(View.VISIBLE);
		}
		setViewValue(mjsons, holder);
		return convertView;
	}
	
	/**
	 * Returns a deep copy parsed from the array's JSON text, so callers can change it without
	 * touching the adapter; on a parse error an empty array comes back.
	 */
	public JSONArray getMember()
	{
		JSONArray jsonArray = new JSONArray();
		try {
			jsonArray = new JSONArray(mjson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	private static class ViewHolder {
		private int position;
		private TextView mnick;
		private TextView mrolename;
		private Button mdelete;
		private JSONObject json;
	}

	private void setViewValue(JSONObject json, ViewHolder v) {
		try {
			
			if (!json.isNull("nick"))
				v.mnick.setText(json.getString("nick"));
			if (!json.isNull("delete"))
				v.mdelete.setText(json.getString("delete"));
			if(!json.isNull("role"))
			{
				// The numeric role is mapped to display text through utils.getRole, the same
				// mapping onItemClick uses.
				v.mrolename.setText(utils.getRole(json.getInt("role")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rolename://定位角色
		{
			// Stored in the shared field so onItemClick can find this row once a role is chosen.
			holder = (ViewHolder) v.getTag();
			mrolenamepop = new Teaminfo_rolename_list_Activity(mContext, null);
			mrolenamepop.setOnItemClick(this);
			// The popup takes the tapped label's width and drops down directly below it.
			mrolenamepop.setWidth(v.getWidth());
			mrolenamepop.showAsDropDown(v);
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(JSONObject json) {
		if(holder != null)
		{
			try {
				// Writes the chosen id into the entry's "role" so getMember returns it; getInt
				// coerces the picker's string ids, e.g. {"id":"3"} sets role 3.
				JSONObject jsons = mjson.getJSONObject(holder.position);
				jsons.put("role", json.getInt("id"));
				String rolename = utils.getRole(json.getInt("id"));
				holder.mrolename.setText(rolename);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Removes the entry at pos through utils.JSONArrayRemove, reassigns the array and redraws.
	 */
	public void NotifyData(int pos)
	{
		mjson = utils.JSONArrayRemove(mjson, pos);
		notifyDataSetChanged();
	}
}
