/*
 * Popup that Administrationteam_trole_list_Adapter creates for a row when that row's "troleid"
 * value is an array. The constructor keeps the array, inflates administrationteam_troleid_list_ac
 * and calls findview, which sets the id label through setViewValue with getTestData's fixed value.
 * A click delivered to onItemClick closes the window and forwards the matching array element to
 * IOnItemClick.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolix.type.IOnItemClick;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Administrationteam_troleid_list_Activity extends PopupWindow 
		implements AdapterView.OnItemClickListener {

	private Context mContext;
	private View convertView;
	private ListView mtypelist;

	private JSONArray mJson;
	
	private TextView mid;
	
	private IOnItemClick mIOnItemClick;

	public IOnItemClick getOnItemClick() {
		return mIOnItemClick;
	}

	public void setOnItemClick(IOnItemClick mIOnItemClick) {
		this.mIOnItemClick = mIOnItemClick;
	}
	
	/**
	 * The array is stored without a copy and read only when an item click arrives; the label
	 * content does not depend on it.
	 */
	public Administrationteam_troleid_list_Activity(Context context , JSONArray jsonArray) {
		super(context);
		mContext = context;
		mJson = jsonArray;

		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.administrationteam_troleid_list_ac, null);
		setContentView(convertView);
		// The background drawable and focusable flag let an outside touch or the back key dismiss
		// the window; both sizes wrap the inflated content.
		setBackgroundDrawable(new ColorDrawable(Color.RED));
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);

		findview();
	}

	private void findview() {
		try {
			mid = (TextView) this.convertView.findViewById(R.id.id);

	
			
			setViewValue(getTestData());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the id label back under the same "id" key that setViewValue reads.
	 */
	private JSONObject getViewValue() {
		JSONObject data = new JSONObject();
		try {
			String id_str = this.mid.getText().toString();
			data.put("id" , id_str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	private JSONObject getTestData() {
		JSONObject data = new JSONObject();
		try {
			data.put("id","648VD");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@SuppressWarnings("deprecation")
	private void setViewValue(JSONObject json) {
		try {

			// A missing or JSON-null "id" leaves the label as inflated.
			if (!json.isNull("id")) {
				this.mid.setText(json.getString("id"));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		// The window closes first; a pos with no matching object throws JSONException, which is
		// printed, and the listener is skipped, as it is when none was set.
		dismiss();
		if (mIOnItemClick != null) {
			try {
				mIOnItemClick.onItemClick(mJson.getJSONObject(pos));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
