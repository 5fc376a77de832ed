/*
 * Feeds a basketball betting ListView from one server JSON object. Row 0 is a header showing the
 * istone count and a link to the bet record; every later row shows one match from the "datas"
 * array with logos, odds, stakes and three bet buttons. getView inflates one of two layouts by
 * view type, caches its widgets in a viewHolder, and hands the row to setDetailData or
 * setHeadData. Each bet button carries its holder as tag, and onClick pulls that row's JSON back
 * through left_istone to open the bet window for side A, B or D.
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
import com.drarolix.ui.Bet_Record;
import com.drarolix.ui.Bet_istone_Window;
import com.drarolix.ui.R;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Basketball_ListviewAdapter  extends BaseAdapter implements View.OnClickListener{
private Activity context;
private ManageImage mimage;
/**
 * Index 0 holds an empty-string placeholder for the header row, and indexes 1..n hold the match
 * objects from "datas", so position p maps to datas[p-1].
 */
private JSONArray jsonArray;
/**
 * Read from the top-level "istone" field; it is shown in the header and passed to every bet
 * window.
 */
private String stone_num="";
/**
 * Shared across rows: setDetailData overwrites it with each row it binds, and onClick overwrites
 * it again from the tapped row, so it holds whichever row was handled last; a header tap leaves it
 * unchanged.
 */
private String guessid="";
public Basketball_ListviewAdapter(Activity context,JSONObject json){
	this.context=context;
	mimage=new ManageImage(context);
	// The array is created before any field is read, so a missing key leaves a usable but partial
	// list; for example, with no "istone" the exception comes before the placeholder and the count
	// is 0.
	try {
		jsonArray=new JSONArray();
		stone_num=json.getString("istone");
		// The placeholder goes in first so that match rows start at position 1.
		jsonArray.put("");
		for (int i = 0; i <json.getJSONArray("datas").length(); i++) {
			jsonArray.put(json.getJSONArray("datas").getJSONObject(i));
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
}
	@Override
	public int getCount() {
		// Includes the header placeholder, so three matches give a count of 4.
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		try {
			object=jsonArray.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		// Type 0 is the header and type 1 a match row; because getViewTypeCount returns 2,
		// ListView recycles a view only into a position of the same type, so the holder from a
		// recycled view has the fields for its layout.
		return position==0?0:1;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public View getView(int position, View conterview, ViewGroup parent) {
		LayoutInflater listcontainer=LayoutInflater.from(context);//获取LayoutInflater对象
		viewHolder holder=null;
		JSONObject json=null;
		// The header has no match object, so json stays null for position 0 and is only used by
		// the type 1 branch.
		if(position>0)
			try {
				json=jsonArray.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		int _Type=getItemViewType(position);
		if(conterview==null){
			 switch (_Type) {
			case 1:
				conterview=listcontainer.inflate(R.layout.basketball_completition_detail, null);
				 holder=new viewHolder();
			      holder.completition_detail_titil=(TextView) conterview.findViewById(R.id.completition_detail_titil);
			      holder.country_left_name=(TextView) conterview.findViewById(R.id.country_left_name);
			      holder.country_right_name=(TextView) conterview.findViewById(R.id.country_right_name);
			      holder.soccer_completime=(TextView) conterview.findViewById(R.id.soccer_completime);
			      holder.left_win_btn=(TextView) conterview.findViewById(R.id.left_win_btn);
			      holder.right_win_btn=(TextView) conterview.findViewById(R.id.right_win_btn);
			      holder.noone_wins_btn=(TextView) conterview.findViewById(R.id.noone_wins_btn);
			      holder.soccer_country_left=(CircleImageView) conterview.findViewById(R.id.soccer_country_left);
			      holder.soccer_country_right=(CircleImageView) conterview.findViewById(R.id.soccer_country_right);
			      holder.right_odds=(TextView) conterview.findViewById(R.id.right_odds);
			      holder.left_odds=(TextView) conterview.findViewById(R.id.left_odds);
			      holder.middle_odds=(TextView) conterview.findViewById(R.id.middle_odds);
			      holder.right_istone=(TextView) conterview.findViewById(R.id.right_istone);
			      holder.middle_istone=(TextView) conterview.findViewById(R.id.middle_istone);
			      holder.left_istone=(TextView) conterview.findViewById(R.id.left_istone);
			      holder.middle_layout=(LinearLayout) conterview.findViewById(R.id.middle_layout);
			      holder.base_layout=(LinearLayout) conterview.findViewById(R.id.base_layout);
			      
			      // Each bet button carries the holder so that onClick can reach the row's JSON
			      // through left_istone's tag.
			      holder.left_win_btn.setTag(holder);
			      holder.left_win_btn.setOnClickListener(this);
			      holder.right_win_btn.setTag(holder);
			      holder.right_win_btn.setOnClickListener(this);
			      holder.noone_wins_btn.setTag(holder);
			      holder.noone_wins_btn.setOnClickListener(this);
				conterview.setTag(holder);
				break;
			case 0:
				conterview=listcontainer.inflate(R.layout.basketball_head_layout, null);
			    holder=new viewHolder();
			    holder.guessing_record=(RelativeLayout) conterview.findViewById(R.id.guessing_record);
			    holder.stone_num=(TextView) conterview.findViewById(R.id.soccer_stone_num);
			    // The record link gets no tag, so onClick sees a null holder for it and skips the
			    // JSON lookup.
			    holder.guessing_record.setOnClickListener(this);
				conterview.setTag(holder);
				break;
			default:
				break;
			}
		}
		else{
			holder=(viewHolder) conterview.getTag();
		}
		switch (_Type) {
		case 1:
			setDetailData(holder, json);
			break;
		case 0:
			setHeadData(holder);
			break;

		default:
			break;
		}
		return conterview;
	}
	private void setDetailData(viewHolder holder,JSONObject json){
		try {
			// Stores the row's match object on left_istone; onClick recovers guessid and endtime
			// from this tag, which follows the view when it is recycled for another row.
			holder.left_istone.setTag(json);
			if (json.getString("guessid")!=null) {
				guessid=json.getString("guessid");
			}
			String pl="赔率:";
			if (json.getString("subtitle")!=null) {
				holder.completition_detail_titil.setText(json.getString("subtitle"));
			}
			mimage.download(json.getString("alogo"), holder.soccer_country_left);
			mimage.download(json.getString("blogo"), holder.soccer_country_right);
			// A background value longer than 3 characters is loaded as an image URL into the row;
			// a null or shorter value falls back to the bundled drawable.
			if (!json.isNull("background")) {
				String url=json.getString("background");
				if (url.length()>3) {
					mimage.downlaodview(url, holder.base_layout);
				}
				else{
					holder.base_layout.setBackgroundResource(R.drawable.basketball_quiz_bg);
				}
			}
			else{
				holder.base_layout.setBackgroundResource(R.drawable.basketball_quiz_bg);
			}
			 holder.country_left_name.setText(json.getString("acontry"));
		      holder.country_right_name.setText(json.getString("bcontry"));
		      // Takes characters 5 to 15 of endtime, so yyyy-MM-dd HH:mm:ss becomes MM-dd HH:mm. A
		      // shorter string throws StringIndexOutOfBoundsException, which the JSONException
		      // catch does not handle.
		      holder.soccer_completime.setText(json.getString("endtime").substring(5, 16));
		 
		      // The odds and stake fields are optional, and a null or missing value leaves the
		      // text the view already had.
		      if (!json.isNull("aodds")) {
		    	  holder.left_odds.setText(pl+json.getString("aodds"));   
		      }
		      if (!json.isNull("dodds")) {
		    	  holder.middle_odds.setText(pl+json.getString("dodds"));   
		      }
		      if (!json.isNull("bodds")) {
		    	  holder.right_odds.setText(pl+json.getString("bodds"));   
		      }
		      if (!json.isNull("aistone")) {
		    	  holder.left_istone.setText(json.getString("aistone"));  
		      }
		      if (!json.isNull("bistone")) {
		    	  holder.right_istone.setText(json.getString("bistone"));    

			}
		      if (!json.isNull("distone")) {
		    	  holder.middle_istone.setText(json.getString("distone"));    

			}
		    	  // An istatus of "1" opens betting: all three buttons get the active background
		    	  // and become clickable, and the left and right buttons take their labels from
		    	  // abutton and bbutton when present.
		    	  if (json.getString("istatus").equals("1")) {//如果可以投注 即可以押注
		    		  
		    		  holder.left_win_btn.setBackgroundResource(R.drawable.football_quiz_btn_bet);
		    		  holder.right_win_btn.setBackgroundResource(R.drawable.football_quiz_btn_bet);
		    		  holder.noone_wins_btn.setBackgroundResource(R.drawable.football_quiz_btn_bet);
		    		  holder.left_win_btn.setBackgroundResource(R.drawable.football_quiz_btn_bet);
		    		  holder.left_win_btn.setClickable(true);
		    		  holder.right_win_btn.setBackgroundResource(R.drawable.football_quiz_btn_bet);
		    		  holder.right_win_btn.setClickable(true);
		    		  holder.noone_wins_btn.setBackgroundResource(R.drawable.football_quiz_btn_bet);
		    		  holder.noone_wins_btn.setClickable(true);
		    		  if (!json.isNull("abutton")) {
		    			  holder.left_win_btn.setText(json.getString("abutton"));
		    				}
				        if (!json.isNull("bbutton")) {
				        	holder.right_win_btn.setText(json.getString("bbutton"));
						}
				        // When isdraw is "0" the draw button stays clickable here; onClick
				        // recognises its "无平局" (no draw) label and opens no bet window.
				        if(!json.isNull("isdraw")){
				        	
							if (json.getString("isdraw").equals("1")) {//如果有平局
								holder.middle_layout.setVisibility(View.VISIBLE);
								holder.noone_wins_btn.setText("平局");
								holder.noone_wins_btn.setBackgroundResource(R.drawable.football_quiz_btn_bet);
							}
							else if (json.getString("isdraw").equals("0")) {
								holder.noone_wins_btn.setText("无平局");
								holder.noone_wins_btn.setBackgroundResource(R.drawable.football_quiz_btn_gray);
							}
						}
		    	  }
		    	  else{//不可以投注 不可以押注
		    		  holder.left_win_btn.setBackgroundResource(R.drawable.football_quiz_btn_gray);
		    		  holder.left_win_btn.setText("已结束");
		    		  holder.right_win_btn.setBackgroundResource(R.drawable.football_quiz_btn_gray);
		    		  holder.right_win_btn.setText("已结束");
		    		  holder.left_win_btn.setClickable(false);
		    		  holder.right_win_btn.setClickable(false);
		    		  holder.noone_wins_btn.setClickable(false);
		    		  if(!json.isNull("isdraw")){
		    			  if (json.getString("isdraw").equals("1")) {//如果有平局
		    				  holder.middle_layout.setVisibility(View.VISIBLE);
		    				  holder.noone_wins_btn.setText("已结束");
		    				  holder.noone_wins_btn.setBackgroundResource(R.drawable.football_quiz_btn_gray);
		    			  }
		    			  else if (json.getString("isdraw").equals("0")) {
		    				  holder.noone_wins_btn.setText("无平局");
		    				  holder.noone_wins_btn.setBackgroundResource(R.drawable.football_quiz_btn_gray);
		    			  }
		    		  }
		    	  }
		} catch (JSONException e) {
			// A missing required key stops binding at that field, so the fields after it keep
			// whatever the recycled view showed before.
			e.printStackTrace();
		}
	}
	private void setHeadData(viewHolder holder) {
		 // Only the count needs refreshing, because the header's click listener was attached when
		 // it was inflated.
		 holder.stone_num.setText(stone_num);
	}
	/**
	 * Caches the widgets of either layout: a header holder fills only guessing_record and
	 * stone_num, and a match holder fills only the rest.
	 */
	public class viewHolder{
		private RelativeLayout guessing_record;
		private TextView stone_num;
		
		private TextView completition_detail_titil;
		private LinearLayout base_layout;
		private TextView country_left_name;
	    private TextView country_right_name;
	    private TextView soccer_completime;
	    private TextView left_odds;//a方赔率
	    private TextView right_odds;//b方赔率
	    private TextView middle_odds;//平局赔率
	    private TextView left_istone;//a方石头数
	    private TextView right_istone;//b方石头数
	    private TextView middle_istone;//平局石头数
	    private TextView left_win_btn;//左边赢得按钮
	    private TextView right_win_btn;//右边赢得按钮
	    private TextView noone_wins_btn;//平局赢得按钮
	    private CircleImageView soccer_country_left;//左边
	    private CircleImageView soccer_country_right;//右边
	    private LinearLayout middle_layout;
	}
	@Override
	public void onClick(View v) {
		JSONObject json=new JSONObject();
		// Bet buttons return their holder here, and the record link returns null.
		viewHolder holder=(viewHolder) v.getTag();
		String endtime="";
		if (holder!=null) {
			 // Recovers the match object last bound to this view, so guessid and endtime come from
			 // the tapped row rather than from the last row bound; a header tap leaves endtime
			 // empty.
			 json=(JSONObject) holder.left_istone.getTag();
			try {
				guessid=json.getString("guessid");
				endtime=json.getString("endtime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		switch (v.getId()) {
		case R.id.left_win_btn://左边
			// Side letters are A for the left team, B for the right team and D for a draw; the
			// other arguments pass the header's istone count, the row's guessid and endtime, and
			// the sport key.
			Bet_istone_Window.NewInstance(context, 110, stone_num, "A", guessid,endtime, "basketbal");
			break;
		case R.id.right_win_btn://右边
			Bet_istone_Window.NewInstance(context, 110, stone_num, "B", guessid,endtime, "basketbal");
			break;
		case R.id.noone_wins_btn://中间
			if (holder!=null) {
				// Checks the label set in setDetailData: a button reading "无平局" means the match
				// has no draw, so the tap is ignored.
				if (!holder.noone_wins_btn.getText().toString().equals("无平局")) {
					Bet_istone_Window.NewInstance(context, 110, stone_num, "D", guessid,endtime, "basketbal");
				}
			}
			break;
		case R.id.guessing_record://押注记录
			// Opens the bet history, which needs no row data.
			Bet_Record.NewInstance(context);
			break;
		default:
			break;
		}
	}

}
