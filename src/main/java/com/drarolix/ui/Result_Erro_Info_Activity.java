/*
 * Shows a result screen titled "执行结果" whose icon is success when the "errocode" extra is 0 and
 * fail otherwise. NewInstance puts the message and code into the intent, and onCreate reads them
 * back before findview picks the icon; the "result" message is stored but not displayed by this
 * code.
 */
package com.drarolix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.drarolix.ui.base.BaseActivity;
import com.drarolix.view.TopBarViewTextButton;

public class Result_Erro_Info_Activity extends BaseActivity {

	private TopBarViewTextButton mTopBarView;
	private ImageView mIcon_infomation;
	private String mresult_message;
	//0正常
	private int mErrorCode=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_erro_info);
		Intent intent = getIntent();
		 mresult_message = intent.getStringExtra("result");
		 mErrorCode=intent.getIntExtra("errocode", 0);
		 
		findview();
	}
	public static void NewInstance(Context context,String info,int errocode){
		Intent intent = new Intent(context, Result_Erro_Info_Activity.class);
		intent.putExtra("result", info);
		intent.putExtra("errocode", errocode);
		context.startActivity(intent);
	}

	/**
	 * 初始化控件
	 */
	private void findview() {
		mTopBarView=TopBarViewTextButton.BindBackButton(this);
		mTopBarView.SetTitle("执行结果");
		mIcon_infomation=(ImageView)findViewById(R.id.icon_infomation);
		if(mErrorCode==0){
			mIcon_infomation.setBackgroundResource(R.drawable.success);	
			
		}else{
			mIcon_infomation.setBackgroundResource(R.drawable.fail);	
		}
		
		
	}
}
