/*
 * Shows a bar's name, address, notice and phone number, read from the static bar_info map of
 * Bar_Details_Activity when the view is built, and handles taps on the phone and address icons.
 * The two call icons dial the bar's number in different ways. The address icon first copies that
 * same map into this fragment through Binddata and then starts navigation. Navigation runs from
 * the query screen's stored map centre to the bar's coordinates, opening the Baidu Map app and
 * falling back to its web version.
 */
package com.drarolix.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.drarolix.ui.Bar_Details_Activity;
import com.drarolix.ui.Bar_Query_Activity;
import com.drarolix.ui.R;
import com.drarolix.util.utils;

import java.util.HashMap;

public class OneFragment extends Fragment implements View.OnClickListener {

	private TextView mbarName;
	private TextView mbarAddr;
	private TextView mbarSale;
	private TextView mbarGift;

	private ImageView bar_phone;
	private ImageView bar_call_phone;
	private ImageView mimage_navigate;
	private LinearLayout mtab_1;
	private HashMap<String, String> bar_info;

	private Context mcontext;
	/**
	 * Bar coordinates are stored as integers scaled by this factor; for example, a barY of 3123456
	 * becomes latitude 31.23456.
	 */
	private double Divisor = 100000d;
	private String wifiID = "";

	private ImageView search_address;
	private TextView bar_notice;
	private TextView frao_bar_phone;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bar_detailfragment_one_new, null);
		initView(view);
		return view;
	}

	/**
	 * Bar_Details_Activity.bar_info must be filled before this fragment's view is created, since
	 * every text set here comes from it.
	 */
	private void initView(View view) {
		
		mbarName = (TextView) view.findViewById(R.id.frao_bar_name);
		mbarAddr = (TextView) view.findViewById(R.id.frao_bar_address);
		
		frao_bar_phone = (TextView)view.findViewById(R.id.frao_bar_phone);
		
		bar_notice = (TextView)view.findViewById(R.id.bar_notice);
		
		bar_phone = (ImageView)view.findViewById(R.id.bar_phone);
		bar_call_phone=(ImageView)view.findViewById(R.id.bar_call_phone);
		
		search_address = (ImageView)view.findViewById(R.id.search_address);
		search_address.setOnClickListener(this);
		
		bar_phone.setOnClickListener(this);
		bar_call_phone.setOnClickListener(this);
		mbarName.setText(Bar_Details_Activity.bar_info.get("barName"));
		bar_notice.setText(Bar_Details_Activity.bar_info.get("barGift"));
		mbarAddr.setText(Bar_Details_Activity.bar_info.get("barAddr"));
		frao_bar_phone.setText(Bar_Details_Activity.bar_info.get("barTel"));
	}

	private void findveiw(View view) {
		mbarName = (TextView) view.findViewById(R.id.barName);
		mbarAddr = (TextView) view.findViewById(R.id.barAddr);
		mbarGift = (TextView) view.findViewById(R.id.barGift);
		mbarSale = (TextView) view.findViewById(R.id.barSale);
		
		mtab_1=(LinearLayout)view.findViewById(R.id.tab_1);
		mtab_1.setOnClickListener(this);
		mimage_navigate=(ImageView)view.findViewById(R.id.image_navigate);
		mimage_navigate.setOnClickListener(this);
	}

	/**
	 * Writes only when both bar_info and the name view exist; each of the four keys must be
	 * present, because toString is called on every value.
	 */
	private void setText() {
		if (bar_info != null) {
			if (mbarName != null) {
				mbarName.setText(bar_info.get("barName").toString());
				mbarAddr.setText(bar_info.get("barAddr").toString());
				
				mbarGift.setText("　　"+bar_info.get("barGift").toString());
				mbarSale.setText("　　"+bar_info.get("barSale").toString());
			}
		}
	}

	/**
	 * Stores the map and context that startNavi later reads; any exception thrown while filling
	 * the views is printed and swallowed.
	 */
	public void Binddata(HashMap<String, String> bar_info, Context context) {
		try {
			mcontext = context;
			this.bar_info = bar_info;
			setText();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes from the query screen's map centre to the bar; bar_info and mcontext must already be
	 * set by Binddata.
	 */
	public void startNavi(View view) {

		double mLat1 = Bar_Query_Activity.mCenterPoint.latitude;
		double mLon1 = Bar_Query_Activity.mCenterPoint.longitude;
		double mLat2 = utils.getDobule(bar_info.get("barY")) / Divisor;
		double mLon2 = utils.getDobule(bar_info.get("barX")) / Divisor;

		LatLng pt1 = new LatLng(mLat1, mLon1);
		LatLng pt2 = new LatLng(mLat2, mLon2);
		// 构建 导航参数
		NaviParaOption para = new NaviParaOption();
		para.startPoint(pt1);
		para.startName("从这里开始");
		para.endPoint(pt2);
		para.endName("到这里结束");
		try {

			// openBaiduMapNavi throws BaiduMapAppNotSupportNaviException when the installed map
			// app cannot navigate, so the same parameters go to the web route page instead.
			BaiduMapNavigation.openBaiduMapNavi(para, mcontext);
		} catch (BaiduMapAppNotSupportNaviException e) {

			/** 启动网页版导航 */
			BaiduMapNavigation.openWebBaiduMapNavi(para, mcontext);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.bar_call_phone:
			if (Bar_Details_Activity.bar_info != null) {
				Toast.makeText(getActivity(), "bar_call_phone", Toast.LENGTH_LONG)
						.show();
				String inputStr = Bar_Details_Activity.bar_info
						.get("barTel").toString();
				// Numbers of five characters or fewer after trimming are ignored; the CALL action
				// dials at once and needs the phone-call permission.
				if (inputStr.trim().length() > 5) {
					Intent phoneIntent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + inputStr));
					startActivity(phoneIntent);
				}
			}
			break;
		case R.id.bar_phone: // 电话
		
			if (Bar_Details_Activity.bar_info != null) {
		
				String inputStr2 = Bar_Details_Activity.bar_info
						.get("barTel").toString();
		
				if (inputStr2.trim().length() > 5) {
		
					// Applies the same length check as above, but leaves the dialing to
					// utils.callphone.
					utils.callphone(getActivity(), inputStr2);
		
				}
		
			}
		
			break;
		case R.id.search_address:
			// Binds first because startNavi reads this.bar_info and mcontext, which stay null
			// until Binddata has run.
			Binddata(Bar_Details_Activity.bar_info,getActivity());
			startNavi(v);
			break;
		}

	}

	

}
