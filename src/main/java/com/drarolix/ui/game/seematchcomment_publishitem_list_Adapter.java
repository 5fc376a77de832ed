/*
 * Binds a JSONArray of comment records to list rows, each showing insertion time, nick, an avatar
 * downloaded through ManageImage, content, praise text, a nested grid of images and a submit
 * button label. getView reuses rows through a ViewHolder stored as the row's tag and then calls
 * setViewValue, which fills only the fields whose keys are present and non-null. A recycled row
 * therefore keeps the previous record's text for any absent key. The image grid is the exception:
 * it gets a new adapter on every bind that reaches it. getCount, getItem and getView all read the
 * same array by position, so the array must not be null.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class seematchcomment_publishitem_list_Adapter extends BaseAdapter implements
		View.OnClickListener {

	private LayoutInflater mInflater;
	/**
	 * Backing data, read by position; each element is expected to be a JSONObject.
	 */
	private JSONArray mjson;
	private Context mContext;
	private ManageImage mimage;

	public seematchcomment_publishitem_list_Adapter(Context context,
			JSONArray json) {
		this.mContext = context;
		// One image loader per adapter, shared by every row for avatar downloads.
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
			// An out-of-range position or a non-object element makes this return null, because the
			// exception is swallowed.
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
			mjsons = mjson.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		ViewHolder holder;
		// On a row's first use, the layout is inflated and each child is looked up once, then
		// cached in the tag so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.seematchcomment_publishitem_list_item, null);
			holder.minsertdt = (TextView) convertView
					.findViewById(R.id.insertdt);
			holder.mnick = (TextView) convertView.findViewById(R.id.nick);
			holder.muserlogo = (CircleImageView) convertView
					.findViewById(R.id.userlogo);
			holder.mcontent = (TextView) convertView.findViewById(R.id.content);
			holder.mipraise = (TextView) convertView.findViewById(R.id.ipraise);
			holder.mpkimg = (GridView) convertView.findViewById(R.id.pkimg);
			holder.msubmit = (Button) convertView.findViewById(R.id.submit);
			// The listener is attached once per inflated row, not on every bind.
			holder.msubmit.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs for new and recycled rows alike, so it must overwrite whatever the row
		// showed before.
		setViewValue(mjsons, holder);
		return convertView;
	}

	private void setViewValue(JSONObject jo, ViewHolder holder) {

		try {
			// A missing or JSON-null key leaves the view untouched, so a recycled row can keep the
			// previous record's value.
			if (!jo.isNull("insertdt")) {
				holder.minsertdt.setText(jo.getString("insertdt"));
			}
			if (!jo.isNull("nick")) {
				holder.mnick.setText(jo.getString("nick"));
			}
			if (!jo.isNull("userlogo")) {
				mimage.download(jo.getString("userlogo"), holder.muserlogo);
			}
			if (!jo.isNull("content")) {
				holder.mcontent.setText(jo.getString("content"));
			}
			if (!jo.isNull("ipraise")) {
				holder.mipraise.setText(jo.getString("ipraise"));
			}
			// An absent "pkimg" gives the grid an empty array, so no earlier images stay in this
			// row.
			JSONArray pkimg = jo.optJSONArray("pkimg");
			// A new grid adapter is built on every bind, which replaces the one the recycled row
			// held.
			seematchcomment_pkimg_list_Adapter pkimgadpter = new seematchcomment_pkimg_list_Adapter(
					mContext, pkimg != null ? pkimg : new JSONArray());
			holder.mpkimg.setAdapter(pkimgadpter);

			if (!jo.isNull("submit")) {
				holder.msubmit.setText(jo.getString("submit"));
			}

		} catch (Exception e) {
			// Any exception stops this row's binding midway, and the fields after the failing one
			// keep their old contents.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		}
	}

	private static class ViewHolder {
		private TextView minsertdt;
		private TextView mnick;
		private CircleImageView muserlogo;
		private TextView mcontent;
		private TextView mipraise;
		private GridView mpkimg;
		private Button msubmit;

	}

}
