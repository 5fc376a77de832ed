/*
 * Builds a two-type list from a JSON reply: row 0 is a header that shows the "istone" balance and
 * opens the record screen, and each later row draws one match object from the "datas" array with
 * logos, odds, stake totals and three bet buttons. The constructor puts a placeholder at index 0
 * before the matches, so list positions equal array indices. getView picks a layout by
 * getItemViewType, reuses holders through view tags and fills them. The match JSON is kept on each
 * row's left_istone view, so onClick can read guessid and endtime from whichever recycled row was
 * tapped before it opens the bet window.
 */
package com.drarolix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.Bet_istone_Window;
import com.drarolix.ui.LOL_Record;
import com.drarolix.ui.R;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LOL_ListviewAdapter extends BaseAdapter implements View.OnClickListener{

	/**
	 * Holds the header placeholder at index 0 followed by the match objects, so getCount is the
	 * number of matches plus one.
	 */
	private JSONArray jsonArray;
	private ManageImage mimage;
	private Activity context;
	/**
	 * Shown in the header and passed to every bet window; it stays empty if "istone" is missing,
	 * because getString throws before the assignment.
	 */
	private String stone_num="";
	/**
	 * Shared by all rows: each bind of a match row overwrites it, and onClick reads it again from
	 * the tapped row before using it.
	 */
	private String guessid="";
	public LOL_ListviewAdapter(Activity _context,JSONObject _json){
		context=_context;
		mimage=new ManageImage(context);
		try {
			// Created before any key is read, so getCount still works (returning 0) if
			// getString("istone") throws.
			jsonArray=new JSONArray();
			stone_num=_json.getString("istone");
			// position 0 is the header row
			jsonArray.put("");
			
			// If "datas" is missing, the first loop test throws and the adapter shows only the
			// header row.
			for(int i=0;i<_json.getJSONArray("datas").length();i++){
				jsonArray.put(_json.getJSONArray("datas").getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		Object json=null;
		try {
			// For position 0 this returns the empty-string placeholder, not a JSONObject.
			json=jsonArray.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 /**
	  * Two view types keep header and match views in separate recycle pools, so a recycled view
	  * always has the layout whose holder fields were filled.
	  */
	 @Override    
	    public int getItemViewType(int position) {                
	        if (position == 0) 
	        	return 0;
			else 		
				return 1;    
	}                                               
	 @Override    
	public int getViewTypeCount() {                
		return 2;    
	}   

	@Override
	public View getView(int position, View conterview, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		viewHolder holder=null;
		JSONObject json = null;
		// Position 0 has no JSONObject; json stays null there and only the header path runs.
		if(position>0){
			 try {
				 json=jsonArray.getJSONObject(position);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		int _Type=getItemViewType(position);
		if ( conterview == null ) { 
			switch(_Type){
			 case 0: 
				 conterview = inflater.inflate(R.layout.lol_head_layout, null);
				 holder=new viewHolder();
				 holder.guessing_record=(RelativeLayout)conterview.findViewById(R.id.guessing_record);
				 holder.stone_num=(TextView)conterview.findViewById(R.id.soccer_stone_num);
				 // guessing_record gets no tag, so onClick receives a null holder for it and goes
				 // straight to the id switch.
				 holder.guessing_record.setOnClickListener(this);
				 conterview.setTag(holder);
				 break;
			 case 1:
				 conterview = inflater.inflate(R.layout.lol_completition_detail, null);
				 holder=new viewHolder();
				 holder.completition_detail_titil=(TextView)conterview.findViewById(R.id.completition_detail_titil);
				 holder.country_left_name=(TextView)conterview.findViewById(R.id.country_left_name);
				 holder.country_right_name=(TextView)conterview.findViewById(R.id.country_right_name);
				 holder.soccer_completime=(TextView)conterview.findViewById(R.id.soccer_completime);
				 holder.left_win_btn=(TextView)conterview.findViewById(R.id.left_win_btn);
				 holder.right_win_btn=(TextView)conterview.findViewById(R.id.right_win_btn);
				 holder.noone_wins_btn=(TextView)conterview.findViewById(R.id.noone_wins_btn);
				 holder.soccer_country_left=(CircleImageView)conterview.findViewById(R.id.soccer_country_left);
				 holder.soccer_country_right=(CircleImageView)conterview.findViewById(R.id.soccer_country_right);
				 holder.right_odds=(TextView)conterview.findViewById(R.id.right_odds);
				 holder.left_odds=(TextView)conterview.findViewById(R.id.left_odds);
				 holder.middle_odds=(TextView)conterview.findViewById(R.id.middle_odds);
				 holder.right_istone=(TextView)conterview.findViewById(R.id.right_istone);
				 holder.middle_istone=(TextView)conterview.findViewById(R.id.middle_istone);
				 holder.left_istone=(TextView)conterview.findViewById(R.id.left_istone);
				 holder.middle_layout=(LinearLayout)conterview.findViewById(R.id.middle_layout);
				 holder.base_layout = (LinearLayout)conterview.findViewById(R.id.base_layout);
				 // Each button's tag is the holder, not the JSON, so a click reaches the
				 // left_istone tag, which every bind refreshes; clicks therefore stay tied to the
				 // current match after recycling.
				 holder.left_win_btn.setTag(holder);
				 holder.left_win_btn.setOnClickListener(this);
				 holder.right_win_btn.setTag(holder);
				 holder.right_win_btn.setOnClickListener(this);
				 holder.noone_wins_btn.setTag(holder);
				 holder.noone_wins_btn.setOnClickListener(this);
				 conterview.setTag(holder);
				 break;
			default:
				break;
			}

		 }else{  
			 holder = (viewHolder) conterview.getTag();    
		 }  
		switch(_Type){
		 case 0: 
			 setHeadData(holder);
			 break;
		 case 1:
			 setDetailData(holder, json);
			 break;
		default:
			break;
		}
		return conterview;
		
	}

	private void setDetailData(viewHolder _holder,JSONObject _json)
	{
		// Any required key that is missing (guessid, subtitle, alogo, blogo, acontry, bcontry,
		// endtime, istatus) throws JSONException, which is caught below; the fields after it keep
		// whatever the recycled view showed before.
		try {
			// The row's JSON is stored here as the one source onClick reads for this row.
			_holder.left_istone.setTag(_json);
			if(_json.getString("guessid")!=null)
			guessid=_json.getString("guessid"); 
			String pl = "\u8d54\u7387:";
			if(_json.getString("subtitle")!=null){
				_holder.completition_detail_titil.setText(_json.getString("subtitle"));
			}
			mimage.download(_json.getString("alogo"), _holder.soccer_country_left);
			mimage.download(_json.getString("blogo"), _holder.soccer_country_right);
			if (!_json.isNull("background")) {
				String url = _json.getString("background");
				// A background value of three characters or fewer falls back to the bundled
				// drawable, the same as a JSON null.
				if (url.length()>3) {
					mimage.downlaodview(url, _holder.base_layout);
				} else {
					_holder.base_layout.setBackgroundResource(R.drawable.lol_quiz_bg);
				}
			} else {
				_holder.base_layout.setBackgroundResource(R.drawable.lol_quiz_bg);
			}
			
			
			_holder.country_left_name.setText(_json.getString("acontry"));
			_holder.country_right_name.setText(_json.getString("bcontry"));
			// Keeps characters 5 to 15; for an endtime shaped "yyyy-MM-dd HH:mm:ss" that leaves
			// "MM-dd HH:mm".
			_holder.soccer_completime.setText(_json.getString("endtime").substring(5, 16));
			if(!_json.isNull("aodds"))
			_holder.left_odds.setText(pl+_json.getString("aodds"));
			if(!_json.isNull("dodds"))
			_holder.middle_odds.setText(pl+_json.getString("dodds"));
			if(!_json.isNull("bodds"))
			_holder.right_odds.setText(pl+_json.getString("bodds"));
			if(!_json.isNull("aistone"))
			_holder.left_istone.setText(_json.getString("aistone"));
			if(!_json.isNull("bistone"))
			_holder.right_istone.setText(_json.getString("bistone"));
			if(!_json.isNull("distone"))
			_holder.middle_istone.setText(_json.getString("distone"));
			
			// Only "1" counts as open; any other status greys out and disables all three buttons.
			if(_json.getString("istatus").equals("1")){
				_holder.left_win_btn.setBackgroundResource(R.drawable.football_quiz_btn_bet);
				_holder.left_win_btn.setClickable(true);
				_holder.right_win_btn.setBackgroundResource(R.drawable.football_quiz_btn_bet);
				_holder.right_win_btn.setClickable(true);
				_holder.noone_wins_btn.setBackgroundResource(R.drawable.football_quiz_btn_bet);
				_holder.noone_wins_btn.setClickable(true);

				if(!_json.isNull("abutton"))
				_holder.left_win_btn.setText(_json.getString("abutton"));
				if(!_json.isNull("bbutton"))
				_holder.right_win_btn.setText(_json.getString("bbutton"));
				// Without braces, the else-if below belongs to the inner if, so nothing about the
				// draw button changes when "isdraw" is null.
				if(!_json.isNull("isdraw"))
				if(_json.getString("isdraw").equals("1")){
					_holder.middle_layout.setVisibility(View.VISIBLE);
					_holder.noone_wins_btn.setText("\u5e73\u5c40");
					_holder.noone_wins_btn.setBackgroundResource(R.drawable.football_quiz_btn_bet);
				}else if(_json.getString("isdraw").equals("0")){
					_holder.noone_wins_btn.setText("\u65e0\u5e73\u5c40");
					_holder.noone_wins_btn.setBackgroundResource(R.drawable.football_quiz_btn_gray);
				}
			}else{
				_holder.left_win_btn.setBackgroundResource(R.drawable.football_quiz_btn_gray);
				_holder.left_win_btn.setText("\u5df2\u7ed3\u675f");
				_holder.right_win_btn.setBackgroundResource(R.drawable.football_quiz_btn_gray);
				_holder.right_win_btn.setText("\u5df2\u7ed3\u675f");
				// setClickable(false) stops onClick from firing for these views, even though the
				// listener stays attached.
				_holder.left_win_btn.setClickable(false);
				_holder.right_win_btn.setClickable(false);
				_holder.noone_wins_btn.setClickable(false);
				if(!_json.isNull("isdraw"))
				if(_json.getString("isdraw").equals("1")){
					_holder.middle_layout.setVisibility(View.VISIBLE);
					_holder.noone_wins_btn.setText("\u5df2\u7ed3\u675f");
					_holder.noone_wins_btn.setBackgroundResource(R.drawable.football_quiz_btn_gray);
				}else if(_json.getString("isdraw").equals("0")){
					_holder.noone_wins_btn.setText("\u65e0\u5e73\u5c40");
					_holder.noone_wins_btn.setBackgroundResource(R.drawable.football_quiz_btn_gray);
				}
			}
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	private void setHeadData(viewHolder _holder)
	{
		_holder.stone_num.setText(stone_num);
	}
	@Override
	public void onClick(View v) {
		// Replaced when the tapped view carries a holder; for the header view it is never read.
		JSONObject json = new JSONObject();
		viewHolder _holder = (viewHolder)v.getTag();
		String endtime="";
		if( _holder!= null){
			json =(JSONObject)_holder.left_istone.getTag();
			try {
				// Read again from the tapped row, because the shared field holds whichever row was
				// bound last.
				guessid =json.getString("guessid"); 
				endtime=json.getString("endtime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The side code sent to the bet window is "A" for the left button, "B" for the right and
		// "D" for the draw.
		switch(v.getId()){
		case R.id.left_win_btn:
			Bet_istone_Window.NewInstance(context, 110, stone_num,"A",guessid,endtime,"LOL");
			break;
		case R.id.right_win_btn:
			Bet_istone_Window.NewInstance(context, 110, stone_num,"B",guessid,endtime,"LOL");
			break;
		case R.id.noone_wins_btn:
			 // The draw button can be clickable while no bet is allowed, so its label is checked:
			 // either literal that setDetailData writes for a no-draw or closed match returns
			 // without opening the window.
			 if( _holder != null){
			    	String valueString = _holder.noone_wins_btn.getText().toString();
			    	if (valueString.equals("\u65e0\u5e73\u5c40") || valueString.equals("\u5df2\u7ed3\u675f")) {
						return;
					}
					Bet_istone_Window.NewInstance(context, 110, stone_num,"D",guessid,endtime,"LOL");
			}
			break;
		case R.id.guessing_record:// 历史记录
			LOL_Record.NewInstance(context);
			break;
		default:break;
		}
	}

	/**
	 * One holder class serves both view types: header rows fill only stone_num and
	 * guessing_record, and match rows fill the rest.
	 */
	public   class  viewHolder{
		private TextView stone_num;
		private RelativeLayout guessing_record;
		
		private LinearLayout middle_layout;
		private LinearLayout base_layout;
		private TextView completition_detail_titil;
		private TextView country_left_name;
		private TextView country_right_name;
		private TextView soccer_completime;
		private TextView left_win_btn;
		private TextView right_win_btn;
		private TextView noone_wins_btn;
		private CircleImageView soccer_country_left;
		private CircleImageView soccer_country_right;
		private TextView right_odds;
		private TextView left_odds;
		private TextView middle_odds;
		private TextView right_istone;
		private TextView middle_istone;
		private TextView left_istone;
	}

}
