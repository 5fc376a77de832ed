/*
 * Shows the user's privilege certification status from two extras. A DataType of "1" shows the
 * certification code in full. A DataType of "2" shows a bound ID number masked to its first 3 and
 * last 4 characters, with GetString supplying one asterisk per hidden character. Any other value
 * shows an unknown-certification message. Setup runs inside a try, so an exception is printed and
 * the screen stays open with whatever was set before it.
 */
package com.drarolix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.drarolix.ui.base.BaseActivity;
import com.drarolix.view.TopBarView;

public class Privilege_Authentication_Activity extends BaseActivity {

	private TextView txt_result_message;
	private TopBarView mTopBarView;
	private String mCerID,mDataType;
	private TextView right_page_caption;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.privilege_authentication_ac);
			findview();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 
	 * @param context
	 * @param CerID 
	 * @param DataType 1为特权认证码。2为已绑定身份证号
	 */
	public static void NewInstance(Context context,String CerID,String DataType)
	{
		Intent intent=new Intent(context,Privilege_Authentication_Activity.class);
		intent.putExtra("CerID", CerID);
		intent.putExtra("DataType", DataType);
		context.startActivity(intent);
	}
	private void findview()
	{
		Intent intent=this.getIntent();
		mCerID=intent.getStringExtra("CerID");
		mDataType=intent.getStringExtra("DataType");
		mTopBarView=TopBarView.BindBackButton(this);
		mTopBarView.SetTitle("特权认证");
		txt_result_message=(TextView) findViewById(R.id.txt_result_message);
		if(mDataType.equals("1"))
		{
			txt_result_message.setText("你还未进行特权认证!你的特权认证码为:"+mCerID);
		}else if(mDataType.equals("2"))
		{
			// Longer than 7 leaves at least one character to hide; an ID of 7 characters or fewer
			// is shown as it is.
			if(mCerID.length()>7)
			{
				// For a 10-character value, the first 3 characters stay, GetString(3) adds "***",
				// and the last 4 follow, so "ABCDEFGHIJ" becomes "ABC***GHIJ".
				String strvalue=mCerID.substring(0,3)+GetString(mCerID.length()-7)+mCerID.substring(mCerID.length()-4,mCerID.length());
				txt_result_message.setText("你已绑定身份证:"+strvalue);	
			}else
			{
				txt_result_message.setText("你已绑定身份证:"+mCerID);
			}
			
		}else
		{
			txt_result_message.setText("未知认证。");
		}
		
	}
	/**
	 * Returns k asterisks; a k of 0 or less gives an empty string.
	 */
	private String GetString(int k)
	{
		String strValueString="";
		for(int i=0;i<k;i++)
		{
			strValueString+="*";
		}
		return strValueString;
	}
}
