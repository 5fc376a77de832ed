/*
 * Shows a member list from a JSON array, sorted by the first letter of each nickname's pinyin,
 * with a side letter bar to jump between letters and a pinned header showing the current letter.
 * NewInstance stores the array in a static field before starting the activity, and onCreate
 * finishes at once when that field is null. findView turns the array into GroupMemberBean rows,
 * sorts them with PinyinComparator and gives both the raw array and the sorted list to the
 * adapter. The SectionIndexer methods treat a section as the character code of a sort letter and
 * map it to and from the first row that carries that letter.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fzh.CharacterParser;
import com.fzh.GroupMemberBean;
import com.fzh.PinyinComparator;
import com.drarolix.adapter.More_VIPmember_Adapter;
import com.drarolix.util.AppManager;
import com.drarolix.view.SideBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bar_detail_more_member extends Activity implements SectionIndexer{

	private SideBar sideBar;
	private TextView dialog;
	private More_VIPmember_Adapter adapter;
	private ListView mlistView;
	private List<GroupMemberBean> SourceDateList;
	private LinearLayout titleLayout;
	private TextView title;
	/**
	 * Starts at -1, and firstVisibleItem is never negative, so the first onScroll call always
	 * refreshes the header.
	 */
	private int lastFirstVisibleItem = -1;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Static so that the array set in NewInstance is still there when onCreate runs. Nothing here
	 * clears it, so it remains after the screen closes.
	 */
	private static JSONArray mjsonArray;
	private String BarId;
	private ImageView return_back_page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// Finishing before setContentView means findView never runs on a null array.
		if (mjsonArray == null) {
			AppManager.getAppManager().finishActivity(this);
			return;
		}
		setContentView(R.layout.activity_bar_detail_more_member);
		findView();
	}
	
	@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}

	private void findView(){
		sideBar = (SideBar) findViewById(R.id.sidebar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		title = (TextView) findViewById(R.id.title_layout_catalog);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		return_back_page=(ImageView) findViewById(R.id.return_back_page);
		mlistView=(ListView) findViewById(R.id.app_listView);
        // mjsonArray is checked in onCreate, as it is null when the activity is recreated without
        // going through NewInstance.
        SourceDateList = filledData(mjsonArray);
		// The sort must finish before bindData, because the section lookups scan SourceDateList in
		// order and return the first match.
		Collections.sort(SourceDateList, pinyinComparator);// 根据a-z进行排序
		bindData();
		return_back_page.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager().finishActivity(Bar_detail_more_member.this);
				
			}
		});
	}
	
	private List<GroupMemberBean> filledData(JSONArray jsonArray) {
		List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			GroupMemberBean sortModel = new GroupMemberBean();
			try {
				// Records the bean's position in the JSON array; sorting moves the bean but does
				// not change this value.
				sortModel.setIndex(i);
				sortModel.setName(jsonArray.getJSONObject(i).optString("nick"));
				sortModel.setImgurl(jsonArray.getJSONObject(i).optString("ulogo"));
				sortModel.setSex(jsonArray.getJSONObject(i).optString("sex"));
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(jsonArray.getJSONObject(i).optString("nick"));
				// An empty pinyin is grouped under "#".
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// An element that is not a JSON object ends up here; its bean still gets "#" and
				// is added to the list.
				sortModel.setSortLetters("#");
			}

			// A missing field reads as empty, so the bean is added with a name, sex and letter.
			mSortList.add(sortModel);
		}
		return mSortList;

	}
	
	public static void NewInstance(Context context,JSONArray jsonArray) {
		Intent intent = new Intent(context, Bar_detail_more_member.class);
		// The array is passed through the static field, not the Intent, so it has to be set before
		// startActivity.
		mjsonArray=jsonArray;
		context.startActivity(intent);
	}
	
	private String getcommandparam(String id) {
		JSONObject json = new JSONObject();
		try {
			json.put("barid", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	private void bindData() {
		// The adapter receives the raw array and the sorted list.
		adapter = new More_VIPmember_Adapter(Bar_detail_more_member.this,mjsonArray,SourceDateList);
		mlistView.setAdapter(adapter);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s
								.charAt(0));
						// -1 means no row has that letter, so the list does not move.
						if (position != -1) {
							mlistView.setSelection(position);
						}
					}
				});
		mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView arg0, int arg1) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

						// The zeros are the fallback when a lookup throws. With an empty list,
						// getSectionForPosition(0) reads index -1 and throws; the exception is
						// logged, and both header blocks below are skipped because the list is
						// empty and 0 is not firstVisibleItem + 1.
						int section = 0;
						int nextSec = 0;
						int nextSecPosition = 0;
						try {
							section = getSectionForPosition(firstVisibleItem);
							nextSec = getSectionForPosition(firstVisibleItem + 1);
							// nextSecPosition is the first row with the next row's letter. It
							// equals firstVisibleItem + 1 only when that next row starts a new
							// section: with letters A, A, B and row 1 on top, row 2 is the first
							// B.
							nextSecPosition = getPositionForSection(+nextSec);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs once for each change of the top row. It puts the header back at its
						// resting place and shows the letter of the current section.
						if (firstVisibleItem != lastFirstVisibleItem && !SourceDateList.isEmpty()) {
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
									.getLayoutParams();
							params.topMargin = 0;
							titleLayout.setLayoutParams(params);
							String num = SourceDateList.get(
									getPositionForSection(section))
									.getSortLetters().toString();
							title.setText(num);
						}

						// Worked example: a header 40 px tall and a first child whose bottom is at
						// 25 px give a topMargin of -15, so the next section's row pushes the
						// header up. Once the bottom reaches the header height, the margin goes
						// back to 0.
						if (nextSecPosition == firstVisibleItem + 1) {
						
							View childView = view.getChildAt(0);
							if (childView != null) {
								int titleHeight = titleLayout.getHeight();
								int bottom = childView.getBottom();
								ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
										.getLayoutParams();
								if (bottom < titleHeight) {
									float pushedDistance = bottom
											- titleHeight;
									params.topMargin = (int) pushedDistance;
									titleLayout.setLayoutParams(params);
								} else {
									if (params.topMargin != 0) {
										params.topMargin = 0;
										titleLayout.setLayoutParams(params);
									}
								}
							}
						}
						lastFirstVisibleItem = firstVisibleItem;
					}
				});
	}
	
	@Override
	public int getPositionForSection(int arg0) {//根据字母的ascii，匹配到第一次出现这个字母的下标索引值

		for (int i = 0; i < SourceDateList.size(); i++) {
			String sortStr = SourceDateList.get(i).getSortLetters();
			// Compares the upper-cased first character as an int code, so both the sidebar's
			// charAt(0) and the value from getSectionForPosition can be passed straight in.
			// Returns -1 when no row matches.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == arg0) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int arg0) {//getPositionForSection(getSectionForPosition(int position))得到这个sortlist第一次出现的那个位置。
		
		// On the last row, firstVisibleItem + 1 equals the list size, and that index is clamped to
		// the last row. Example: with letters A, A, B, position 1 returns 65, and
		// getPositionForSection(65) gives 0.
		if(arg0 == SourceDateList.size()){
			return SourceDateList.get(arg0-1).getSortLetters().charAt(0);
		}

		return SourceDateList.get(arg0).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
