/*
 * Lists JSON entries with a round avatar from "userlogo" and the "nick", "insertDt", "content" and
 * "ipraise" texts. Each bind tags the img_ok view with the row object and gives it a listener.
 * When tapped, the listener reads the tag and passes the object's "mid" string to the IOnclicks
 * callback. The image loader is not built here, so setmImages must run before the first row is
 * bound.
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
import com.mivedex.OnDeleteListioner;
import com.drarolix.ui.R;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_pk_Details_ItemAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray jsonArray = null;
	private ManageImage mImages;
	private boolean delete = false;
	private OnDeleteListioner mOnDeleteListioner;
	/**
	 * Null means taps on img_ok are ignored.
	 */
	private IOnclicks mOnExcute;

	public IOnclicks getmOnExcute() {
		return mOnExcute;
	}

	public void setmOnExcute(IOnclicks mOnExcute) {
		this.mOnExcute = mOnExcute;
	}

	public ManageImage getmImages() {
		return mImages;
	}

	public void setmImages(ManageImage mImages) {
		this.mImages = mImages;
	}

	public static class ViewHolder {
		public TextView pick_name;
		public TextView game_name;
		public TextView session_text;
		public ImageView img_ok;
		public TextView img_vs_ok;
		public CircleImageView photo_picture;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isDelete() {
		return delete;
	}

	/**
	 * mImages stays null here; if it is not set, the download call in SetText throws a
	 * NullPointerException, which is not caught and leaves getView.
	 */
	public Game_pk_Details_ItemAdapter(Context context, JSONArray jsonArray) {
		mContext = context;
		this.jsonArray = jsonArray;

	}

	public void setOnDeleteListioner(OnDeleteListioner mOnDeleteListioner) {
		this.mOnDeleteListioner = mOnDeleteListioner;
	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		try {
			return jsonArray.get(position);
		} catch (JSONException e) {
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		JSONObject jsonobject = null;
		try {
			// An element that is not a JSON object makes getView return null.
			jsonobject = jsonArray.getJSONObject(pos);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		if (convertView == null) {
			try {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.game_pk_details_item, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder = new ViewHolder();
			viewHolder.photo_picture = (CircleImageView) convertView.findViewById(R.id.photo_picture);
			viewHolder.pick_name = (TextView) convertView.findViewById(R.id.pick_name);
			viewHolder.game_name = (TextView) convertView.findViewById(R.id.game_name);
			viewHolder.session_text = (TextView) convertView.findViewById(R.id.session_text);
			viewHolder.img_ok = (ImageView) convertView.findViewById(R.id.img_ok);
			viewHolder.img_vs_ok = (TextView) convertView.findViewById(R.id.img_vs_ok);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SetText(viewHolder, jsonobject);

		// Set after SetText, but the listener reads it only at tap time, so it always sees the
		// object of the latest bind.
		viewHolder.img_ok.setTag(jsonobject);
		return convertView;
	}

	/**
	 * The texts are set in order, and a missing key skips the remaining fields and the new
	 * listener. The listener left from an earlier bind still works, since it reads the tag at tap
	 * time.
	 */
	private void SetText(ViewHolder viewHolder, JSONObject jsonobject) {
		String urls;
		try {
			viewHolder.pick_name.setText(jsonobject.getString("nick"));
			viewHolder.game_name.setText(jsonobject.getString("insertDt"));
			viewHolder.session_text.setText(jsonobject.getString("content"));
			viewHolder.img_vs_ok.setText(jsonobject.getString("ipraise"));
			urls = jsonobject.getString("userlogo");
			mImages.download(urls, viewHolder.photo_picture);
			viewHolder.img_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mOnExcute != null && v != null) {

						try {
							JSONObject json = (JSONObject) v.getTag();
							// A missing "mid" throws and is caught, so the callback is not called.
							mOnExcute.OnExcute(json.getString("mid"));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the "mid" value of the tapped row as a string.
	 */
	public interface IOnclicks {
		public void OnExcute(String json);
	}

}
