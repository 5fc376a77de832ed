/*
 * Shows the details of one order. The order id arrives as the "OrdID" intent extra, is wrapped as
 * {"BillID": id} and is sent as the "thirdPayOrderStatus" command through ApiClient, with this
 * activity as the callback. A successful reply fills the text views from the result's key data map
 * and keeps the bar id it carries; failures and errors are ignored, so the views stay as inflated.
 * Tapping the bar name opens that bar's information once an id is known, and both back controls
 * close the page through AppManager.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.bo.Excute_GetBarInf;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

public class AccountOrdDetailsActivity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private String OrdID;
	private TextView barname;
	private TextView reservatedt;
	private TextView partition;
	private TextView computer;
	private TextView money;
	private TextView paytype;
	private TextView message;
	private String barid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this); 
		setContentView(R.layout.activity_account_ord_details);
		// Starts empty so a tap on the bar name before a successful reply, or after one without a
		// bar id, does nothing.
		barid = "";
		getOrdID();
	}

	private void findview() { // 查找控件，并增加事件

		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		barname = (TextView) findViewById(R.id.barname);
		reservatedt = (TextView) findViewById(R.id.reservatedt);
		partition = (TextView) findViewById(R.id.partition);
		computer = (TextView) findViewById(R.id.computer);
		money = (TextView) findViewById(R.id.money);
		paytype = (TextView) findViewById(R.id.paytype);
		message = (TextView) findViewById(R.id.message);
		barname.setOnClickListener(this);
	}

	private void getOrdID() {
		// The views are looked up before the request is sent because onSuccess writes into them
		// through BindData.
		findview();
		Intent intent = getIntent();
		OrdID = intent.getStringExtra("OrdID");
		ApiClient.RequestCommand("thirdPayOrderStatus", CommandToJason(), this,
				this, "");
	}

	private String CommandToJason() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("BillID", OrdID);
		return utils.toJson(map);
	}

	/**
	 * Launch helper that stores the id under the same "OrdID" key that getOrdID reads back.
	 */
	public static void NewInstance(Context context, String OrdID) {
		Intent intent = new Intent(context, AccountOrdDetailsActivity.class);
		intent.putExtra("OrdID", OrdID);
		context.startActivity(intent);
	}

	private void BindData(CommandResultBo ResultBo) {
		barname.setText(ResultBo.GetKeyDatasmap("barname"));
		reservatedt.setText(ResultBo.GetKeyDatasmap("reservatedt"));
		partition.setText(ResultBo.GetKeyDatasmap("partition"));
		computer.setText(ResultBo.GetKeyDatasmap("computer"));
		money.setText(ResultBo.GetKeyDatasmap("money"));
		paytype.setText(ResultBo.GetKeyDatasmap("paytype"));
		// The two full-width spaces indent the first line of the message text.
		message.setText("　　" + ResultBo.GetKeyDatasmap("message"));
		barid = ResultBo.GetKeyDatasmap("barid");
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) { // 唯一函数回掉
		if (ResultBo.IsSuceess()) {
			BindData(ResultBo);
		}
	}

	@Override
	public void onFailure(String message) {

	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this); // back to pre page
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this); // back to pre page
			break;
		case R.id.barname:
			// An empty id means no bar is known yet, so no bar page is opened.
			if (!barid.equals("")) {
				Excute_GetBarInf.Excute(this, barid, false);
			}
			break;
		}
	}

	@Override
	public String getCommand() {
		return "getReservationInfo";
	}
}
