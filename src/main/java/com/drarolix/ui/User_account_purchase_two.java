/*
 * Lists the meal services for a site and buys the chosen one. onCreate reads the site id and
 * username from the intent, empties the local meal_service table, then requests "getMeal" for that
 * site. On success it keeps the meal in use in musedmeal, stores the returned list, and rebuilds
 * the view with the in-use meal's row preselected. Choosing a different row asks for confirmation,
 * and Cancel puts the selection back. The next-page button sends "buyTaocan" through the inner
 * buyTaocan callback, which opens Web_Browse with the returned URL.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.drarolix.adapter.SingleChoiceAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.param.dao.Meal_serviceDAO;
import com.drarolix.param.model.Meal_service;
import com.drarolix.util.ApiClient;
import com.drarolix.util.App_Temp_Manager;
import com.drarolix.util.utils;
import com.drarolix.view.DialogView;
import com.drarolix.view.EditTextClear;

import java.util.HashMap;
import java.util.List;

public class User_account_purchase_two extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ClientCallback, DialogView.IConfirm {

	private int placeid;
	private ListView mlistview;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private Button mbtn_next_page;
	private EditTextClear mAccountName_value;
	private String username;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account_purchase_two_ac);
		App_Temp_Manager.getAppManager().addActivity(this);
		findview();
		addlistdata();
		Clear();
		// Clear runs first, so the list stays empty until the response arrives.
		ApiClient.RequestCommand(getCommand(), CommandToJson(), this, this, "");
	}
	private String CommandToJson()
	{
		HashMap<String,String> data=new HashMap<String,String>();	
		// placeid is 0 when the intent carried no int "id".
		data.put("siteID", String.valueOf(placeid));
		return utils.toJson(data);
	}

	public static void NewInstance(Context context, int id) {
		Intent intent = new Intent(context, User_account_purchase_two.class);
		intent.putExtra("id", id);
		// This overload takes the username from the stored login value rather than from the
		// caller.
		String username=CommonValue.GetDatasByKey("username");
		intent.putExtra("username", username);
		context.startActivity(intent);
	}
	public static void NewInstance(Context context, String id,String username) {
		Intent intent = new Intent(context, User_account_purchase_two.class);
		intent.putExtra("id", id);
		intent.putExtra("username", username);
		context.startActivity(intent);
	}

	private void Clear() {
		Meal_serviceDAO dao = new Meal_serviceDAO(this);
		dao.delelteall();
		this.addlistdata();
	}

	private void findview() {
		mlistview = (ListView) findViewById(R.id.app_listView);
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mbtn_next_page = (Button) findViewById(R.id.btn_next_page);
		mAccountName_value = (EditTextClear) findViewById(R.id.AccountName_value);
		mbtn_next_page.setOnClickListener(this);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		Intent intent = getIntent();
		// getIntExtra returns 0 when the extra is absent.
		placeid = intent.getIntExtra("id", 0);
		username=intent.getStringExtra("username");
	}

	private void addlistdata() {
		mlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayAdapter<String> adapter= new SingleChoiceAdapter<String>( this,
				android.R.layout.simple_list_item_single_choice, GetListArray());
		mlistview.setAdapter(adapter);
		mlistview.setOnItemClickListener(this);
		// The default row is used only while it is inside the list; for example, a default of 3
		// with two meals selects row 0. select_position is set too, so Getview reads the checked
		// row.
		if(this.defualt_select_position<mMeal_service_list.size())
		{
			select_position=this.defualt_select_position;
			mlistview.setItemChecked(defualt_select_position, true);
		}
		else
		{
			select_position=0;
			mlistview.setItemChecked(0, true);
		}	
	}

	private List<Meal_service> mMeal_service_list;
	private int select_position = 0;
	private int defualt_select_position = 0;

	private String[] GetListArray() {
		// Re-read on every rebuild, so positions match the adapter's names.
		mMeal_service_list = new Meal_serviceDAO(this)
				.Meal_serviceQuery("select * from meal_service");
		String[] str = new String[mMeal_service_list.size()];
		for (int i = 0; i < mMeal_service_list.size(); i++) {
			Meal_service rlt = mMeal_service_list.get(i);
			str[i] = rlt.getService_name();
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			App_Temp_Manager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			App_Temp_Manager.getAppManager().finishActivity(this);
			break;
		case R.id.btn_next_page:
			String StrValue=Getview();
			if(StrValue!="")
			{	
			   // The purchase result goes to the buyTaocan instance, not to this activity's
			   // onSuccess, so the meal table is not cleared by it.
			   ApiClient.RequestCommand("buyTaocan", StrValue, new buyTaocan(this), this, "");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		select_position = position;	
		if (mMeal_service_list != null) {
			if (mMeal_service_list.size() > select_position) {
			 Meal_service meal =  mMeal_service_list.get(select_position);
			 // Ask for confirmation when switching away from the meal in use
			 if(meal.getPort_service_id()!=this.musedmeal.getPort_service_id())
			 {			
				 String StrValue="你确认更换你的套餐？一旦修改，你的一次"+musedmeal.getService_name()+"替代！";
				 // The dialog is skipped while musedmeal's service name is null.
				 if(this.musedmeal.getService_name()!=null)
				 {
					 DialogView.Excute_DialogView(this, this, StrValue);
				 } 
			 }
			}
		}
	}

	/**
	 * Starts as an empty object so onItemClick has something to compare before any response;
	 * onSuccess replaces it when usedTaocan parses to at least one meal.
	 */
	private Meal_service musedmeal=new Meal_service();
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		Meal_serviceDAO dao = new Meal_serviceDAO(this);
		dao.delelteall();
		CommandResultBo user = CommonValue.GetUserInfo(this);
		if (ResultBo.IsSuceess() && user != null) {
			LinkedTreeMap<String, Object> data=ResultBo.getDatasmap();
			// Both parts of the response map are turned back into JSON, because
			// Meal_service.parselist takes a string.
			String StrValue = utils.toJson(data.get("taocanList"));
			String usedTaocan=utils.toJson(data.get("usedTaocan"));			
			List<Meal_service> place_site = Meal_service.parselist(usedTaocan);
			if(place_site.size()>0)
			{
				this.musedmeal=place_site.get(0);
			}
			place_site = Meal_service.parselist(StrValue);
			// Must run before addlistdata, so defualt_select_position is ready when the list is
			// rebuilt.
			Addplace_site(place_site);
			dao.AddList(place_site);
			this.addlistdata();
		}
	}

	// Preselect the list position of the meal currently in use
	public void Addplace_site(List<Meal_service> meallist) {
		try {
			// Maps each service id to its index; for ids 7, 9 and 12, an in-use id of 12 looks up
			// "12" and gets index 2.
			HashMap<String, String> mindexmap = new HashMap<String, String>();
			for (int i = 0; i < meallist.size(); i++) {
				Meal_service meal = meallist.get(i);
				mindexmap.put(String.valueOf(meal.getPort_service_id()),
						String.valueOf(i));
			}
			String key = String.valueOf(musedmeal.getPort_service_id());
			String str = mindexmap.get(key);
			// When the in-use id is not in the list, the lookup gives null, the parse throws, and
			// the catch leaves defualt_select_position unchanged.
			int selectindex = Integer.valueOf(str);
			// An index of 0 is not assigned; the field keeps its current value, which starts at 0.
			if (selectindex > 0) {
				this.defualt_select_position = selectindex;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * Returns "" when no meals are loaded; the caller treats that as nothing to send. num is sent
	 * exactly as typed, without validation.
	 */
	private String Getview()
	{
		String StrValue="";
		if(mMeal_service_list!=null)
		{
			if(mMeal_service_list.size()>=1)
			{
			 HashMap<String,String> data=new HashMap<String,String>();	
			 // select_position comes from onItemClick, or from addlistdata after a rebuild.
			 data.put("serviceID", String.valueOf(mMeal_service_list.get(select_position).getPort_service_id()));
			 data.put("num", this.mAccountName_value.getText().toString());
			 data.put("username", this.username);
			 StrValue=utils.toJson(data);
			}
		}
		return StrValue;
	}
	
	@Override
	public void onFailure(String message) {

	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public String getCommand() {
		return "getMeal";
	}

	@Override
	public void Ok() {
		
		
	}

	@Override
	public void Cancel() {
		// Restores the preselected row, both checked in the view and in select_position, when it
		// is still within the list.
		if(this.defualt_select_position<mMeal_service_list.size())
		{
			select_position=this.defualt_select_position;
			mlistview.setItemChecked(defualt_select_position, true);
		}		
	}


	/**
	 * Handles only the purchase request, and gets the activity through mcontext so it can start
	 * the next screen and finish it.
	 */
	public class buyTaocan implements ApiClient.ClientCallback {
		private Context mcontext;
		public buyTaocan(Context context) {
			mcontext = context;
		}
		public String getCommand() {
			return "buyTaocan";
		}

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				Intent intent = new Intent(mcontext, Web_Browse.class);
				// backUrl is read from the result map and passed to Web_Browse as its "url" extra;
				// after that the purchase screen is finished.
				String url = ResultBo.GetKeyDatamap("backUrl").toString();
				intent.putExtra("url", url);
				mcontext.startActivity(intent);
				((Activity)mcontext).finish();
			}
		}

		@Override
		public void onFailure(String message) {
		}

		@Override
		public void onError(Exception e) {
		}
	}
}
