/*
 * Lists team objects from a JSONArray, each row showing teamname, teamnum and mostpeople as text
 * and loading the teamgamelogo and teamlogo images through ManageImage. getView reuses rows
 * through a ViewHolder kept in the row's tag and re-reads the position's object from the array for
 * each field.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONException;

public class Twofrag_Team_adapter extends BaseAdapter {
	private Context context;
	private JSONArray jsonArray;
	private ManageImage mimage;
	/**
	 * Takes the array first and the context second, the reverse of the other adapters'
	 * constructors.
	 */
	public Twofrag_Team_adapter(JSONArray jsonArray,Context context) {
		this.context = context;
		this.jsonArray = jsonArray;
		mimage = new ManageImage(context);
	}

	@Override
	public int getCount() {
		int count = 0;
		count = jsonArray.length();
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		try {
			obj = jsonArray.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conterview, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated and their views looked up once; recycled rows return their holder
		// from the tag.
		if (conterview == null) {
			holder = new ViewHolder();
			conterview = LayoutInflater.from(context).inflate(
					R.layout.twofrag_team_listitem, null);
			holder.teamicon = (ImageView) conterview
					.findViewById(R.id.team_logo);
			holder.teamname = (TextView) conterview
					.findViewById(R.id.team_name);
			holder.gameicon = (ImageView) conterview
					.findViewById(R.id.game_icon);
			holder.teammember = (TextView) conterview
					.findViewById(R.id.team_member);
			holder.team_mostmember = (TextView) conterview
					.findViewById(R.id.team_mostmember);
			conterview.setTag(holder);
		} else {
			holder = (ViewHolder) conterview.getTag();
		}
		try {

			// All fields are set in order inside one try, so a missing key stops the rest: with no
			// teamnum, for example, the member limit and both logos keep whatever the recycled row
			// showed.
			holder.teamname.setText(jsonArray.getJSONObject(position).getString("teamname"));
			holder.teammember.setText(jsonArray.getJSONObject(position).getString("teamnum"));
			holder.team_mostmember.setText(jsonArray.getJSONObject(position).getString("mostpeople"));
			mimage.download(jsonArray.getJSONObject(position).getString("teamgamelogo"), holder.gameicon);
			mimage.download(jsonArray.getJSONObject(position).getString("teamlogo"), holder.teamicon);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return conterview;
	}

	/**
	 * Caches the five views of one inflated row and is stored as that row's tag.
	 */
	public class ViewHolder {
		public ImageView teamicon;
		public TextView teamname;
		public TextView teammember;
		public TextView team_mostmember;
		public ImageView gameicon;
	}
}
