/*
 * Lists team members from a JSONArray. Each row shows nick, sex icon, avatar, role badge, small
 * game icons, a call button and a tappable area. The constructor scans the array once and sets
 * isMember when any element's "uid" equals the "uid" stored in CommonValue; that flag and isHide
 * decide, on each bind, whether the call button is visible. Each row's call button and tap area
 * carry the row's JSONObject as their tag, and onClick reads it back to dial "phone" or to open a
 * screen. isMember is computed only in the constructor, so later changes to the array do not
 * update it.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.ui.User_account_edit_Activity;
import com.drarolix.util.UiHelper;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class teaminfo_member_list_Adapter extends BaseAdapter implements
		View.OnClickListener {

	private LayoutInflater mInflater;
	private JSONArray mjson;
	private Activity mContext;
	private ManageImage mimage;
	/**
	 * Only setHide changes this, and only to true. It is read both when a row is inflated and on
	 * every bind.
	 */
	private boolean isHide=false;
	/**
	 * True when the logged-in uid appears among the members.
	 */
	private boolean  isMember=false;

	public teaminfo_member_list_Adapter(Activity context, JSONArray json) {
		this.mContext = context;
		mimage = new ManageImage(context);
		this.mjson = json;
		// This must run after mjson is assigned, because it scans that array.
		CheckIsmember();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	private void CheckIsmember()
	{
		isMember=false;
		String uid=CommonValue.GetDatasByKey("uid");
		for(int index=0;index<mjson.length();index++)
		{
			
			try{ 
				JSONObject json=mjson.getJSONObject(index);
					// An element without a uid cannot match and is skipped; an element that is not
					// an object is logged, and the scan goes on.
					if(json.isNull("uid"))
						continue;
				String _uid=json.getString("uid");
				// If no uid is stored, equals(null) is false for every element, so isMember stays
				// false.
				if(_uid.equals(uid))
				{
					isMember=true;
					return;
				}	
				
			}
			catch(Exception exx)
			{
				exx.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Rows inflated afterwards get no call listener; every row hides its call button from its
	 * next bind.
	 */
	public void setHide(){
		this.isHide=true;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.teaminfo_member_list_item, null);
			holder.mnick = (TextView) convertView.findViewById(R.id.nick);
			holder.msex = (ImageView) convertView.findViewById(R.id.sex);
			holder.milogo = (ImageView) convertView.findViewById(R.id.ilogo);
			holder.mrolename = (TextView) convertView
					.findViewById(R.id.rolename);
			holder.migamelogo = (GridView) convertView.findViewById(R.id.igamelogo);
			holder.calling = (ImageView) convertView.findViewById(R.id.calling);
			holder.rl_pking = (RelativeLayout) convertView.findViewById(R.id.rl_pking);
			// The tap area gets a listener on every row, whatever isHide is.
			holder.rl_pking.setOnClickListener(this);
			// The call listener is wired only at inflation, so a row inflated while isHide was
			// false keeps it after setHide; setViewValue still hides the button.
			if(isHide){
				holder.calling.setVisibility(View.GONE);
			}else{
				holder.calling.setVisibility(View.VISIBLE);
				holder.calling.setOnClickListener(this);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags are refreshed on every bind, so a recycled row's buttons act on the record now
		// shown and not on the one the row was inflated for.
		holder.calling.setTag(mjsons);
		holder.rl_pking.setTag(mjsons);
		setViewValue(mjsons, holder);
		// 小图标设置为24*24 像素
		try {
			// A missing "igameimage" array throws, and the exception is ignored so the row is
			// still returned.
			UiHelper.setBmp24(mjsons.getJSONArray("igameimage"),"igamelogo",convertView,mInflater,mimage);
		} catch (JSONException e) {
		}
		return convertView;
	}

	private void setViewValue(JSONObject jo, ViewHolder holder) {
		try {
			String uid=CommonValue.GetDatasByKey("uid");
			// Members see the call button on every row except their own unless hidden; non-members never see it.
			if(isMember){

				// A member row without a uid keeps whatever call-button visibility the recycled
				// row had.
				if (!jo.isNull("uid")) {
					String _uid=jo.getString("uid");
					if(isHide || uid.equals(_uid)){
						holder.calling.setVisibility(View.GONE);
					}else{
						holder.calling.setVisibility(View.VISIBLE);
					}
				}
			}
			else{
				holder.calling.setVisibility(View.GONE);
			}
		
		
			if (!jo.isNull("nick")) {
				holder.mnick.setText(jo.getString("nick"));
			}
			if (!jo.isNull("sex")) {
				// Any value other than exactly "male", including a different case, shows the girl
				// icon.
				if (jo.getString("sex").equals("male")) {
					holder.msex.setImageResource(R.drawable.boy);
				} else {
					holder.msex.setImageResource(R.drawable.girl);
				}
			}
			if (!jo.isNull("ilogo")) {
				mimage.download(jo.getString("ilogo"), holder.milogo);
			}
			// A missing "iscaptain" makes getString throw, which cuts short the rest of this bind.
			if (jo.getString("iscaptain").equals("1")) {
				if (!jo.isNull("rolename")) {
					// Captains get a fixed label and the team_type background, but only when
					// "rolename" is present.
					holder.mrolename.setText("队长");
					holder.mrolename.setBackgroundResource(R.drawable.team_type);
				}
			} else {
				if (!jo.isNull("rolename")) {
					// The label comes from the numeric "role", but only when "rolename" is
					// present. The level background is applied either way.
					holder.mrolename.setText(utils.getRole(jo.getInt("role")));
				}
			
				holder.mrolename.setBackgroundResource(R.drawable.team_type_level);
			}
			teaminfo_igamelogo_list_Adapter logoadpter = new teaminfo_igamelogo_list_Adapter(
					mContext, jo.getJSONArray("igameimage"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.calling:
			if (view != null) {
				// The tag is the row record set in getView.
				JSONObject jsonObject = (JSONObject) view.getTag();
				// Without a phone number, a message is shown and nothing is dialled.
				if(jsonObject.isNull("phone")){
					utils.ShowMessage("未找到电话号码,字段。", mContext);
					return;
				}
				try {
					utils.callphone(mContext, jsonObject.getString("phone") );
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			
	case	R.id.rl_pking:
		if (view != null) {
			JSONObject json=(JSONObject)view.getTag();

			try {
				String uid=CommonValue.GetDatasByKey("uid");
				// The user's own row opens account editing, and any other member opens the details
				// screen with the record as a JSON string. A record without "uid" throws, and the
				// exception is only logged.
				if(	json.getString("uid").equals(uid)){
					User_account_edit_Activity.NewInstance(mContext);
				}else{
					Game_Pk_Persion_Details_Info_Activity.NewInstance(mContext, json.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		break;
		}
	}

	private static class ViewHolder {
		private TextView mnick;
		private ImageView msex;
		private ImageView milogo;
		private TextView mrolename;
		private GridView migamelogo;
		private ImageView calling;
		private RelativeLayout rl_pking;

	}

}
