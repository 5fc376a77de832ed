/*
 * Lets the user pick a site from a single-choice list and type an account name, then opens
 * User_account_purchase_two with the chosen site's portal id and a username. The list is first
 * filled from the local place_site table, then a "getSite" request runs. On success the table is
 * refilled from the response and the list is rebuilt. place_site_list holds the rows behind each
 * list position, and select_position holds the clicked row; the next-page click reads both.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.adapter.SingleChoiceAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.param.dao.Place_siteDAO;
import com.drarolix.param.model.Place_site;
import com.drarolix.util.ApiClient;
import com.drarolix.util.App_Temp_Manager;

import java.util.List;

public class User_account_meal_purchase extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ClientCallback {

	private ListView mlistview;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private Button mbtn_next_page;
	private EditText mAccountName_value;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account_meal_purchase_ac);
		App_Temp_Manager.getAppManager().addActivity(this);
		findview();
		addlistdata();
		// Sent after addlistdata, so the rows already stored locally show at once, and onSuccess
		// rebuilds the list when the response arrives.
		ApiClient.RequestCommand(getCommand(), "", this, this, "");
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, User_account_meal_purchase.class);
		context.startActivity(intent);
	}

	private void findview() {
		mlistview = (ListView) findViewById(R.id.app_listView);
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mbtn_next_page = (Button) findViewById(R.id.btn_next_page);
		mAccountName_value = (EditText) findViewById(R.id.AccountName_value);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mbtn_next_page.setOnClickListener(this);
	}

	private void addlistdata() {
		mlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mlistview.setAdapter(new SingleChoiceAdapter(this,
				android.R.layout.simple_list_item_single_choice,
				GetListArray()));
		mlistview.setOnItemClickListener(this);
		// Only the first row is checked, which matches select_position's starting value of 0.
		mlistview.setItemChecked(0, true);
	}

	/**
	 * Rows in the same order as the names shown, so a list position indexes straight into this
	 * list.
	 */
	List<Place_site> place_site_list;
	int select_position = 0;

	/**
	 * Re-queries the whole table on each call and replaces place_site_list, keeping it aligned
	 * with the returned names; an empty table gives an empty array.
	 */
	private String[] GetListArray() {
		place_site_list = new Place_siteDAO(this)
				.Place_siteQuery("select * from place_site");
		String[] str = new String[place_site_list.size()];
		for (int i = 0; i < place_site_list.size(); i++) {
			Place_site rlt = place_site_list.get(i);
			str[i] = rlt.getPortal_name();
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
			Intent intent = new Intent(this, User_account_purchase_two.class);
			// With no rows loaded, the size check fails for position 0, so nothing is started.
			if (place_site_list.size() > select_position) {
				intent.putExtra("id",
						place_site_list.get(select_position).getPortal_id());
				String username = this.mAccountName_value.getText().toString()
						.trim();
				// Fall back to the logged-in user when no account name was entered
				if (username.length() < 2) {
					// A one-character entry such as "a" also falls back, because the check is a
					// length below 2.
					username = CommonValue.GetDatasByKey("username");
				}
				intent.putExtra("username", username);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only records the position; the next-page click reads it later.
		select_position = position;
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		Place_siteDAO dao = new Place_siteDAO(this);
		// The table is emptied before the result is checked, so a failed or userless response
		// leaves it empty while the list keeps its old rows.
		dao.delelteall();
		CommandResultBo user = CommonValue.GetUserInfo(this);
		if (ResultBo.IsSuceess() && user != null) {
			String StrValue = ResultBo.getDatas();
			List<Place_site> place_site = Place_site.parselist(StrValue);
			dao.AddList(place_site);
			this.addlistdata();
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
		// Command name that onCreate sends.
		return "getSite";
	}
}
