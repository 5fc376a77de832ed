/*
 * Shows a fixed list of messages: onCreate sets the layout, looks up the list view, then builds
 * six hard-coded entries and binds them with a SimpleAdapter. Each entry is a map from three keys
 * to a drawable id, a content string and a date string, and the adapter copies them into three
 * views of each row by matching key order to view-id order.
 */
package com.drarolix.ui.module;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.drarolix.ui.R;
import com.drarolix.ui.base.AppActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageServer extends AppActivity {

	private ListView mlistview;
	private ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_server);
		findView();
		// Must follow findView, since addlistdata hands the adapter to mlistview.
		addlistdata();
	}
	private void findView() {
		mlistview = (ListView)findViewById(R.id.app_listView);
	}
	private void addlistdata(){
		// Clearing first keeps rows from doubling if the list is built again.
		list.clear();
		HashMap<String, Object> listdata = new HashMap<String, Object>();
		// Title holds a drawable resource id rather than text.
		listdata.put("Title", R.drawable.message_new);
		listdata.put("Content","9分享兑");
		listdata.put("RecvDate", "2015-1-14 17:32:26");
		list.add(listdata);
		
		// A fresh map is needed per row: the list keeps references, so refilling the previous map
		// would overwrite the row already added.
		listdata = new HashMap<String, Object>();
		listdata.put("Title", R.drawable.message_new);
		listdata.put("Content","精彩365");
		listdata.put("RecvDate", "2015-1-14 17:32:26");
		list.add(listdata);
		
		HashMap<String, Object> listdata1 = new HashMap<String, Object>();
		listdata1.put("Title", R.drawable.message_new);
		listdata1.put("Content","9元看电影");
		listdata1.put("RecvDate", "2015-1-14 17:32:26");
		list.add(listdata1);
		
		HashMap<String, Object> listdata2 = new HashMap<String, Object>();
		listdata2.put("Title", R.drawable.message_new);
		listdata2.put("Content","一荐倾心");
		listdata2.put("RecvDate", "2015-1-14 17:32:26");
		list.add(listdata2);
		
		listdata = new HashMap<String, Object>();
		listdata.put("Title", R.drawable.message_new);
		listdata.put("Content","刷享礼遇 精彩双重奖赏");
		listdata.put("RecvDate", "2014-1-14 17:32:26");
		list.add(listdata);
		
		listdata = new HashMap<String, Object>();
		listdata.put("Title", R.drawable.message_new);
		listdata.put("Content","刷中信银行万事达卡 尊享7%现金回馈");
		listdata.put("RecvDate", "2013-4-6 17:32:26");
		list.add(listdata);
		// Keys and view ids pair by index: Title to message_listItemImage, Content to
		// message_listItemText_Name, RecvDate to message_listItemDatetime.
		SimpleAdapter salistItem = new SimpleAdapter(this,list,  
                 R.layout.message_list_item,//显示布局  
                 new String[] { "Title","Content","RecvDate"}, //数据对应信息  
                 new int[] {R.id.message_listItemImage,R.id.message_listItemText_Name,R.id.message_listItemDatetime,});  //数据显示控件  
        //添加并且显示  
        mlistview.setAdapter(salistItem);  
	}
}
