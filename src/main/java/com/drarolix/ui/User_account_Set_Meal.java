/*
 * Lists the user's meal packages. onCreate requests "getMyMeals" with this activity as the
 * callback. onSuccess parses the data string into maps and keeps only entries whose iType is 1 to
 * 4. Each kept entry is turned into a display row by GetHashData, and the rows are bound to the
 * list view through SimpleAdapter. The back image, the back text and the hardware back key all
 * close the screen through AppManager.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class User_account_Set_Meal extends Activity implements OnClickListener,ApiClient.ClientCallback {
	private ImageView mimg_back_page;

	private TextView mtxt_back_page;
	private ListView mlistview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		this.setContentView(R.layout.user_account_set_meal_ac);
		findview();
		ApiClient.RequestCommand("getMyMeals", "", this, this, "");
	}

	private void findview() {
		mlistview = (ListView) this.findViewById(R.id.app_listView);
		mimg_back_page = (ImageView) this.findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) this.findViewById(R.id.txt_back_page);

		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		default:
			break;
		}
	}
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {

	         if(keyCode == android.view.KeyEvent.KEYCODE_BACK){          
	        	 AppManager.getAppManager().finishActivity(this);   
	             return false;       
	         } 
	        return super.onKeyDown(keyCode, event);
	    }
	 
	 @Override
		public void onSuccess(CommandResultBo ResultBo) {
			if(ResultBo.IsSuceess()){
				String res = ResultBo.getDatas();
				// An empty data string, an empty parsed list or a failed result leaves the list
				// view without an adapter.
				if(!res.equals("")){
				List<HashMap<String, String>> list = utils.parseList(res);
					if(list != null &&list.size()>=1){
						int index = 0;
						List<HashMap<String, String>> Resultlist = new ArrayList<HashMap<String, String>>();
						
						// Only meal types 1 to 4 are shown
						for(HashMap<String, String> mp:list){
							 if(mp.containsKey("iType")){
								 // Entries without iType are skipped. For example, iType "3" gives
								 // index 3 and is kept, while "5" or "0" is dropped.
								 index = Integer.valueOf(utils.getInt(mp.get("iType").toString()));
								 if(index>0&&index<5){
									 Resultlist.add(GetHashData(index, mp));
								 }
							 }
						}
						addlistdata(Resultlist);
					}
				}
		}
	 }
		/**
		 * Builds one row keyed by the names that addlistdata maps to the item views. Type 1 shows
		 * remaining flow in M, type 2 remaining minutes, and type 3 both. Type 4 sets no
		 * txt_meal_all key, so SimpleAdapter shows that view as empty text. Because of the "" +
		 * concatenation, a missing source field appears as the text "null".
		 */
		public HashMap<String, String> GetHashData(int index,HashMap<String, String> data){
			HashMap<String, String> mp = new HashMap<String,String>();
			switch(index){
			case 1:{
				mp.put("txt_set_meal", ""+data.get("portal_name"));
				mp.put("txt_meal_m", ""+data.get("service_name"));
				mp.put("txt_meal_all", "剩余流量:"
					+data.get("residue_flow")+"M");
				mp.put("txt_set_meal_datetime", "到期时间:"
					+data.get("invalid_time"));
				break;
			}
			case 2:{
				mp.put("txt_set_meal", ""+data.get("portal_name"));
				mp.put("txt_meal_m", ""+data.get("service_name"));
				// Unlike types 1 and 3, this text has no prefix and shows only the number of
				// minutes.
				mp.put("txt_meal_all", data.get("residue_service_time")
					+"分钟");
				mp.put("txt_set_meal_datetime", "到期时间:"
					+data.get("invalid_time"));
				break;
			
			}
			case 3:{
				mp.put("txt_set_meal", ""+data
					.get("portal_name"));
				mp.put("txt_meal_m", ""+data
					.get("service_name"));
				mp.put("txt_meal_all", "剩余流量:"
					+data.get("residue_flow")+"M，剩余时长:"
					+data.get("residue_service_time")+"分钟");
				mp.put("txt_set_meal_datetime", "到期时间:"
					+data.get("invalid_time"));
				
				break;
				
			}
			case 4:{
				mp.put("txt_set_meal", ""+data
					.get("portal_name"));
				mp.put("txt_meal_m", ""+data
					.get("service_name"));
				mp.put("txt_set_meal_datetime", "到期时间:"
					+data.get("invalid_time"));
				
				break;
			}
			}
			return mp;
		}
	@Override
	public void onFailure(String message) {
		
	}

	@Override
	public void onError(Exception e) {
		
	}

	@Override
	public String getCommand() {
		return "getMyMeals";
	}
	
	private void addlistdata(List<HashMap<String, String>> resultlist) {
		// The key and view-id arrays pair by position, so key i fills view i in each row of
		// meal_list_item.
		SimpleAdapter salistItem = new SimpleAdapter(this,resultlist,
				R.layout.meal_list_item, new String[] { "txt_set_meal",
						"txt_meal_m", "txt_meal_all","txt_set_meal_datetime" }, new int[] {
						R.id.txt_set_meal, R.id.txt_meal_m, R.id.txt_meal_all,R.id.txt_set_meal_datetime });
		mlistview.setAdapter(salistItem);
	}
}
