/*
 * Builds a match list whose position 0 is a header row and whose later positions are each one
 * match object from the source's datas array. The constructor puts an empty string at index 0 of
 * its own array so positions line up with the data, and keeps istone for the header. getView picks
 * one of two layouts by position, and setDetailData fills a match row and stores its JSONObject in
 * the left_istone view's tag. onClick reads that object back through the holder tagged on each bet
 * button to open Bet_istone_Window for side A, B or D, or opens Football_Record from the header.
 */
package com.drarolix.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.Bet_istone_Window;
import com.drarolix.ui.Football_Record;
import com.drarolix.ui.R;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Soccer_ListviewAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Activity context;
	private JSONArray jsonArray;
	/**
	 * Shown in the header and passed to each bet window; stays empty if istone is missing.
	 */
	private String stone_num = "";
	/**
	 * Overwritten by each setDetailData call and each bet click, so it holds the last value read
	 * rather than a value tied to one row.
	 */
	private String guessid = "";
	private ManageImage mimage;

	public Soccer_ListviewAdapter(Activity context, JSONObject jsonobject) {
		this.context = context;
		mimage = new ManageImage(context);
		try {
			// A JSONException leaves the array as far as it got: with no istone it stays empty and
			// getCount is 0, while with istone but no datas it holds only the header placeholder
			// and getCount is 1.
			jsonArray = new JSONArray();
			stone_num = jsonobject.getString("istone");
			// Placeholder so that match i of datas sits at position i + 1, matching the header
			// slot returned by getItemViewType for position 0.
			jsonArray.put("");
			for (int i = 0; i < jsonobject.getJSONArray("datas").length(); i++) {
				jsonArray.put(jsonobject.getJSONArray("datas").getJSONObject(i));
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
		Object obj = null;
		try {
			obj = jsonArray.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Separate view types make the list recycle header rows only into position 0 and match rows
	 * only into match positions, so the holder read from a recycled view's tag fits the layout for
	 * its position.
	 */
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View conterview, ViewGroup parent) {
		viewHolder holder = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		int type = getItemViewType(position);
		JSONObject jsonobject = null;
		// Position 0 holds the placeholder string, on which getJSONObject would fail, so the
		// header is bound without an object.
		if (position > 0) {
			try {
				jsonobject = jsonArray.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (conterview == null) {
			switch (type) {
			case 0:
				conterview = inflater.inflate(R.layout.soccer_head_layout,
						null);
				holder = new viewHolder();
				holder.guessing_record = (RelativeLayout) conterview
						.findViewById(R.id.guessing_record);
				holder.stone_num = (TextView) conterview
						.findViewById(R.id.soccer_stone_num);
				holder.soccer_vpager = (ViewPager) conterview
						.findViewById(R.id.soccer_vpager);
				holder.dot_addlayout = (LinearLayout) conterview
						.findViewById(R.id.dot_addlayout);
				// Only the record entry of the header is clickable; its tag is not set, which
				// onClick treats as having no holder.
				holder.guessing_record.setOnClickListener(this);
				conterview.setTag(holder);
				break;
			case 1:
				conterview = inflater.inflate(
						R.layout.soccer_completition_detail, null);
				holder = new viewHolder();
				holder.completition_detail_titil = (TextView) conterview
						.findViewById(R.id.completition_detail_titil);
				holder.country_left_name = (TextView) conterview
						.findViewById(R.id.country_left_name);
				holder.country_right_name = (TextView) conterview
						.findViewById(R.id.country_right_name);
				holder.soccer_completime = (TextView) conterview
						.findViewById(R.id.soccer_completime);
				holder.left_win_btn = (TextView) conterview
						.findViewById(R.id.left_win_btn);
				holder.right_win_btn = (TextView) conterview
						.findViewById(R.id.right_win_btn);
				holder.noone_wins_btn = (TextView) conterview
						.findViewById(R.id.noone_wins_btn);

				holder.soccer_country_left = (CircleImageView) conterview
						.findViewById(R.id.soccer_country_left);
				holder.soccer_country_right = (CircleImageView) conterview
						.findViewById(R.id.soccer_country_right);
				holder.right_odds = (TextView) conterview
						.findViewById(R.id.right_odds);
				holder.left_odds = (TextView) conterview
						.findViewById(R.id.left_odds);
				holder.middle_odds = (TextView) conterview
						.findViewById(R.id.middle_odds);

				holder.right_istone = (TextView) conterview
						.findViewById(R.id.right_istone);
				holder.middle_istone = (TextView) conterview
						.findViewById(R.id.middle_istone);
				holder.left_istone = (TextView) conterview
						.findViewById(R.id.left_istone);
				holder.middle_layout = (LinearLayout) conterview
						.findViewById(R.id.middle_layout);
				holder.base_layout = (LinearLayout) conterview
						.findViewById(R.id.base_layout);

				// Each bet button carries the holder so onClick can reach the row's JSONObject
				// through left_istone's tag.
				holder.left_win_btn.setTag(holder);
				holder.left_win_btn.setOnClickListener(this);
				holder.right_win_btn.setTag(holder);
				holder.right_win_btn.setOnClickListener(this);
				holder.noone_wins_btn.setTag(holder);
				holder.noone_wins_btn.setOnClickListener(this);
				conterview.setTag(holder);
				break;
			}
		} else {
			holder = (viewHolder) conterview.getTag();
		}
		switch (type) {
		case 0:
			setHeadData(holder);
			break;
		case 1:
			setDetailData(holder, jsonobject);
			break;
		}
		return conterview;
	}

	private void setDetailData(viewHolder holder, JSONObject jsonobject) {
		try {
			// The row's object is stored first so a click works even if a later key is missing.
			holder.left_istone.setTag(jsonobject);
			// A missing key throws JSONException, which ends the whole method through the catch at
			// the bottom, so every field after that point keeps whatever a recycled row showed.
			if (jsonobject.getString("guessid") != null) {
				guessid = jsonobject.getString("guessid");
			}
			String pl = "赔率:";
			if (jsonobject.getString("subtitle") != null) {
				holder.completition_detail_titil.setText(jsonobject
						.getString("subtitle"));
			}
			mimage.download(jsonobject.getString("alogo"),
					holder.soccer_country_left);
			mimage.download(jsonobject.getString("blogo"),
					holder.soccer_country_right);

			// A background value longer than 3 characters is loaded as an image into base_layout;
			// a null, absent or shorter value falls back to the bundled drawable.
			if (!jsonobject.isNull("background")) {
				String lastPath = jsonobject.getString("background");
				if (lastPath.length() > 3) {
					mimage.downlaodview(lastPath, holder.base_layout);
				} else {
					holder.base_layout
							.setBackgroundResource(R.drawable.football_quiz_bg_img_one);
				}
			} else {
				holder.base_layout
						.setBackgroundResource(R.drawable.football_quiz_bg_img_one);
			}

			holder.country_left_name
					.setText(jsonobject.getString("acontry"));
			holder.country_right_name
					.setText(jsonobject.getString("bcontry"));
			// Keeps characters 5 through 15 of endtime, so a value laid out as yyyy-MM-dd HH:mm:ss
			// is shown as MM-dd HH:mm; a string shorter than 16 characters throws
			// StringIndexOutOfBoundsException.
			holder.soccer_completime.setText(jsonobject
					.getString("endtime").substring(5, 16));

			// Odds and stake fields are written only when present, so on a recycled row an absent
			// one keeps the previous match's text.
			if (!jsonobject.isNull("aodds")) {
				holder.left_odds.setText(pl
						+ jsonobject.getString("aodds"));
			}
			if (!jsonobject.isNull("dodds")) {
				holder.middle_odds.setText(pl
						+ jsonobject.getString("dodds"));
			}
			if (!jsonobject.isNull("bodds")) {
				holder.right_odds.setText(pl
						+ jsonobject.getString("bodds"));
			}

			if (!jsonobject.isNull("aistone")) {
				holder.left_istone
						.setText(jsonobject.getString("aistone"));
			}
			if (!jsonobject.isNull("bistone")) {
				holder.right_istone
						.setText(jsonobject.getString("bistone"));
			}
			if (!jsonobject.isNull("distone")) {
				holder.middle_istone.setText(jsonobject
						.getString("distone"));
			}
				// istatus "1" makes all three buttons bettable and clickable; any other value
				// disables them and labels both side buttons with the ended text.
				if (jsonobject.getString("istatus").equals("1")) {
					holder.left_win_btn
							.setBackgroundResource(R.drawable.football_quiz_btn_bet);
					holder.right_win_btn
							.setBackgroundResource(R.drawable.football_quiz_btn_bet);
					holder.noone_wins_btn
							.setBackgroundResource(R.drawable.football_quiz_btn_bet);
					holder.left_win_btn
					.setBackgroundResource(R.drawable.football_quiz_btn_bet);
					holder.left_win_btn.setClickable(true);
					
					holder.right_win_btn
							.setBackgroundResource(R.drawable.football_quiz_btn_bet);
					holder.right_win_btn.setClickable(true);
					
					holder.noone_wins_btn
							.setBackgroundResource(R.drawable.football_quiz_btn_bet);
					holder.noone_wins_btn.setClickable(true);
					if (!jsonobject.isNull("abutton")) {
						holder.left_win_btn.setText(jsonobject.getString("abutton"));
					}
					if (!jsonobject.isNull("bbutton")) {
						holder.right_win_btn.setText(jsonobject.getString("bbutton"));
					}
					// The draw button's text also serves as its state: onClick refuses a draw bet
					// when it reads "无平局" or "已结束", so these labels must stay in step with the
					// strings checked there.
					if (!jsonobject.isNull("isdraw")) {
						if (jsonobject.getString("isdraw").equals("1")) {
							holder.middle_layout.setVisibility(View.VISIBLE);
							holder.noone_wins_btn.setText("平局");
							holder.noone_wins_btn
									.setBackgroundResource(R.drawable.football_quiz_btn_bet);
						} else if (jsonobject.getString("isdraw").equals("0")) {
							holder.noone_wins_btn.setText("无平局");
							holder.noone_wins_btn
									.setBackgroundResource(R.drawable.football_quiz_btn_gray);
						}
					}
				} else {
					holder.left_win_btn
							.setBackgroundResource(R.drawable.football_quiz_btn_gray);
					holder.left_win_btn.setText("已结束");
					holder.right_win_btn
							.setBackgroundResource(R.drawable.football_quiz_btn_gray);
					holder.right_win_btn.setText("已结束");
					holder.left_win_btn.setClickable(false);
					holder.right_win_btn.setClickable(false);
					holder.noone_wins_btn.setClickable(false);
					if (!jsonobject.isNull("isdraw")) {
						if (jsonobject.getString("isdraw").equals("1")) {
							holder.middle_layout.setVisibility(View.VISIBLE);
							holder.noone_wins_btn.setText("已结束");
							holder.noone_wins_btn
									.setBackgroundResource(R.drawable.football_quiz_btn_gray);
						} else if (jsonobject.getString("isdraw").equals("0")) {
							holder.noone_wins_btn.setText("无平局");
							holder.noone_wins_btn
									.setBackgroundResource(R.drawable.football_quiz_btn_gray);
						}
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setHeadData(viewHolder holder) {
		// The header only shows the stone count read once in the constructor.
		holder.stone_num.setText(stone_num);
	}

	public class viewHolder {
		private RelativeLayout guessing_record;
		private TextView stone_num;
		private ViewPager soccer_vpager;
		private LinearLayout dot_addlayout;
		private TextView completition_detail_titil;
		private TextView country_left_name;
		private TextView country_right_name;
		private TextView soccer_completime;
		private TextView left_win_btn;
		private TextView noone_wins_btn;
		private TextView right_win_btn;
		private CircleImageView soccer_country_left;
		private CircleImageView soccer_country_right;
		private TextView right_odds;
		private TextView left_odds;
		private TextView middle_odds;
		private TextView right_istone;
		private TextView middle_istone;
		private TextView left_istone;
		private LinearLayout middle_layout;
		private LinearLayout base_layout;
	}

	@Override
	public void onClick(View v) {
		// For the header's record view the tag is null, so guessid keeps the field's last value
		// and endtime stays empty; that view only opens Football_Record.
		JSONObject jsonobject = new JSONObject();
		viewHolder holder = (viewHolder) v.getTag();
		String endtime = "";
		if (holder != null) {
			jsonobject = (JSONObject) holder.left_istone.getTag();
			try {
				guessid = jsonobject.getString("guessid");
				endtime = jsonobject.getString("endtime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Every bet window gets 110 and the "footbal" tag unchanged; the left, right and draw
		// buttons pass sides A, B and D respectively.
		switch (v.getId()) {
		case R.id.left_win_btn:
			Bet_istone_Window.NewInstance(context, 110, stone_num, "A",
					guessid, endtime,"footbal");
			break;
		case R.id.right_win_btn:
			Bet_istone_Window.NewInstance(context, 110, stone_num, "B",
					guessid, endtime,"footbal");
			break;
		case R.id.noone_wins_btn:
			if (holder != null) {
				// The label set by setDetailData decides whether a draw bet may be placed; the two
				// listed labels mean no draw or an ended match, so nothing opens.
				String valueString = holder.noone_wins_btn.getText().toString();
				if(valueString.equals("无平局")||valueString.equals("已结束"))
				{//没有平局直接return
					
				}else {
					Bet_istone_Window.NewInstance(context, 110, stone_num,"D", guessid, endtime,"footbal");
				}
				
		}
			
			break;
		case R.id.guessing_record:
			Football_Record.NewInstance(context);
			break;
		}
	}
}
