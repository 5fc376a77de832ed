/*
 * Shows the logged-in user's bills. onCreate first shows what the local user_bill table already
 * holds, then sends the getUserBill command. On success the returned records are stamped with the
 * current username, added through the DAO and the list is rebuilt from the table. Because the
 * table can hold bills for any username, ShowBills keeps only rows matching the logged-in name.
 * Subclasses can change the layout through getLayoutId, and tapping a row opens its order details.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.param.dao.User_billDAO;
import com.drarolix.param.model.User_bill;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账单: 向服务器取当前用户的账单, 存入本地 user_bill 表后显示; 取不到时显示本地保存的账单。
 * 点击一条打开订单详情
 */
public class User_account_bill_Activity extends Activity implements OnClickListener,
		AdapterView.OnItemClickListener, ApiClient.ClientCallback {
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private ListView mlistview;
	private User_billDAO billdao;
	/**
	 * This list is the adapter's data and is also what onItemClick indexes, so both always use the
	 * same order.
	 */
	private List<HashMap<String, String>> bills = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(getLayoutId());
		findview();
		billdao = new User_billDAO(this);
		ShowBills();
		// Sent after ShowBills, so cached bills are visible while the request runs.
		ApiClient.RequestCommand(getCommand(), "", this, this, "");
	}

	/**
	 * Called before findview, so any layout returned here must contain the back views and
	 * app_listView.
	 */
	protected int getLayoutId() {
		return R.layout.user_account_bill_ac;
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, User_account_bill_Activity.class);
		context.startActivity(intent);
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mlistview = (ListView) findViewById(R.id.app_listView);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mlistview.setOnItemClickListener(this);
	}

	/**
	 * 显示本地保存的当前用户账单, 新的在前
	 */
	private void ShowBills() {
		List<HashMap<String, String>> list = billdao.User_billQueryToList(
				"select id,username,order_no,status,start_time,state,cash,description from user_bill order by start_time desc");
		// Rows are kept only when their username equals the stored login name.
		String username = CommonValue.GetDatasByKey("username");
		// Cleared before refilling, so repeated calls after each server response do not duplicate
		// rows.
		bills.clear();
		if (list != null) {
			for (HashMap<String, String> mp : list) {
				if (username.equals(mp.get("username"))) {
					bills.add(mp);
				}
			}
		}
		// The five keys map in order to the five view ids in each row, for example cash to
		// txt_money_number.
		mlistview.setAdapter(new SimpleAdapter(this, bills, R.layout.bill_list_item,
				new String[] { "description", "cash", "order_no", "status", "start_time" },
				new int[] { R.id.txt_set_meal, R.id.txt_money_number, R.id.description_tv,
						R.id.txt_remainder, R.id.txt_date_time }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes bills, which is the adapter's own list, and the row's id is passed
		// on.
		AccountOrdDetailsActivity.NewInstance(this, bills.get(position).get("id"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			try {
				// datas is parsed as a JSON array of User_bill records.
				List<User_bill> list = new Gson().fromJson(ResultBo.getDatas(),
						new TypeToken<List<User_bill>>() {
						}.getType());
				if (list != null) {
					String username = CommonValue.GetDatasByKey("username");
					for (User_bill bill : list) {
						// Stamping the current username makes the new rows pass the filter in
						// ShowBills.
						bill.setUsername(username);
					}
					billdao.AddList(list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ShowBills();
		}
	}

	/**
	 * Failures and errors leave the locally stored bills on screen.
	 */
	@Override
	public void onFailure(String message) {
	}

	@Override
	public void onError(Exception e) {
	}

	@Override
	public String getCommand() {
		// Used by the request in onCreate.
		return "getUserBill";
	}
}
