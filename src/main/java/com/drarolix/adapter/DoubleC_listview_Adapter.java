/*
 * Shows draw results from a JSONArray, one row per object, with the draw number and the red and
 * blue ball strings. Rows are recycled through a holder kept in the view tag, and setData fills
 * only the fields present and non-null in the JSON, so a missing field leaves the text from the
 * row's earlier use.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoubleC_listview_Adapter extends BaseAdapter {

	private Context context;
	private JSONArray jsonarr;

	public class Viewholder {
		TextView listitem_time;
		TextView redball;
		TextView blueball;
	}

	public DoubleC_listview_Adapter(Context context, JSONArray jsonarr) {
		this.context = context;
		this.jsonarr = jsonarr;
	}

	@Override
	public int getCount() {
		return jsonarr.length();

	}

	@Override
	public Object getItem(int position) {
		// Returns null when the index is out of range, since the JSONException is caught.
		Object obj = null;

		try {
			obj = jsonarr.get(position);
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
	public View getView(int position, View conterview, ViewGroup arg2) {
		LayoutInflater inflater = LayoutInflater.from(context);
		Viewholder holder = null;
		if (conterview == null) {
			holder = new Viewholder();
			conterview = inflater.inflate(R.layout.doublec_list_item, null);
			holder.blueball = (TextView) conterview.findViewById(R.id.blueball);
			holder.listitem_time = (TextView) conterview
					.findViewById(R.id.listitem_time);
			holder.redball = (TextView) conterview.findViewById(R.id.redball);
			conterview.setTag(holder);
		} else {
			holder = (Viewholder) conterview.getTag();
		}

		setData(holder, position);
		return conterview;
	}

	private void setData(Viewholder holder, int position) {
		try {
			JSONObject json = jsonarr.getJSONObject(position);

			// The title is wrapped as "第title期", so a title of 2023001 shows as 第2023001期.
			if (!json.isNull("title")) {
				holder.listitem_time.setText("第" + json.getString("title")
						+ "期");
			}
			if(!json.isNull("rafflenumber")){
				// Red and blue are read from the nested rafflenumber object and trimmed; if
				// rafflenumber is not an object, the exception skips both and the row keeps its
				// old ball text.
				JSONObject jsons = json.getJSONObject("rafflenumber");
				if (!jsons.isNull("red")) {
					String redballStr = jsons.getString("red");
					redballStr = redballStr.trim();
					holder.redball.setText(redballStr);
				}
				if (!jsons.isNull("blue")) {
					String blueballStr = jsons.getString("blue");
					blueballStr = blueballStr.trim();
					holder.blueball.setText(blueballStr);
				}
				
			}
		} catch (JSONException e) {
			// Any JSON error is only printed, so the row stays partly filled rather than failing
			// the list.
			e.printStackTrace();
		}
	}
}
