/*
 * Shows each JSON object of a JSONArray as a list row with nickname, timestamp, content text and a
 * round avatar loaded through ManageImage. getView inflates a row once and caches its views in a
 * ViewHolder kept as the view's tag. On every bind it stores the current row's JSONObject on the
 * details layout. The click listener reads that tag back and passes the object to the registered
 * OnPinlun_ItemAdapter.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.mivedex.OnDeleteListioner;
import com.drarolix.ui.R;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_pk_Pinlun_ItemAdapter extends BaseAdapter {

	private ManageImage Images;
	private Context mContext;
	private OnDeleteListioner mOnDeleteListioner;


	/**
	 * Must not be null, since getCount calls length() on it directly.
	 */
	private JSONArray jsonArray = null;


	private boolean delete = false;

	private OnPinlun_ItemAdapter onPinlun_ItemAdapter;

	public Game_pk_Pinlun_ItemAdapter(Context mContext, JSONArray jsonArray) {
		this.mContext = mContext;
		this.jsonArray = jsonArray;

		Images = new ManageImage(mContext);
	}


	public OnPinlun_ItemAdapter getOnPinlun_ItemAdapter() {
		return onPinlun_ItemAdapter;
	}

	public void setOnPinlun_ItemAdapter(
			OnPinlun_ItemAdapter onPinlun_ItemAdapter) {
		this.onPinlun_ItemAdapter = onPinlun_ItemAdapter;
	}



	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isDelete() {
		return this.delete;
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
		// Stays null if the position cannot be read, because the exception is swallowed.
		Object temp = null;
		try {
			temp = jsonArray.get(position);
		} catch (JSONException e) {
		}
		return temp;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the array changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View result = null;
		JSONObject jsonobject;
		try {
			jsonobject =jsonArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
			// A row whose entry is not a JSONObject yields null instead of a view.
			return result;
		}
		ViewHolder viewHolder;
		if (view == null) {
			try {
				view=LayoutInflater.from(mContext).inflate(R.layout.game_pk_pinlun_item, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder=new ViewHolder();
			viewHolder.photo_picture=(CircleImageView) view.findViewById(R.id.photo_picture);
			viewHolder.pick_name=(TextView) view.findViewById(R.id.pick_name);
			viewHolder.datetimes=(TextView) view.findViewById(R.id.datetimes);
			viewHolder.session_text=(TextView) view.findViewById(R.id.session_text);
			viewHolder.rl_item_details=(RelativeLayout)view.findViewById(R.id.rl_item_details);
			view.setTag(viewHolder);

			// Reads the row's data from the clicked view's tag instead of capturing position, so
			// it stays correct when this view is recycled.
			OnClickListener mOnClickListener=new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v!=null) {

						JSONObject jo=(JSONObject) v.getTag();
						if (onPinlun_ItemAdapter!=null) {
							try {
								onPinlun_ItemAdapter.OnJsonClick(jo);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			};
			viewHolder.rl_item_details.setOnClickListener(mOnClickListener);
		}else {
			viewHolder=(ViewHolder) view.getTag();
		}
		// Re-tagged on every bind so the listener sees the object of the row now shown.
		viewHolder.rl_item_details.setTag(jsonobject);
		SetText(viewHolder, jsonobject);
		result=view;
		return result;
	}
	private void SetText(ViewHolder viewHolder, JSONObject jsonobject) {
		try {
			// A missing key stops at the throwing call, so later fields keep the recycled row's
			// values; e.g. without "recodedt", the content text and avatar are not updated.
			viewHolder.pick_name.setText(jsonobject.getString("nick"));
			viewHolder.datetimes.setText(jsonobject.getString("recodedt"));
			viewHolder.session_text.setText(jsonobject.getString("contents"));
			// 调用接口加载图片
			String imageurl=jsonobject.getString("ilogo");
			Images.download(imageurl, viewHolder.photo_picture);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public static class ViewHolder {
		public CircleImageView photo_picture;
		public TextView pick_name;
		public TextView datetimes;
		public TextView session_text;
		public RelativeLayout rl_item_details;
	}

	/**
	 * Exceptions thrown by OnJsonClick are caught and printed by the row's click listener.
	 */
	public interface OnPinlun_ItemAdapter {
		public void OnJsonClick(JSONObject jo);

	}

}
