/*
 * Sets a security question and answer for the first time, using a single spinner. The questions
 * are read from the local question_Result table into the static list mquestion_result, and the
 * spinner's adapter is filled in the same order. onItemSelected records the chosen position in
 * newindex. On submit, GetViewValue turns that position into a question id, adds the typed answer,
 * and Excute_Command sends the JSON as the "setQA" command. A successful result closes the screen;
 * failures and errors are ignored.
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

public class Password_protection_setting_Edit_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback,AdapterView.OnItemSelectedListener{
	private ImageView mimg_back_page;
	private TextView  mtxt_back_page,mret_submit_button;
	//数据定义
	private Password_protection password_protection;
	/**
	 * Static, so it is shared by all instances and replaced each time GetListArray runs.
	 */
	private static List<Question_result> mquestion_result;
	private Spinner  mqOrder;
	private EditTextClear manaswer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_protection_setting_edit_ac);
		new Password_protection();
		// findview must come first, because Addquestion sets the adapter on the spinner that
		// findview finds.
		findview();
		Addquestion();
		// Registration happens only after the views are set up; AppManager later closes this
		// activity on back or on success.
		AppManager.getAppManager().addActivity(this);
}
	/**
	 * 初始各种控件
	 */
	private void pubfindview()
	{
		mimg_back_page=(ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page=(TextView) findViewById(R.id.txt_back_page);
		mret_submit_button=(TextView) findViewById(R.id.ret_submit_button);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mret_submit_button.setOnClickListener(this);
	}
	private void findview()
	{
		pubfindview();
		mqOrder=(Spinner) findViewById(R.id.qOrder_value);
		// An exception while attaching the listener is only printed, so setup still goes on to
		// find the answer field.
		try {
			mqOrder.setOnItemSelectedListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		manaswer=(EditTextClear) findViewById(R.id.anaswer_value);
	}
	private void Addquestion()
	{
		String[] StrList=GetListArray();
		ArrayAdapter<String> adapter;
		adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,StrList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Spinner position i matches mquestion_result.get(i), because GetListArray fills the array
		// in list order.
		mqOrder.setAdapter(adapter);
	}
	private String[] GetListArray()
	{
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
		String anaswer_str=manaswer.getText().toString();
		HashMap<String, String> data=new HashMap<String,String>();
		// An empty question list makes index 0 out of range, so the user is prompted and an empty
		// string is returned.
		if (newindex >= mquestion_result.size()) {
			utils.ShowMessage("请选择密保问题", this);
			return "";
		}
		// The server gets the question's id, not its position in the spinner.
		data.put("qOrder", String.valueOf(mquestion_result.get(newindex).getId()));
		data.put("anaswer", anaswer_str);
		return utils.toJson(data);
	}
	private void SetViewValue()
	{
	}
    /*
	 * 执行WebAPI的方法
	 * */
	private void Excute_Command(String command)
	{
		String StrValue=GetViewValue();
		// The "" returned by GetViewValue is an interned literal, so this reference check catches
		// it and no request is sent.
		if(StrValue!=null&&StrValue!="")
		{
		   ApiClient.RequestCommand(command, StrValue, Password_protection_setting_Edit_Activity.this,this,"");
		}
	}
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Only a successful result closes the screen.
		if(ResultBo.IsSuceess())
		{
			AppManager.getAppManager().finishActivity(this);
		}
	}
	//监听按钮点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tag=false;
		// Key code 4 is the Back key: it closes the screen and returns false. Other keys get the
		// default handling.
		if(keyCode==4)
		{
			AppManager.getAppManager().finishActivity(this);
		}else
		{
			tag= super.onKeyDown(keyCode, event);
		}
		return tag;
	}
	/**
	 * Failures and errors are ignored here, so the screen stays open with the typed answer.
	 */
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
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.ret_submit_button:
			Excute_Command("setQA");
			break;
		default:
			break;
		}
	}
	/**
	 * Per-instance field that starts at 0, the first question, until the spinner reports a
	 * selection.
	 */
	private int newindex=0;
	@Override	
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		newindex=position;
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	@Override
	public String getCommand() {
		return "setQA";
	}
}
