/*
 * Lets the user replace their security question and answer. Two spinners share one adapter over
 * the questions loaded from the local question_Result table into the static list mquestion_result.
 * The activity's own listener records the old-question position in oldindex, and OrderItemSelect
 * records the new one in newindex. On submit, GetViewValue maps both positions to question ids,
 * adds the two typed answers, and Excute_Command sends the JSON as "setQA". A successful result
 * closes the screen; failure and error messages are shown to the user.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.param.dao.Question_resultDAO;
import com.drarolix.param.model.Password_protection;
import com.drarolix.param.model.Question_result;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.drarolix.view.EditTextClear;

import java.util.HashMap;
import java.util.List;

public class Password_protection_modify_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback,AdapterView.OnItemSelectedListener{
	private ImageView mimg_back_page;
	private TextView  mtxt_back_page,mret_submit_button;
	//数据定义
	private Password_protection password_protection;
	/**
	 * Static, so every instance shares this list, and each call to GetListArray replaces it.
	 */
	private static List<Question_result> mquestion_result;
	
	private Spinner moldOrder,mqOrder;
	private EditTextClear manaswer,moldAnswer;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.password_protection_edit_ac);
		new Password_protection();
		// findview must run before Addquestion, because Addquestion sets adapters on the spinners
		// that findview looks up.
		findview();
		Addquestion();
}
	private void pubfindview()
	{
		mimg_back_page=(ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page=(TextView) findViewById(R.id.txt_back_page);
		mret_submit_button=(TextView) findViewById(R.id.ret_submit_button);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mret_submit_button.setOnClickListener(this);
	}
	/**
	 * 初始化各种控件
	 */
	private void findview()
	{
		pubfindview();
		moldOrder=(Spinner) findViewById(R.id.oldOrder_value);
		moldAnswer=(EditTextClear) findViewById(R.id.oldAnswer_value);
		mqOrder=(Spinner) findViewById(R.id.qOrder_value);
		manaswer=(EditTextClear) findViewById(R.id.anaswer_value);
		
		// Each spinner has its own listener: the activity writes oldindex and OrderItemSelect
		// writes newindex, so the two selections never overwrite each other.
		moldOrder.setOnItemSelectedListener(this);
		mqOrder.setOnItemSelectedListener(new OrderItemSelect());
	}
	private void Addquestion()
	{
		String[] StrList=GetListArray();
		ArrayAdapter<String> adapter;
		// Both spinners use this adapter, so position i in either of them refers to
		// mquestion_result.get(i).
		adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,StrList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		moldOrder.setAdapter(adapter);
		mqOrder.setAdapter(adapter);
	}
	private String[] GetListArray()
	{
		// The loop below fills str in list order, which keeps spinner positions and list indices
		// aligned.
		mquestion_result=new Question_resultDAO(this).Question_resultQuery("select * from question_Result");
		String[] str=new String[mquestion_result.size()];
		for(int i=0;i<mquestion_result.size();i++)
		{
			Question_result rlt=mquestion_result.get(i);
			str[i]=rlt.getQuestion();
		}
		return str;
	}
	/**
	 * 获取控件的值
	 * @return
	 */
	private String GetViewValue()
	{
		String oldAnswer_str=moldAnswer.getText().toString();
		String anaswer_str=manaswer.getText().toString();
		
		HashMap<String, String> data=new HashMap<String,String>();
		// With no questions loaded, size is 0 and the default index 0 fails this check, so the
		// user is prompted and an empty string is returned. With 3 questions, indices 0 to 2 pass.
		if (oldindex >= mquestion_result.size() || newindex >= mquestion_result.size()) {
			utils.ShowMessage("请选择密保问题", this);
			return "";
		}
		// The question id is sent, not the spinner position; position 1 sends the id stored in row
		// 1.
		data.put("oldOrder", String.valueOf(mquestion_result.get(oldindex).getId()));
		data.put("oldAnswer", oldAnswer_str);
		data.put("qOrder", String.valueOf(mquestion_result.get(newindex).getId()));
		data.put("anaswer", anaswer_str);
		return utils.toJson(data);
	}
	/**
	 * 赋值到各个控件上
	 */
	private void SetViewValue()
	{
		moldAnswer.setText(password_protection.getOldAnswer());
		manaswer.setText(password_protection.getAnaswer());
		
	}
    /**
     * 获取控件的值传输给服务器端
     */
	private void Excute_Command(String command)
	{
		String StrValue=GetViewValue();
		// Java interns string literals, so this reference comparison matches the "" that
		// GetViewValue returns when no question is valid, and no request is sent.
		if(StrValue!=null&&StrValue!="")
		{
		   ApiClient.RequestCommand(command, StrValue, Password_protection_modify_Activity.this,this,"");
		}
	}
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Only a successful result closes the screen; an unsuccessful one leaves the input in
		// place.
		if(ResultBo.IsSuceess())
		{
			AppManager.getAppManager().finishActivity(this);
		}
	}
	//监听按钮点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tag=false;
		// Key code 4 is the Back key: it closes the screen through AppManager and reports the key
		// as not handled. Other keys get the default handling.
		if(keyCode==4)
		{
			AppManager.getAppManager().finishActivity(this);
		}else
		{
			tag= super.onKeyDown(keyCode, event);
		}
		return tag;
	}
	@Override
	public void onFailure(String message) {
		utils.ShowMessage(message, this);
	}
	@Override
	public void onError(Exception e) {
		utils.ShowMessage(e.getMessage(), this);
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
		case R.id.ret_submit_button:
			// Sends the same command name that getCommand returns.
			Excute_Command("setQA");
			break;
		default:
			break;
		}
	}
	//监听Item选择的事件
	private int oldindex=0;
	private static int newindex=0;
	
	/**
	 * Listener for the new-question spinner only; it stores the chosen position in newindex.
	 */
	public class OrderItemSelect implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			newindex=position;
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Called for the old-question spinner, which registered this activity as its listener.
		oldindex=position;
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	@Override
	public String getCommand() {
		return "setQA";
	}
}
