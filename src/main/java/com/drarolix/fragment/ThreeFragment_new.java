/*
 * Shows a user's membership card at one bar: the masked card number, balance, card type, last use
 * and recharge history, or a bind prompt and error text when there is no card or member.
 * FreshExcute_command starts Excute_GetLocalCerID with this fragment as both listeners.
 * GetOnSuccess then receives the local card id, and TcpOnSuccess receives the cashier's reply,
 * which bindsuccess parses to pick the layout. A success code there also requests the recharge
 * records, whose callback fills the list. Taps either query the binding state and move to a bind
 * screen, or open the recharge screen for this bar and card.
 */
package com.drarolix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivedex.ListVewAdapterScroll;
import com.drarolix.adapter.Recharge_Record_ListAdapter;
import com.drarolix.bo.Excute_GetLocalCerID;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.tcp.Communication;
import com.drarolix.ui.Bar_Details_Activity;
import com.drarolix.ui.R;
import com.drarolix.ui.Topup_recharge_Activity;
import com.drarolix.ui.game.Bindmemberid_Activity;
import com.drarolix.ui.game.Getisbindcer_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeFragment_new extends Fragment implements Communication.TcpCallback,Excute_GetLocalCerID.IGetCard,View.OnClickListener{
	private final String Type_Vip="3";//有卡有会员
	private final String Type_without_vipcard="1";//有卡无会员
	private final String Type_noVip="2";//无卡无会员
	String DataType;
	private TextView countnumber;//卡号
	private TextView mumber_type;//会员类型
	private TextView rest_money;//余额
	private TextView last_time;//最近使用时间
	private TextView toast;//错误信息
	private ListVewAdapterScroll recharge_listView;//充值记录
	private ScrollView scroll;
	private HashMap<String, String> bar_info=null;
	String mycardid;
	private String barname;
	RelativeLayout bind_vipcard;
	RelativeLayout without_vipcard;
	LinearLayout isvip_layout;
	String barid;
	TextView recharge_btn;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v=inflater.inflate(R.layout.bar_detailfragment_three_new,null);
		initView(v);
		return v;
	}

	/**
	 * Reads barid and barName from Bar_Details_Activity.bar_info, which must be set before the
	 * view is built; later requests and the recharge screen use these values.
	 */
	private void initView(View v) {
		barid=Bar_Details_Activity.bar_info.get("barid");
		barname=Bar_Details_Activity.bar_info.get("barName");
		countnumber = (TextView) v.findViewById(R.id.countnumber);
		rest_money = (TextView) v.findViewById(R.id.rest_money);
		mumber_type = (TextView) v.findViewById(R.id.mumber_type);
		last_time = (TextView) v.findViewById(R.id.last_time);
		recharge_listView = (ListVewAdapterScroll) v
				.findViewById(R.id.recharge_record_listv);
		
		without_vipcard=(RelativeLayout)v.findViewById(R.id.without_vipcard);
		isvip_layout=(LinearLayout)v.findViewById(R.id.isvip_layout);
		bind_vipcard=(RelativeLayout)v.findViewById(R.id.bind_vipcard);
		bind_vipcard.setOnClickListener(this);
		
		recharge_btn=(TextView)v.findViewById(R.id.recharge_btn);
		recharge_btn.setOnClickListener(this);
		toast=(TextView)v.findViewById(R.id.toast1);
		scroll = (ScrollView)v.findViewById(R.id.scroll);
	}

	private void Command_Excute() {
		setData();
	}

	public void FreshExcute_command() {
		Excute_GetLocalCerID.Excute(getActivity(), barid, this,this);
	}

	/**
	 * Builds the request body; for example, an id of 12 yields {"barid":"12"}.
	 */
	private String getcommandparam(String id) {
		JSONObject json=new JSONObject();
		try {
			json.put("barid", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private void setData() {
		ApiClientInBackgroud.RequestCommand("rechargerecord",
				getcommandparam(barid), callback, getActivity(), "");
	}

	ApiClient.ClientCallback callback=new ApiClient.ClientCallback() {
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			// The record list is replaced only on success; a missing datas array throws
			// JSONException, which is printed and leaves the list as it was.
			if(ResultBo.IsSuceess()){
				try {
					JSONArray jsonArray = ResultBo.getJSONArray("datas");
					recharge_listView.setAdapter(new Recharge_Record_ListAdapter(getActivity(),jsonArray));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public void onFailure(String ErrorCode) {
			
		}
		
		@Override
		public void onError(Exception e) {
			
		}
		
		@Override
		public String getCommand() {
			return null;
		}
	};
	private void bindsuccess(String message) {
		try {
			// A reply of exactly {""} is ignored and leaves all layouts untouched.
			if (!message.equals("{\"\"}")) {
				bar_info = utils.parsemap(message);
				if (bar_info != null&&bar_info.containsKey("Code")) {
					String Code=bar_info.get("Code");
					// Code 0 fetches recharge records and shows the member layout. When iPoint is
					// present, a non-empty sLastUsedTime fills in balance, type and last use,
					// while an empty one hides both panels. Codes other than 0 and 1 change
					// nothing.
					if(Code.equals("0")){
						Command_Excute();
						without_vipcard.setVisibility(View.GONE);
						isvip_layout.setVisibility(View.VISIBLE);
						if(bar_info.containsKey("iPoint"))
						{
							isvip_layout.setVisibility(View.VISIBLE);
							without_vipcard.setVisibility(View.GONE);
							String sLastUsedTime=utils.getHashMap(bar_info, "sLastUsedTime");
							if(!sLastUsedTime.equals("")){
								rest_money.setText(utils.getHashMap(bar_info, "cBalance"));
								last_time.setText(sLastUsedTime);
								mumber_type.setText(utils.getHashMap(bar_info, "sCardType"));
							}
							else{
								without_vipcard.setVisibility(View.GONE);
								isvip_layout.setVisibility(View.GONE);
							}
					}
					}else if(Code.equals("1"))
					{
						isvip_layout.setVisibility(View.GONE);
						bind_vipcard.setVisibility(View.GONE);
						without_vipcard.setVisibility(View.VISIBLE);
						// The error text prefers sMessage, then Message, then a fixed fallback.
						if(bar_info.containsKey("sMessage"))
						{
							toast.setText(bar_info.get("sMessage"));
						}
						else if(bar_info.containsKey("Message"))
						{
							toast.setText(bar_info.get("Message"));
						}
						else
						{
							toast.setText("未知错误");
						}
					}
				}
				else{
					// Reached when parsing yields null or a map with no Code key; the raw reply is
					// shown after the fixed prefix.
					isvip_layout.setVisibility(View.GONE);
					bind_vipcard.setVisibility(View.GONE);
					without_vipcard.setVisibility(View.VISIBLE);
					toast.setText("收银台返回数据错误:"+message);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bind_vipcard:
			ApiClient.RequestCommand("GetIsBindCer", "", GetIsBindCer, getActivity(), "");
			break;
		case R.id.recharge_btn:
			// mycardid stays null until GetOnSuccess has reported a card.
			Topup_recharge_Activity.NewInstance(getActivity(),"Normal_Type",barname,mycardid,barid);
			break;
		default:
			break;
		}

	}

	@Override
	public void TcpOnSuccess(String message) {
		bindsuccess(message);
	
	}

	@Override
	public void TcpOnFailure(String message) {
		
		
	}

	ApiClient.ClientCallback GetIsBindCer = new ApiClient.ClientCallback() {
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			
			if(ResultBo.IsSuceess()){
				try {
					JSONObject json=ResultBo.getDataJSONObject();
					// Throws JSONException when cerid is absent, which skips both screen changes
					// below.
					json.getString("cerid");
					// A datatype of 2 opens Getisbindcer_Activity with the whole data object, and
					// any other value opens the bind screen; either way, the host activity is then
					// finished.
					if(json.getString("datatype").equals("2")){
						Getisbindcer_Activity.NewInstance(getActivity(), json.toString());
						AppManager.getAppManager().finishActivity(getActivity());
					}else{
						Bindmemberid_Activity.NewInstance(getActivity());
						AppManager.getAppManager().finishActivity(getActivity());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		@Override
		public void onFailure(String ErrorCode) {
			
		}
		@Override
		public void onError(Exception e) {
			
		}
		@Override
		public String getCommand() {
			return null;
		}
	};
	@Override
	public void GetOnSuccess(boolean isSucess, String idcard) {
		if(isSucess){
			mycardid=idcard;
			// Keeps the first four characters and everything from index 14 on, with nine asterisks
			// between; for example, an 18-character id 1234567890ABCDEFGH shows as
			// 1234*********EFGH. Ids shorter than 14 characters make substring throw.
			String cardid=idcard.substring(0, 4)+"*********"+idcard.substring(14, idcard.length());
	        countnumber.setText(cardid);
		}
		else{
			// Without a card, the member panel is hidden, and both the bind button and the no-card
			// panel are shown.
			isvip_layout.setVisibility(View.GONE);
			bind_vipcard.setVisibility(View.VISIBLE);
			without_vipcard.setVisibility(View.VISIBLE);
		}
	}
}
