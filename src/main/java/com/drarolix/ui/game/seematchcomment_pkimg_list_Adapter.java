/*
 * Feeds a JSON array of image URL strings to an image list, one image per row. getView reads the
 * element as a string, reuses or inflates the row with its image view cached in a ViewHolder, and
 * loads the URL through ManageImage.downloadfit. notifyexchange lets the comment adapter that owns
 * this one swap in a new array when its row is reused, then redraws.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.images.ManageImage;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class seematchcomment_pkimg_list_Adapter extends BaseAdapter implements OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private JSONArray mjson;
	private ManageImage mimage;
	private int selectIndex = -1;

	public seematchcomment_pkimg_list_Adapter(Context context, JSONArray json) {
		this.mContext = context;
		this.mimage = new ManageImage(context);
		// Elements are expected to be URL strings, not objects.
		this.mjson = json;

		mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return (mjson.length());
	}
	/**
	 * Replaces the array reference and calls notifyDataSetChanged, so the list asks getCount and
	 * getView again against the new URLs.
	 */
	public void notifyexchange(JSONArray json){
		this.mjson = json;
		this.notifyDataSetChanged();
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
		String imageUrl = null;
		try {
			// getString also converts non-string elements to text; a position past the end throws,
			// and getView then returns null.
			imageUrl = mjson.getString(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.seematchcomment_pkimg_list_item, null);
			holder.mpkimg = (ImageView) convertView.findViewById(R.id.pkimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewValue(imageUrl, holder);
		return convertView;
	}

	private void setViewValue(String imageUrl, ViewHolder holder) {
		try {
			// A failure to start the download is only printed, and the recycled image view keeps
			// whatever it showed before.
			mimage.downloadfit(imageUrl, holder.mpkimg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class ViewHolder {
		private ImageView mpkimg;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

}
