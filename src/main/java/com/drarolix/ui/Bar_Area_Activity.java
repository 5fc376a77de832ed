/*
 * Shows the areas of one bar in a grid and opens that area's seat screen when a cell is tapped.
 * NewInstance starts it with the bar id, card number and bar name as intent extras. onCreate reads
 * them, sends command 2007 for the bar through Communication_dailog and wires the views.
 * TcpOnSuccess turns the reply into grid cells, and a tapped cell forwards the same extras plus
 * its text to Bar_Area_Details_Activity. The back key and the back image both close the screen
 * through AppManager.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drarolix.tcp.Communication;
import com.drarolix.tcp.Communication_dailog;
import com.drarolix.tcp.DataPacket;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.ArrayList;
import java.util.HashMap;

public class Bar_Area_Activity extends Activity implements View.OnClickListener,Communication.TcpCallback {
	/**
	 * Assigned in pubfindview and filled by BindData; CellClickListener reads items back from its
	 * adapter.
	 */
	GridView mCell_view;
	private String barid;
	private String idcard;
	private String BarName;
	private TextView bar_name_tv;
	private ImageView mimg_back_page;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.bar_area);
		 // Registering with AppManager lets the finishActivity calls in onKeyDown and onClick
		 // close this screen.
		 AppManager.getAppManager().addActivity(this);
		 findview();
	}
	 
    public static void NewInstance(Context context,String barid,String idcard,String BarName)
    {
    	 Intent intent = new Intent(context,Bar_Area_Activity.class);
	     // These extra keys must match the ones findview reads back.
	     intent.putExtra("barid", barid);
	     intent.putExtra("idcard", idcard);
	     intent.putExtra("BarName", BarName);
	     context.startActivity(intent); 
    }
    private void pubfindview()
    {
    	mimg_back_page=(ImageView)findViewById(R.id.img_back_page);
        mimg_back_page.setOnClickListener(this);
        bar_name_tv=(TextView)findViewById(R.id.bar_name_tv);
        bar_name_tv.setText(BarName);
        mCell_view = (GridView) findViewById(R.id.cell_view);
	}

	private void findview() {
		Intent instred = getIntent();
		barid=instred.getStringExtra("barid");
		idcard=instred.getStringExtra("idcard");
		BarName=instred.getStringExtra("BarName");
		// BindData needs mCell_view, which pubfindview assigns on the next line, right after the
		// request is started.
		ExcuteCommand(idcard,barid,this);
		pubfindview(); 
	}
	/**
	 * Sends command 2007 with an empty payload, addressed by bar id only; the reply goes to the
	 * given callback.
	 */
	private void ExcuteCommand(String idcard,String barID,Communication.TcpCallback TcpCallback)
	{
		DataPacket dp= new DataPacket(); 
		dp.setDatas("");
		dp.setiCMD((short) 2007);
		dp.setSBarID(barID);
        Communication_dailog	ps=new Communication_dailog(dp,this,TcpCallback);
        ps.Start();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=true;
        // The back key closes through AppManager and returns false; every other key keeps the
        // default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	AppManager.getAppManager().finishActivity(this);	
        	flag=false;
        }
        else {
             flag=super.onKeyDown(keyCode, event);
        }
        return flag;
    }
	@Override
	public void onClick(View v) {
		 switch(v.getId())
		 {
		      case R.id.img_back_page:
		    	  AppManager.getAppManager().finishActivity(this);	
		    	  break;
		 }
	}
	
	private void BindData(String result)
	{
		HashMap<String, String>obj=utils.parsemap(result);
		// A null map leaves the grid as it was.
		if(obj!=null)
		{
			 ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>(); 
			 int i=0;
			 // Only the keys "1" up to the map size are looked up, in order. For example, keys
			 // "1", "2", "3" give three cells, while a map holding only "2" and "5" gives just the
			 // cell for "2".
			 for(i=0;i<obj.size();i++)
			 {
				 String k=String.valueOf(i+1);
				 if(obj.containsKey(k))
				 {
				      String v=obj.get(k);
				      HashMap<String, Object> map = new HashMap<String, Object>(); 
				      map.put("text", v);  
				      lst.add(map); 
				 }
			 }
			 // Each entry's "text" value is bound to the caption view of cell_item.
			 SimpleAdapter adpter = new SimpleAdapter(this, lst,R.layout.cell_item,new String[] {
               "text" },  
               new int[] { R.id.caption });
			 mCell_view.setAdapter(adpter); 
			 mCell_view.setOnItemClickListener(new CellClickListener()); 
		}
	}
	
	@Override
	public void TcpOnSuccess(String result) {
		if(result!=null)
		{
          try
          {
        	  BindData(result); 
          }
          catch(Exception ex)
          {
        	  utils.ShowMessage(result, this);
          }
		} 
	}

	@Override
	public void TcpOnFailure(String msg) {
		utils.ShowMessage(msg, this);
	} 
	
	class CellClickListener implements AdapterView.OnItemClickListener{
		 @Override
	     public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3){
			 // The item is one of the HashMaps built in BindData, so its "text" value is the area
			 // name passed on.
			 Object obj=mCell_view.getAdapter().getItem(arg2);
	    	 @SuppressWarnings("unchecked")
			 HashMap<String, Object> map = (HashMap<String, Object>)obj;
		     String v= (String)map.get("text");
		     Bar_Area_Details_Activity.NewInstance(Bar_Area_Activity.this, barid, idcard, BarName, v);
	     }
    }
    
}
