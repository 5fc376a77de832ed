/*
 * Fills each list row with one person's record taken from the item's JSON: a sex icon from "sex",
 * an avatar downloaded from the "ilogo" URL, and the display text as the name. The row's
 * JSONObject is stored as the tag of both the avatar and the button, so each click listener reads
 * it back from the clicked view and passes it as text to one of two activity launchers. One image
 * loader is created per adapter and reused for every row.
 */
package com.drarolix.citylist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.citylist.widget.ContactItemInterface;
import com.drarolix.citylist.widget.ContactListAdapter;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Game_Pk_Persion_Details_Info_Activity;
import com.drarolix.ui.game_pk_begin_Activity;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import java.util.List;

import org.json.JSONObject;

public class DataAdapter extends ContactListAdapter {

	private  Context mcontext;
     private ManageImage mManageImage;
	public DataAdapter(Context _context, int _resource,
			List<ContactItemInterface> _items) {
		super(_context, _resource, _items);
		this.mcontext=_context;
		mManageImage = new ManageImage(_context);

	}

	@Override
	public void populateDataForRow(View parentView, ContactItemInterface item,
			int position) {
		// Any failure, such as a missing "sex" or "ilogo" key, stops filling the row at that step,
		// so the name and button set later are left as they were; the exception is only printed.
		try {
		View infoView =parentView.findViewById(R.id.infoRowContainer); 
		TextView nicknameView = ((TextView) infoView.findViewById(R.id.pick_name));
		CircleImageView photo_picture = (CircleImageView)infoView.findViewById(R.id.photo_picture); 
		// The listener below reads the record from the clicked view's tag rather than from the
		// item, so one listener shape serves every row.
		photo_picture.setTag(item.getJson());
		photo_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v!=null){
					JSONObject jsonObject = (JSONObject) v.getTag();
					try {
						Game_Pk_Persion_Details_Info_Activity.NewInstance(mcontext, jsonObject.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		ImageView imgsex = (ImageView) infoView.findViewById(R.id.imgsex);
		imgsex.setImageResource(utils.getSexId(item.getJson().getString("sex")));
		String urls = item.getJson().getString("ilogo");
		mManageImage.download(urls, photo_picture);
		nicknameView.setText(item.getDisplayInfo());
		
		TextView btnButton = (TextView) infoView.findViewById(R.id.btn_one);
		btnButton.setTag(item.getJson());
		btnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v!=null){
						// The tag is the row's JSONObject, so toString passes its JSON text to the
						// launcher.
						game_pk_begin_Activity.NewInstance(mcontext, v.getTag().toString());
				}
			}
		});
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
