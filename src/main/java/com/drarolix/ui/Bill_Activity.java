/*
 * Shows a paged list of reservation bills, with pull to refresh and scroll to load more. onCreate
 * requests the first page. Each response arrives in onSuccess, which reads the page count from the
 * "total" key, appends the parsed bills to the list shared with the adapter, and advances page.
 * loadData sends refresh and load-more requests one second after the gesture, and it uses page and
 * pageTotal to decide whether another page is fetched. Tapping a row opens either a bar lookup or
 * an order detail screen, depending on the row's state.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.bo.Excute_GetBarInf;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.view.BillAdapter;
import com.view.ListViewPlus;
import com.view.PinnedSectionListView;
import com.view.bean.Bill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Bill_Activity extends Activity implements
		ListViewPlus.ListViewPlusListener,View.OnClickListener,ApiClient.ClientCallback {
	
	private PinnedSectionListView listView;
	private BillAdapter adapter;
	private TextView  mtxt_back_page;
	private ImageView mimg_back_page;
	private ArrayList<Bill> bills;
	/**
	 * The value -1 means no response has set the total yet, and loadData then requests the first
	 * page again. If total can't be read, onSuccess sets this to 0.
	 */
	private int pageTotal=-1;
	private int page=1;
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 AppManager.getAppManager().addActivity(this);
	 setContentView(R.layout.bill_ac);
	 findview();
	 listView = (PinnedSectionListView) findViewById(R.id.list);
	 bills = new ArrayList<Bill>();
	 listView.setLoadEnable(true);
	 listView.setListViewPlusListener(this);
	 adapter = new BillAdapter(this, bills);
	 listView.setAdapter(adapter);
	 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 @Override
	 public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	    // list position is offset by one because of the header row
	    BillAdapter.Item item =	(BillAdapter.Item) adapter.getItem(position-1);
	    // Rows of type 1 get no action. State "0" runs the bar info lookup with the row's bar id,
	    // and any other state opens order details by the row id.
	    if(item.getType()!=1)
	    {
	    	if(item.getIstate().equals("0"))
	    	{
	    		Excute_GetBarInf.Excute(Bill_Activity.this, item.getBarid(), false);
	    	}
	    	else
	    	{
	    	 OrdDetailsActivity.NewInstance(Bill_Activity.this,String.valueOf(item.getId()));
	    	}
	    }
	  }
	});
    
		ApiClient.RequestCommand("getReservationList", "", this,this,"");
	}
	/**
	 * Builds a request body that holds only the current page as a string. For example, page 2
	 * gives a map of "page" to "2".
	 */
	private String CommandToJason()
	{
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("page", String.valueOf(page));
	    return utils.toJson(map);
	}
	public void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
	}
	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Bill_Activity.class);
		context.startActivity(intent);
	}
	
	private void loadData(final int what){
		// The work is posted one second later on a Handler of the calling thread, so the refresh
		// or load-more indicator stops only then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(what==0){
					// Refresh empties the shared list before the new first page arrives, and
					// pageTotal keeps its old value.
					bills.clear();
					listView.stopRefresh();
					page=1;
					ApiClientInBackgroud.RequestCommand("getReservationList", "", Bill_Activity.this,
							Bill_Activity.this,"");
				} else {
					listView.stopLoadMore();
					 if(pageTotal==-1)
					 {
						 ApiClientInBackgroud.RequestCommand("getReservationList", "", Bill_Activity.this,
								 Bill_Activity.this,""); 
					 }
					 else
					 { 
						 // Example: with pageTotal 3 and page 3, the third page is requested. Once
						 // page is 4, only the adapter is redrawn.
						 if(page<=pageTotal)
						 {
							 ApiClientInBackgroud.RequestCommand("getReservationList", CommandToJason(), Bill_Activity.this,
									 Bill_Activity.this,""); 
						 }
				    	else 
					    {
					    	adapter.notifyDataSetChanged();
					    }
					}
				}
			}
		}, 1000);
	}
	@Override
	public void onRefresh() {
		loadData(0);
	}
	@Override
	public void onLoadMore() {
		loadData(1);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(Bill_Activity.this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(Bill_Activity.this);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean nRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(Bill_Activity.this);
		} else {
			nRet = super.onKeyDown(keyCode, event);
		}
		return nRet;
	}
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		
		if(ResultBo.IsSuceess())
		 {
			String StrValue=ResultBo.getDatas();
			// Any exception while reading or converting total sets pageTotal to 0, and then no
			// bills are added.
			try 
			{
				pageTotal=Integer.valueOf(ResultBo.GetKeyDatamap("total")); 
			}
			catch(Exception e)
			{
			  pageTotal=0;
			}
			if(pageTotal>0)
			{
				List<Bill> user_bill = Bill.parselist(StrValue);
				if (null != user_bill) {
				  for (Bill bill : user_bill) {
				  bills.add(bill);
				 }
				 adapter.notifyDataSetChanged();
				 // checkIsLoad runs before page is incremented. With page 1 and pageTotal 1,
				 // loading is turned off and page becomes 2. With pageTotal 3, loading stays on
				 // and page becomes 2.
				 checkIsLoad();
				 if(page<=pageTotal)
				 {
					 page++;
				 }
			  }
			}
		 }
	}
	public void checkIsLoad()
	{
		if(page>=pageTotal)
		{
			listView.setLoadEnable(false);
		}
		else
		{
			listView.setLoadEnable(true);
		}
	}
	@Override
	public void onFailure(String message) {
		
	}
	@Override
	public void onError(Exception e) {
		
	}
	@Override
	public String getCommand() {
		
		return null;
	}
	
}
