/*
 * Renders match comments with avatar, nickname, time, praise count, text, an optional strip of
 * images and a floor label, and sends a praise request when a row's ok button is tapped. On each
 * bind, the button is tagged with the row view, the row view with its ViewHolder, the nickname
 * view with the row's JSON object and the avatar view with the position. onClick follows that
 * chain back to the comment id and index. The result callback uses the returned "pos" to write the
 * new "ipraise" value into mjson and refresh the list. Image strips use a nested
 * seematchcomment_pkimg_list_Adapter kept on the strip's tag.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.images.ManageImage;
import com.mivedex.ListVewAdapterScroll;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClient.ClientCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class seematchcomment_mListview_list_Adapter extends BaseAdapter implements OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Public, so code outside the class can read or replace it; the praise callback also writes
	 * into it.
	 */
	public JSONArray mjson;
	private ManageImage mimage;
	private int selectIndex = -1;

	public seematchcomment_mListview_list_Adapter(Context context, JSONArray json) {
		this.mContext = context;
		this.mimage = new ManageImage(context);
		this.mjson = json;

		mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.seematchcomment_mlistview_list_item, null);
			holder.muserlogo = (ImageView) convertView.findViewById(R.id.userlogo);
			holder.mnick = (TextView) convertView.findViewById(R.id.nick);
			holder.minsertdt = (TextView) convertView.findViewById(R.id.insertdt);
			holder.mok = (Button) convertView.findViewById(R.id.ok);
			holder.mok.setOnClickListener(this);
			holder.mipraise = (TextView) convertView.findViewById(R.id.ipraise);
			holder.mcontent = (TextView) convertView.findViewById(R.id.content);
			holder.mpkimg = (ListVewAdapterScroll) convertView.findViewById(R.id.pkimg);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three tags are renewed on every bind so a recycled row points at its current object
		// and index; onClick depends on this chain.
		holder.mnick.setTag(mapList);
		holder.muserlogo.setTag(position);
		holder.mok.setTag(convertView);
		setViewValue(mapList, holder);
		// floor number, newest comment at the top
		String plev = String.valueOf(mjson.length() - position)+"楼";
		// With 5 comments, position 0 is labelled "5楼" and position 4 "1楼".
		holder.level.setText(plev);
		return convertView;
	}

	private void setViewValue(JSONObject jsonobject, ViewHolder holder) {
		try {
			if (!jsonobject.isNull("userlogo")) {
				mimage.download(jsonobject.getString("userlogo"), holder.muserlogo);
			}
			// Every text field is cleared when its key is missing so a recycled row shows no
			// values from an earlier comment.
			if (!jsonobject.isNull("nick")) {
				holder.mnick.setText(jsonobject.getString("nick"));
			} else {
				holder.mnick.setText("");
			}
			if (!jsonobject.isNull("insertdt")) {
				holder.minsertdt.setText(jsonobject.getString("insertdt"));
			} else {
				holder.minsertdt.setText("");
			}
			if (!jsonobject.isNull("ok")) {
				holder.mok.setText(jsonobject.getString("ok"));
			} else {
				holder.mok.setText("");
			}
			if (!jsonobject.isNull("ipraise")) {
				holder.mipraise.setText(jsonobject.getString("ipraise"));
			} else {
				holder.mipraise.setText("");
			}

			if (!jsonobject.isNull("content")) {
				holder.mcontent.setText(jsonobject.getString("content"));
			} else {
				holder.mcontent.setText("");
			}
			// An absent, empty or unreadable "pkimg" array hides the strip, and each of those
			// paths sets GONE so a recycled row does not show old images.
			if (!jsonobject.isNull("pkimg")) {
				try {
					holder.mpkimg.setVisibility(View.VISIBLE);
					JSONArray array = jsonobject.getJSONArray("pkimg");
					if (array.length() > 0) {
						seematchcomment_pkimg_list_Adapter adpter = (seematchcomment_pkimg_list_Adapter) holder.mpkimg
								.getTag();
						// The nested adapter is kept on the strip's tag, so it is built once per
						// row view and later binds only swap its array through notifyexchange.
						if (null == adpter) {
							seematchcomment_pkimg_list_Adapter adter = new seematchcomment_pkimg_list_Adapter(mContext,
									array);
							holder.mpkimg.setTag(adter);
							holder.mpkimg.setAdapter(adter);
						} else {
							adpter.notifyexchange(array);
						}
					} else {
						holder.mpkimg.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					holder.mpkimg.setVisibility(View.GONE);
				}
			} else {
				holder.mpkimg.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ViewHolder {
		private ImageView muserlogo;
		private TextView mnick;
		private TextView minsertdt;
		private Button mok;
		private TextView mipraise;
		private TextView mcontent;
		private ListVewAdapterScroll mpkimg;
		private TextView level;
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ok:
			if (null != v) {
				View view = (View) v.getTag();
				ViewHolder holder = (ViewHolder) view.getTag();
				JSONObject mapList = (JSONObject) holder.mnick.getTag();
				// The Integer stored by getView, unboxed to the row index sent with the request.
				int pos = (Integer) holder.muserlogo.getTag();
				// Sends "commentiprase" with the body from getCommand, e.g. {"id":"17","pos":3};
				// the reply goes to the result callback.
				ApiClient.RequestCommand("commentiprase", getCommand(mapList,pos), result, mContext, "");
			}
			break;
		default:
			break;
		}

	}

	private String getCommand(JSONObject json,int  post) {
		JSONObject jsonobject = new JSONObject();
		try {
			// If "id" is missing, getString throws before "pos" is put, so the request body is
			// "{}".
			jsonobject.put("id", json.getString("id"));
			jsonobject.put("pos", post);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobject.toString();
	}

	/**
	 * Only onSuccess acts, and only when IsSuceess is true; onFailure and onError have empty
	 * bodies, so a failed praise changes nothing on screen.
	 */
	public ClientCallback result = new ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {
					String value = ResultBo.getDataJSONObject().getString("ipraise");
					// The index comes from the reply, not from the click; e.g. a reply with
					// "pos":"3" and "ipraise":"12" sets row 3's count to "12". An index outside
					// mjson throws and the update is dropped.
					int pos = Integer.valueOf(ResultBo.getDataJSONObject().getString("pos"));
					JSONObject json = mjson.getJSONObject(pos);
					json.put("ipraise", value);
					// put with an index replaces the element at that index of the array.
					mjson.put(pos,json);
					// Redraws visible rows, and setViewValue then reads the new "ipraise".
					notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(String msg) {

		}

		@Override
		public void onError(Exception e) {

		}

		@Override
		public String getCommand() {
			return "";
		}

	};

}
