/*
 * Feeds a grid of exchangeable goods from a JSON array, with two leading slots ahead of the goods.
 * The constructor copies the caller's objects after two placeholder entries. getItemViewType then
 * maps position 0 to a banner showing the user's stone count and an exchange-record link, position
 * 1 to a hidden view, and every later position to a goods cell filled by setData. A goods button
 * routes by the item's "type": "wangfei" items first ask the server through bindcallback, "qb" and
 * "lol" open Delivery_Address_Dialog_new, and the rest open Delivery_Address_dialog. The clicked
 * "wangfei" item waits in jsonitem until bindcallback reads it.
 */
package com.drarolix.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.mydialog.Bind_Vip_Card_Dialog;
import com.drarolix.ui.Delivery_Address_Dialog_new;
import com.drarolix.ui.Delivery_Address_dialog;
import com.drarolix.ui.Exchange_Record_Activity;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Bindmemberid_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exchange_Grid_Adapter extends BaseAdapter {
	private JSONArray jsonArray;
	private Activity context;
	private ManageImage manageImage;
	private String MyStonenum;
	LayoutInflater inflater;
	private Display display;
	/**
	 * Written by bindcallback from the server's answer: true when datatype is "2", false for any
	 * other datatype.
	 */
	private boolean isbindCar =false;//是否绑定了网费帐号 
	/**
	 * Goods object whose button last started the bind check; bindcallback reads it when the answer
	 * arrives, so a second click before the answer replaces it.
	 */
	private JSONObject jsonitem = null; 
	public Exchange_Grid_Adapter(Activity context,JSONArray jsonArray,String MyStonenum) {
		this.context = context;
		try {
			// Two empty-string placeholders take positions 0 and 1 so goods start at index 2,
			// matching getItemViewType; e.g. 5 goods give 7 entries and getCount returns 7.
			this.jsonArray = new JSONArray();
			this.jsonArray.put("");
			this.jsonArray.put("");
			// A non-object element throws JSONException and ends the copy, keeping only the goods
			// before it.
			for (int i = 0; i < jsonArray.length(); i++) {
				this.jsonArray.put(jsonArray.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		manageImage = new ManageImage(context);
		this.MyStonenum = MyStonenum;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		Object rinfo = null;
		try {
			rinfo = jsonArray.get(position);
			return rinfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    @Override
    public int getItemViewType(int position) {
    	// Type follows position alone: 0 is the banner, 1 the hidden slot, 2 and up a goods cell;
    	// getViewTypeCount's 3 must cover these values so recycled views come back to a row of the
    	// same kind.
    	switch (position) {
		case 0:
			return 0;
		case 1:
			return 1;
		default:
			return 2;
		}
    }
    @Override
    public int getViewTypeCount() {
    	return 3;
    }

	@Override
	public View getView(int position, View conterview, ViewGroup parent) {
		ViewHolder vh = null;
		int type = getItemViewType(position);
		// Only goods rows read their holder back from the tag on reuse, because the banner and the
		// hidden slot are never rebound from data.
		if (conterview == null) {
			switch (type) {
			//兑换中心Banner层
			case 0:
				try {
						conterview = inflater.inflate(R.layout.exchange_center_banlayout, null);	
					}
				catch(Exception ex) {
					ex.printStackTrace();
				}
				vh = new ViewHolder();
				vh.exchange_record = (RelativeLayout)conterview.findViewById(R.id.exchange_record);
				vh.Center_stone_num = (TextView)conterview.findViewById(R.id.Center_stone_num);
				vh.Center_stone_num.setText(MyStonenum);
				vh.exchange_record.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Exchange_Record_Activity.NewInstance(context);
					}
				});
				conterview.setTag(vh);
				break;
			//第二层
			case 1:
				try {
					conterview = inflater.inflate(R.layout.exchange_center_banlayout, null);	
					// Position 1 inflates the banner layout again but sets it GONE, so the slot
					// holds a view with no visible content.
					conterview.setVisibility(View.GONE);	
				}
			catch(Exception ex) {
				ex.printStackTrace();
			}
			break;
			default:
				vh = new ViewHolder();
				conterview = inflater.inflate(R.layout.exchange_grid_item, null);
				vh.exchange_btn = (TextView) conterview
						.findViewById(R.id.exchange_btn);
				vh.img = (ImageView) conterview.findViewById(R.id.grid_item_img);
				vh.name = (TextView) conterview.findViewById(R.id.grid_item_text);
				vh.stone_num = (TextView) conterview.findViewById(R.id.grid_item_stone_num);
				conterview.setTag(vh);
				break;
			}
		} else {
			switch (type) {
			case 2:
				vh = (ViewHolder) conterview.getTag();
				break;
			default:
				break;
			}
		}

		switch (type) {
		//兑换中心Banner层
		case 0:
			try {
				conterview.setVisibility(View.VISIBLE);
				// Stretches the banner to the screen width, measured into the shared
				// CommonValue.displaysMetrics; params are null on a view inflated with no parent
				// and not yet attached, and then the width is left unchanged.
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) conterview.getLayoutParams();
				if (params != null) {
					WindowManager windowManager = context.getWindowManager();
					windowManager.getDefaultDisplay().getMetrics(CommonValue.displaysMetrics);
					params.width = CommonValue.displaysMetrics.widthPixels;
					//取值有问题
					if (params.width < 10) {
						params.width = 720;
						utils.ShowMessage("ddd", context);
					}
					conterview.setLayoutParams(params);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				// Position indexes jsonArray directly because the placeholders fill 0 and 1; e.g.
				// position 2 is the first goods object.
				JSONObject json = jsonArray.getJSONObject(position);
				setData(json, vh);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		return conterview;
	}

	private void setConterview(ViewHolder vh, LayoutInflater inflater,
			View conterview) {
		vh = new ViewHolder();
		vh.exchange_btn = (TextView) conterview.findViewById(R.id.exchange_btn);
		vh.img = (ImageView) conterview.findViewById(R.id.grid_item_img);
		vh.name = (TextView) conterview.findViewById(R.id.grid_item_text);
		vh.stone_num = (TextView) conterview
				.findViewById(R.id.grid_item_stone_num);
		vh.exchange_record = (RelativeLayout)conterview.findViewById(R.id.exchange_record);
		vh.Center_stone_num = (TextView)conterview.findViewById(R.id.Center_stone_num);
		vh.Center_stone_num.setText(MyStonenum);
		conterview.setTag(vh);
	}

	/**
	 * Binds one goods object into a cell and attaches the button's routing; a missing logo, price
	 * or goodsname leaves whatever the recycled cell showed before.
	 */
	private void setData(final JSONObject json, ViewHolder vh) {
		
		try {
			String pay_type = "";
			// A non-numeric MyStonenum makes Integer.valueOf throw NumberFormatException, which
			// the JSONException catch around this block does not catch.
			int currnetstones = Integer.valueOf(MyStonenum).intValue();
			if(!json.isNull("paymethod")){
				pay_type = json.getString("paymethod");
			}
			
			if (!json.isNull("logo")) 
			{
				System.out.println("" + vh.img);

				manageImage.download(json.getString("logo"), vh.img);
			}
			if (!json.isNull("price")) {
				// The label depends on paymethod: "COIN" appends 龙石, while any other value,
				// including a missing paymethod, appends 元; e.g. price "12.5" without COIN shows
				// "12.5元".
				if(pay_type.equals("COIN")){
					int needstonenum = Double.valueOf(json.getString("price")).intValue();
						
					vh.stone_num.setText(json.getString("price") + "龙石");
				}
				
				else{
					int needstonenum = (int) Math.round(Double.valueOf(json.getString("price")).doubleValue() * 100);
					vh.stone_num.setText(json.getString("price") + "元");
				}
				
				
			}
			if (!json.isNull("goodsname")) {
				vh.name.setText(json.getString("goodsname"));

			}
			
			// Background and clickability are set again on every bind, so a recycled cell gets the
			// active button state.
			vh.exchange_btn.setBackgroundResource(R.drawable.exchange_btn_true);
			vh.exchange_btn.setClickable(true);
			vh.exchange_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					try
					{
						// A missing "type" throws here, and the click only logs the trace.
						String goods_type = json.getString("type");
						if(goods_type.equals("wangfei"))
						{
							//查询是否已绑定会员卡
							jsonitem = json;
							// The bind check runs in the background; bindcallback picks the next
							// dialog for jsonitem once the answer arrives.
							ApiClientInBackgroud.RequestCommand("GetIsBindCer", "", bindcallback, context, "");
						}
						else if(goods_type.equals("qb")||goods_type.equals("lol"))
						{
							Delivery_Address_Dialog_new.NewInstance(context, json);
						}
						else
						{
							Delivery_Address_dialog.NewInstance(context, json);
						}
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
					
					
				}
			});

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	
	public class ViewHolder {
		private TextView exchange_btn;
		private ImageView img;
		private TextView name;
		private TextView stone_num;
		private RelativeLayout exchange_record;
		private TextView Center_stone_num;
	}
	/**
	 * Only a successful result reaches the datatype check: "2" opens Delivery_Address_Dialog_new
	 * for jsonitem, and any other value shows the bind prompt. Failure, error, or a missing cerid
	 * or datatype ends with no dialog.
	 */
	ApiClient.ClientCallback bindcallback = new ApiClient.ClientCallback() {
		
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if(ResultBo.IsSuceess())
			{
				try {
					JSONObject json = ResultBo.getDataJSONObject();
					String cerid =json.getString("cerid");
					String datatype =json.getString("datatype");
					if(datatype.equals("2"))//已经绑定过网费帐号
					{
						isbindCar = true;
						Delivery_Address_Dialog_new.NewInstance(context, jsonitem);
					}
					else//没有绑定网费帐号，提示绑定
					{
						isbindCar = false;
						showdialog();
						
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		
		}
		
		@Override
		public void onFailure(String errorMsg) {
			
		}
		
		@Override
		public void onError(Exception e) {
			
		}
		
		@Override
		public String getCommand() {
			return null;
		}
	};
	/**
	 * 提示绑定弹出窗口
	 */
	private	void showdialog(){
		Bind_Vip_Card_Dialog.Builder builder = new Bind_Vip_Card_Dialog.Builder(
				context);
		builder.setmessage("需要先绑定会员卡，才能兑换网费！");

		builder.setnegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The positive button opens Bindmemberid_Activity and then dismisses; the negative button
		// only dismisses.
		builder.setpositiveButton("立即绑定",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				Bindmemberid_Activity.NewInstance(context);
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	
	}
}
