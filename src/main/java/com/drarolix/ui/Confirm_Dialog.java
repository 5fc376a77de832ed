/*
 * Confirmation screen started for a result with a seat name and a prompt. OK returns RESULT_OK
 * with the launching intent, so the caller gets back the same "seatname" and "info" extras. Cancel
 * and close just finish, which leaves the default canceled result.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Confirm_Dialog extends Activity implements View.OnClickListener{
	private Button btn_ok;
	private Button btn_cancel;
	private TextView title_content;
	private String seatname;
	private String info;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try 
		{
			setContentView(R.layout.confirm_dialog);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		Intent intent = getIntent();
		seatname=intent.getStringExtra("seatname");
		info=intent.getStringExtra("info");
		findview();
	}
	private void findview(){
		try {
			btn_ok = (Button)findViewById(R.id.btn_ok);
			btn_cancel = (Button)findViewById(R.id.btn_cancel);
			btn_ok.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
			title_content = (TextView)findViewById(R.id.title_content);
			// Without a seat name, the prompt is replaced by a fixed text shown as plain text.
			// Otherwise the seat name is added after the prompt inside an HTML font tag and
			// rendered through Html.fromHtml.
			if(seatname==null||seatname.equals(""))
			{
				info="是否取消当前预订";
				title_content.setText(info);
				return;
			}
			info=info+"<font color='#f46729'>"+seatname+"号机"+"</font>?";
			title_content.setText(Html.fromHtml(info),TextView.BufferType.SPANNABLE);
			
		} catch (Exception e) {
			Log.e("Bar_rechange_dialog", e.getMessage());
		}
	}
	public static void NewInstance(Activity context,String seatname,String info,int RecODE) 
	{
		Intent intent = new Intent(context, Confirm_Dialog.class);
		intent.putExtra("seatname", seatname);
		intent.putExtra("info", info);
		context.startActivityForResult(intent,RecODE);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_ok:
			setResult(RESULT_OK,getIntent());
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.bg_top_close:
			finish();
			break;
		}
	}
}
