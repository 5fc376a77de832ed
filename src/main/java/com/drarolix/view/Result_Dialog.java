/*
 * Activity that shows the outcome of a recharge order. NewInstance passes the status code and
 * amount as extras and starts it for a result with request code 11. findview reads the extras back
 * and SetText picks the message. The query button then goes on to the recharge screen or the bill
 * list before finishing.
 */
package com.drarolix.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.ui.R;
import com.drarolix.ui.User_account_Recharge;
import com.drarolix.ui.User_account_bill_Activity;

public class Result_Dialog extends Activity implements OnClickListener{
	private RelativeLayout layout;
	private Button btn_cancel,btn_query;
	private TextView win_prize;
	private String OrderStatus,AddMoney;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_dialog);
		findview();
	}
	private void  findview()
	{
		btn_cancel=(Button) findViewById(R.id.btn_cancel);
		btn_query=(Button) findViewById(R.id.btn_query);
		layout=(RelativeLayout) findViewById(R.id.pop_layout);
		win_prize=(TextView) findViewById(R.id.win_prize);
		// A no-op listener makes the popup layout clickable, so a tap on it does nothing.
		layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});
		Intent intent=getIntent();
		OrderStatus=intent.getStringExtra("OrderStatus");
		AddMoney=intent.getStringExtra("AddMoney");
		SetText(OrderStatus,AddMoney);
		btn_cancel.setOnClickListener(this);
		btn_query.setOnClickListener(this);
	}
	  private  void SetText(String OrderStatus, String AddMoney)
	  {
		  // OrderStatus must be non-null here. Code 0 shows the added amount in yuan on a prize
		  // background, and 9001 reports a low balance and relabels the query button as recharge.
		  // 9002 and 9003 report an order update failure and a cashier communication failure; any
		  // other code is shown as unknown.
		  if(OrderStatus.equals("0"))
		  {
			  layout.setBackgroundResource(R.drawable.extractprize_one);
			  win_prize.setText("你已成功充值"+AddMoney+"元");
		  }	
		  else if(OrderStatus.equals("9001"))
			  {
			  	win_prize.setText("你的个人账户余额不足,请充值。");
				btn_query.setText("充值");
			}else if (OrderStatus.equals("9002")) {
				win_prize.setText("更新订单状态失败");
			}else if (OrderStatus.equals("9003")) {
				win_prize.setText("与收银台通信失败");
			}else{
			  	win_prize.setText("未知状态");
			}
	  }
	public static  void NewInstance(Activity context,String OrderStatus,String Money)
	{
		Intent intent = new Intent(context, Result_Dialog.class);
		intent.putExtra("OrderStatus" , OrderStatus);
		intent.putExtra("AddMoney",Money);
		context.startActivityForResult(intent, 11);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_query:
			// Only status 9001 leads to recharge; every other status, success included, opens the
			// bill activity.
			if (OrderStatus.equals("9001")) User_account_Recharge.NewInstance(Result_Dialog.this);
			else
			User_account_bill_Activity.NewInstance(Result_Dialog.this);
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
