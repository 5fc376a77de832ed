/*
 * Shows a JSONArray of venue objects as list rows, each with a name, distance, address and a logo
 * loaded through ManageImage. getView stores each row's JSONObject as the tag of its name
 * TextView, and the adapter itself is every row's click listener. onClick reads the holder from
 * the clicked row's tag, takes the object back from the name view and hands it to the
 * IOnGetItemData callback if one is set. getItem returns null and getItemId returns 0, so a tap
 * reaches the row's data through this callback rather than through the list's item lookup.
 */
package com.drarolix.adapter;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBarAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mcontext;
	private LayoutInflater mInflater;
	private JSONArray bar_list;
	private ManageImage download;
	/**
	 * Optional; onClick skips the call while it is null.
	 */
	private IOnGetItemData mIOnGetItemData;

	public final class ViewHolder {
		public TextView mtxt_barname;
		public TextView mtxt_distance;
		public TextView maddress_tv;
		public LinearLayout mdata_layout;
		public ImageView barlogo;
	}

	/**
	 * Implemented by the screen that wants the JSONObject of a tapped row.
	 */
	public interface IOnGetItemData {
		void OnGetItemData(JSONObject mJsonObject);
	}

	public IOnGetItemData getmIOnGetItemData() {
		return mIOnGetItemData;
	}

	public void setmIOnGetItemData(IOnGetItemData mIOnGetItemData) {
		this.mIOnGetItemData = mIOnGetItemData;
	}

	public SearchBarAdapter(Context ctx, JSONArray json) {
		this.mcontext = ctx;
		this.mInflater = LayoutInflater.from(ctx);
		this.bar_list = json;
		download = new ManageImage(ctx);
	}

	public int getCount() {
		return bar_list.length();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder mviewholder;
		JSONObject obj = null;
		try {
			// If this position's element is not a JSONObject, the method returns null instead of a
			// row view.
			obj = bar_list.getJSONObject(arg0);
		} catch (JSONException e1) {
			return null;
		}
		// A recycled row brings its holder in its tag, so inflation and view lookups happen only
		// for new rows.
		if (arg1 == null) {
			mviewholder = new ViewHolder();
			arg1 = mInflater.inflate(R.layout.bar_list_itemnew, null);
			mviewholder.mtxt_barname = (TextView) arg1
					.findViewById(R.id.txt_barname);
			mviewholder.mtxt_distance = (TextView) arg1
					.findViewById(R.id.txt_distance);
			mviewholder.maddress_tv = (TextView) arg1
					.findViewById(R.id.address_tv);
			mviewholder.mdata_layout = (LinearLayout) arg1
					.findViewById(R.id.data_layout);
			mviewholder.barlogo = (ImageView) arg1.findViewById(R.id.barlogo);
			arg1.setTag(mviewholder);
		} else {
			mviewholder = (ViewHolder) arg1.getTag();
		}

		// 下载门店logo
		try {
			download.download(obj.getString("barlogoname"), mviewholder.barlogo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Re-tagging on every bind keeps the name view pointing at the current position's object,
		// which onClick relies on once a row is recycled for another position.
		mviewholder.mtxt_barname.setTag(obj);
		arg1.setOnClickListener(this);

		// barname
		try {
			mviewholder.mtxt_barname.setText(obj.getString("barname"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// distance
		try {
			mviewholder.mtxt_distance.setText(obj.getString("distance"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// address
		try {
			mviewholder.maddress_tv.setText(obj.getString("baraddr"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return arg1;
	}

	@Override
	public void onClick(View v) {
		ViewHolder mholder = null;
		JSONObject obj = null;
		if (null != v) {
			// v is the row view, whose tag is the ViewHolder set in getView.
			mholder = (ViewHolder) v.getTag();
			obj = (JSONObject) mholder.mtxt_barname.getTag();
			try {
				if (null != mIOnGetItemData) {
					mIOnGetItemData.OnGetItemData(obj);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
