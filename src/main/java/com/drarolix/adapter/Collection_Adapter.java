/*
 * Shows each bar record (a map of string fields) as a row of bar_list_item and wires three tap
 * actions per row. getView reuses a recycled row by reading its ViewHolder from the view tag,
 * fills name, rating, distance and address, then attaches new listeners that capture the row
 * position. Tapping the data area passes the record's barid to Excute_GetBarInf.Excute. Tapping
 * tab_1 opens Baidu navigation from mCenterPoint to the bar's coordinates, and tapping tab_3 dials
 * the bar's number. The bar list and mCenterPoint are shared by all rows and listeners, and the
 * bar list is read at click time, not copied.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.drarolix.bo.Excute_GetBarInf;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.util.utils;

import java.util.HashMap;
import java.util.List;

public class Collection_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<HashMap<String, String>> bar_list; // 网吧信息列表
	private Context mcontext;
	/**
	 * Raw barX and barY values are divided by this to get degrees, so a stored 11640000 becomes
	 * 116.4.
	 */
	private double Divisor = 100000.0;
	// 位置信息（东经，北纬）
	public LatLng mCenterPoint;

	public Collection_Adapter(Context context,
			List<HashMap<String, String>> bar) {
		mcontext = context;
		bar_list = bar;
		// The start point is read once, at construction; both click handlers use this snapshot
		// until the public field is reassigned, and when it is null tab_1 shows a "cannot locate"
		// message instead of navigating.
		mCenterPoint = CommonValue.getCenterPoint();
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return bar_list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views looked up only once; the holder kept in the
		// tag lets later binds of a recycled row skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.bar_list_item, null);
			holder.mtxt_barname = (TextView) convertView
					.findViewById(R.id.txt_barname);
			holder.mroom_ratingbar = (RatingBar) convertView
					.findViewById(R.id.room_ratingbar);
			holder.mtxt_distance = (TextView) convertView
					.findViewById(R.id.txt_distance);
			holder.maddress_tv = (TextView) convertView
					.findViewById(R.id.address_tv);
			holder.mimage_navigate = (ImageView) convertView
					.findViewById(R.id.image_navigate);
			holder.mgo_adress_tv = (TextView) convertView
					.findViewById(R.id.go_adress_tv);
			holder.mimage_phone_iv = (ImageView) convertView
					.findViewById(R.id.image_phone_iv);
			holder.mphone_tv = (TextView) convertView
					.findViewById(R.id.phone_tv);
			holder.mtab_1 = (LinearLayout) convertView
					.findViewById(R.id.tab_1);
			holder.mtab_3 = (LinearLayout) convertView
					.findViewById(R.id.tab_3);
			holder.mdata_layout = (LinearLayout) convertView
					.findViewById(R.id.data_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Row numbers are 1-based, so position 0 is shown as "1.".
		holder.mtxt_barname.setText(Integer.toString(position + 1) + "."
				+ bar_list.get(position).get("barName"));
		holder.mroom_ratingbar.setRating(utils.getFloat(bar_list.get(position)
				.get("allScore")));
		int d = 0;
		// A missing or non-numeric distance leaves d at 0, so the row shows "0m".
		try {
			d = Integer.parseInt(bar_list.get(position).get("distance"));
		} catch (Exception e) {
		}
		// Only values above 10000 switch to km, with integer division: 12345 becomes "12km", while
		// exactly 10000 stays "10000m".
		if (d > 10000) {
			d = d / 1000;
			holder.mtxt_distance.setText(Integer.toString(d) + "km");
		} else {
			holder.mtxt_distance.setText(Integer.toString(d) + "m");
		}

		holder.maddress_tv.setText(bar_list.get(position)
				.get("barAddr"));

		// Each tappable view is tagged with the current position, so a recycled row carries its
		// new position rather than the one from an earlier bind.
		holder.mimage_navigate.setTag(position);
		holder.mgo_adress_tv.setTag(position);
		holder.mimage_phone_iv.setTag(position);
		holder.mphone_tv.setTag(position);
		holder.mtab_1.setTag(position);
		holder.mtab_3.setTag(position);
		
		// Listeners are created on every bind so they capture this bind's final position; setting
		// a new one replaces the listener left by the row's previous position.
		holder.mdata_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HashMap<String, String> bar = bar_list.get(position);
				if (bar != null) {
					// The record must contain a barid key, because toString() is called on the map
					// value without a null check.
					String StrValue = bar.get("barid").toString();
					GetPara();
					Excute_GetBarInf.Excute(mcontext, StrValue, false);
				}
			}
			public NaviParaOption GetPara() {
				NaviParaOption para=null;
				// 获取定位信息
				if (mCenterPoint==null) {
					return para;						 
				}
				double mLat1 = mCenterPoint.latitude;
				double mLon1 = mCenterPoint.longitude;
				double mLat2 = utils
						.getDobule(bar_list.get(position).get("barY"))
						/ Divisor;
				double mLon2 = utils
						.getDobule(bar_list.get(position).get("barX"))
						/ Divisor;
				LatLng pt1 = new LatLng(mLat1, mLon1);
				LatLng pt2 = new LatLng(mLat2, mLon2);
				para = new NaviParaOption();
				para.startPoint(pt1);
				para.endPoint(pt2);
				return para;						
						
			}
		});

		holder.mtab_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startNavi(arg0);
			}

			public void startNavi(View arg0) {
				if (mCenterPoint==null) {
				    utils.ShowMessage("暂时无法定位",mcontext);						 
					return;						 
				}
				double mLat1 = mCenterPoint.latitude;
				double mLon1 = mCenterPoint.longitude;
				// barY supplies the latitude and barX the longitude, both scaled by Divisor.
				double mLat2 = utils
						.getDobule(bar_list.get(position).get("barY"))
						/ Divisor;
				double mLon2 = utils
						.getDobule(bar_list.get(position).get("barX"))
						/ Divisor;
				LatLng pt1 = new LatLng(mLat1, mLon1);
				LatLng pt2 = new LatLng(mLat2, mLon2);
				NaviParaOption para = new NaviParaOption();
				para.startPoint(pt1);
				para.startName("从这里开始");
				para.endPoint(pt2);
				para.endName("到这里结束");
				// If opening the Baidu Maps navigation throws, the same start and end points are
				// passed to the web navigation instead.
				try {
					BaiduMapNavigation.openBaiduMapNavi(para, mcontext);
				} catch (Exception e) {
					BaiduMapNavigation.openWebBaiduMapNavi(para, mcontext);
				}
			}
		});

		holder.mtab_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String inputStr = bar_list.get(position)
						.get("barTel").toString();
				// The number must be longer than five characters after trimming, so "12345" gives
				// the "no phone number" message; the CALL action dials at once rather than opening
				// the dialer.
				if (inputStr.trim().length() > 5) {
					Intent phoneIntent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + inputStr));
					mcontext.startActivity(phoneIntent);
				}
				else
				{
					utils.ShowMessage("本网吧未留电话号码.",mcontext);
				}
			}
		});

		return convertView;
	}

	public final class ViewHolder {
		public TextView mtxt_barname;// 网吧名称
		public RatingBar mroom_ratingbar;// 等级
		public TextView mtxt_distance; // 距离
		public TextView maddress_tv;// 地址
		public ImageView mimage_navigate;// 导航图标
		public TextView mgo_adress_tv;// ＇到这去＇
		public ImageView mimage_phone_iv;// 电话图标
		public TextView mphone_tv;// 打电话
		public LinearLayout mtab_1;
		public LinearLayout mtab_3;
		public LinearLayout mdata_layout;
	}

}
