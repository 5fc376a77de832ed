/*
 * A popup menu built from the share_list_ac layout, with a transparent background, wrap-content
 * size and focus. Clicking any of its three rows closes it. ShowDrowDown builds the popup from an
 * anchor view and shows it at absolute screen coordinates taken from that anchor.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.type.IOnItemClick;
import com.drarolix.ui.R;

import org.json.JSONObject;

public class Share_list_Activity extends PopupWindow implements View.OnClickListener {

	/**
	 * The activity is kept only so the layout can be inflated. The JSON is stored here but never
	 * read in this class.
	 */
	private Activity mContext;
	private View convertView;
	private RelativeLayout id_rl ;
	private JSONObject mJson;
	private RelativeLayout called_rl ;
	private RelativeLayout exit_rl ;
	private TextView mid ;
	private ListView mtypelist;

	private IOnItemClick mIOnItemClick;
	public IOnItemClick getOnItemClick() {
		return mIOnItemClick;
	}
	public void setOnItemClick(IOnItemClick onItemClick) {
		this.mIOnItemClick = onItemClick;
	}
	public Share_list_Activity(Activity context, JSONObject json) {
		super(context);
		this.mContext=context;
		this.mJson=json;
		

		convertView = LayoutInflater.from(mContext).inflate(R.layout.share_list_ac, null);

				setContentView(convertView);
		
				// A non-null background, together with setFocusable(true), lets the back key and
				// touches outside the popup dismiss it.
				setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
				setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		
				setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		
				setFocusable(true);
				findview();
		  
	
	}
	
	/**
	 * A missing row id throws on setOnClickListener. The exception is caught and printed, and any
	 * rows not yet wired get no listener.
	 */
	private void findview() {
		try{
		
			id_rl =  (RelativeLayout)convertView.findViewById(R.id.id_rl);
			id_rl.setOnClickListener(this);
			called_rl =  (RelativeLayout)convertView.findViewById(R.id.called_rl);
			called_rl.setOnClickListener(this);
			exit_rl =  (RelativeLayout)convertView.findViewById(R.id.exit_rl);
			exit_rl.setOnClickListener(this);
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		// Every row reaches this method, and none is told apart by id. A click on any of them only
		// closes the popup.
		dismiss();
	}
	public static void ShowDrowDown(View v, Activity ac,JSONObject json) {
		Share_list_Activity malenpop = new Share_list_Activity(ac,json);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// With NO_GRAVITY the x and y are absolute screen coordinates. The y is the anchor's top
		// edge.
		malenpop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - malenpop.getWidth(), location[1]);
	}

}
