/*
 * Shows one circular avatar per entry of a JSON array, downloading each entry's "ulogo" image into
 * it through ManageImage. Row views are recycled, and each one carries a ViewHolder in its tag so
 * the avatar view is looked up only once.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.images.ManageImage;
import com.drarolix.ui.R;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;

public class Twofragmember_Adapter extends BaseAdapter {

	private Context context;
	private ManageImage mimage;
	/**
	 * The adapter keeps the array it was given. The count and the items come straight from it, so
	 * position n is index n.
	 */
	private JSONArray mlist;

	public Twofragmember_Adapter(JSONArray list, Context context) {
		super();
		this.context = context;
		this.mlist = list;
		mimage = new ManageImage(context);

	}

	@Override
	public int getCount() {
		return mlist.length();
	}

	@Override
	public Object getItem(int position) {
		// Stays null when get throws, for example when the index is outside the array.
		Object obj = null;
		try {
			obj = mlist.get(position);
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
	public View getView(final int position, View contertview, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater=LayoutInflater.from(context);
		// Only a new row is inflated and gets a holder. A recycled row must already carry a
		// ViewHolder tag from this branch.
		if (contertview==null) {
			holder=new ViewHolder();
			contertview = inflater.inflate(R.layout.twofragment_grad_layout, null);
			holder.img=(CircleImageView) contertview.findViewById(R.id.membericon);
			contertview.setTag(holder);
		}else {
			holder=(ViewHolder) contertview.getTag();
		}
		try {
			if(mlist.getJSONObject(position).toString()==null){
				holder.img.setImageResource(R.drawable.tips);
			}else{
				// If the entry is not an object or has no "ulogo", a JSONException is thrown and
				// caught below. The avatar then keeps whatever the recycled row last showed.
				mimage.download(mlist.getJSONObject(position).getString("ulogo"), holder.img);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		return contertview;
	}
	class ViewHolder{
		public CircleImageView img;
	}
}
