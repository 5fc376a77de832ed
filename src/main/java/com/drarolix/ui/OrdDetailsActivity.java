/*
 * Shows the details of one reservation, chosen by the "OrdID" extra. onCreate resets barid and
 * calls getOrdID, which binds the views, reads the extra and sends the "getReservationInfo"
 * command with a body built by CommandToJason; this activity is also the callback. When onSuccess
 * gets a result flagged successful, BindData fills the text views and stores the bar id. After
 * that, tapping the bar name opens that bar through Excute_GetBarInf. Both back controls close the
 * screen through AppManager.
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

public class OrdDetailsActivity extends Activity implements View.OnClickListener,ApiClient.ClientCallback{
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	//详细资料
	private TextView  barname,reservatedt,partition,computer,money,paytype,message;
	private String OrdID;
	//酒吧的ID
	private String barid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_ord_details);
		// Starting with an empty string keeps the equals check in onClick off null, so tapping the
		// bar name does nothing until BindData stores a real id.
		barid="";
		// This must come after setContentView, because getOrdID calls findview, which looks up
		// views in the layout just set.
		getOrdID();
		
}
	/**
	 * 初始化各种控件
	 */
	private void findview()
	{
		mimg_back_page=(ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page=(TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		barname=(TextView) findViewById(R.id.barname);
		reservatedt=(TextView) findViewById(R.id.reservatedt);
		partition=(TextView) findViewById(R.id.partition);
		computer=(TextView) findViewById(R.id.computer);
		money=(TextView) findViewById(R.id.money);
		paytype=(TextView) findViewById(R.id.paytype);
		message=(TextView) findViewById(R.id.message);
		
		barname.setOnClickListener(this);
	}
	/**
	 * 获得传过来的参数
	 */
	private void getOrdID()
	{
		this.findview();
		OrdID=this.getIntent().getStringExtra("OrdID");
		// The command name comes from getCommand and the body from CommandToJason; the reply comes
		// back to this activity's onSuccess, onFailure or onError.
		ApiClient.RequestCommand(getCommand(), CommandToJason(), OrdDetailsActivity.this,this,"");
	}
	/**
	 * 拼接参数的方法
	 * @return
	 */
	private String CommandToJason()
	{
		HashMap<String,String> map=new HashMap<String, String>();
		// The body has a single entry, so OrdID "42" becomes a one-field object with key "Rid" and
		// value "42".
		map.put("Rid", OrdID);
		return utils.toJson(map);
	}
	/**
	 * Stores the id under "OrdID", the same key getOrdID reads back.
	 */
	public static void NewInstance(Context context,String OrdID)
	{
		Intent intent=new Intent(context,OrdDetailsActivity.class);
		intent.putExtra("OrdID", OrdID);
		context.startActivity(intent);
	}
	/**
	 * 绑定数据
	 * @param ResultBo
	 */
	private void BindData(CommandResultBo ResultBo)
	{
		barname.setText(ResultBo.GetKeyDatasmap("barname"));
		reservatedt.setText(ResultBo.GetKeyDatasmap("reservatedt"));
		partition.setText(ResultBo.GetKeyDatasmap("partition"));
		computer.setText(ResultBo.GetKeyDatasmap("computer"));
		money.setText(ResultBo.GetKeyDatasmap("money"));
		//支付方式
		paytype.setText(ResultBo.GetKeyDatasmap("paytype"));
		//消息
		message.setText("　　"+ResultBo.GetKeyDatasmap("message"));
		//酒吧的ID
		barid=ResultBo.GetKeyDatasmap("barid");
		
	}
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Only a result flagged successful is bound; otherwise the views keep their layout
		// defaults.
		if(ResultBo.IsSuceess())
		{
			BindData(ResultBo);
		}
	}

	/**
	 * Failures are dropped silently, and the details stay empty.
	 */
	@Override
	public void onFailure(String message) {
	}
	@Override
	public void onError(Exception e) {
	}
	@Override
	public String getCommand() {
		return "getReservationInfo";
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
		case R.id.barname:
			// An empty id means the details have not arrived yet.
			if(!barid.equals(""))
				Excute_GetBarInf.Excute(this, barid,false);
			break;
		default:
			break;
		}
	}
}
