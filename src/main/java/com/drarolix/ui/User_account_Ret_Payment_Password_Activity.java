/*
 * Runs the screen for resetting a payment password by answering a security question. onCreate
 * fills the question spinner from the local question_Result table, then requests "getQA"; the
 * getQA callback stores the returned questions locally and rebuilds the spinner only when the
 * local table had been empty. On submit, getview checks the username, the two password fields and
 * the chosen question, then builds JSON with the username, the question id, the answer and the MD5
 * of the new password, which is sent as "getPaypass". A successful reply closes the screen.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.param.dao.Question_resultDAO;
import com.drarolix.param.model.Question_result;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.drarolix.view.EditTextClear;

import java.util.HashMap;
import java.util.List;

import tools.MD5Util;

public class User_account_Ret_Payment_Password_Activity extends Activity implements
		OnClickListener, OnItemSelectedListener,ApiClient.ClientCallback {
	private TextView mTxt_back_page;
	private TextView mRet_submit_button;
	private EditTextClear musername_value;
	private Spinner mdownlist_question;
	/**
	 * Static, so every instance of this screen shares one selection index and it survives between
	 * openings; getview checks it against the list size before using it.
	 */
	private static int mpostion = 0;
	/**
	 * Filled by GetListArray in the same order as the spinner entries, so spinner position i is
	 * question i here.
	 */
	private static List<Question_result> mquestion_result;

	private EditTextClear mtxt_answer_value;
	private EditTextClear mPaymentPassWord_value;
	private EditTextClear mPaymentPassWord_value_new;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		this.setContentView(R.layout.user_account_ret_payment_password_ac);
		findview();
		Addquestion();
		
		// The reply is handled by a separate getQA object, so it stays apart from the submit reply
		// that this activity handles.
		ApiClient.RequestCommand("getQA", "", new getQA(), this, "");
	}

	public static void NewInstance(Context c) {
		android.content.Intent Intent = new android.content.Intent(c,
				User_account_Ret_Payment_Password_Activity.class);
		c.startActivity(Intent);
	}

	private void findview() {
		mTxt_back_page = (TextView) this.findViewById(R.id.txt_back_page);
		mRet_submit_button = (TextView) this
				.findViewById(R.id.ret_submit_button);
		musername_value = (EditTextClear) this
				.findViewById(R.id.username_value);
		musername_value.setText(CommonValue.GetDatasByKey("username"));
		mdownlist_question = (Spinner) this
				.findViewById(R.id.downlist_question);
		// The anonymous listener attached here records the chosen position; the activity's own
		// onItemSelected writes the same field but is not registered on the spinner.
		mdownlist_question.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mpostion = arg2;
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		mdownlist_question.setVisibility(View.VISIBLE);

		mTxt_back_page.setOnClickListener(this);
		mRet_submit_button.setOnClickListener(this);

		mPaymentPassWord_value = (EditTextClear) this
				.findViewById(R.id.PaymentPassWord_value);
		mPaymentPassWord_value_new = (EditTextClear) this
				.findViewById(R.id.PaymentPassWord_value_new);
		mtxt_answer_value = (EditTextClear) this
				.findViewById(R.id.txt_answer_value);
		musername_value.setText(CommonValue.GetDatasByKey("username"));
	}

	// Builds the JSON request body; returns an empty string when validation fails.
	private String getview() {
		String mviewdata = "";
		if (utils.ValidateUserName(musername_value.getText().toString())) {
			HashMap<String, String> mData = new HashMap<String, String>();
			mData.put("username", musername_value.getText().toString());
			String PasswordResult = mPaymentPassWord_value.getText().toString();
			String ConfirmPassword = mPaymentPassWord_value_new.getText().toString();
			// The match is checked before the format, so two different passwords report the
			// mismatch first even if either one is also invalid.
			if (!PasswordResult.equals(ConfirmPassword)) {
				utils.ShowMessage("两次录入密码不一致请重新，录入", this);
				return "";
			}

			if (!utils.ValidatePassword(PasswordResult)
					|| !utils.ValidatePassword(ConfirmPassword)) {
				utils.ShowMessage("密码非法,密码长度6-20之间", this);
				return "";
			}
			// Guards the lookup: with an empty question list, the default position 0 is >= size 0,
			// so the user is asked to choose a question.
			if (mpostion >= mquestion_result.size()) {
				utils.ShowMessage("请选择密保问题", this);
				return "";
			}
			Question_result rst = mquestion_result.get(mpostion);

			// The server receives the question's id, not its position in the spinner.
			String value = String.valueOf(rst.getId());
			mData.put("qOrder", value);
			mData.put("anaswer", mtxt_answer_value.getText().toString());
			// Only the MD5 hash of the new password goes into the request, never the plain text.
			mData.put("newPass", MD5Util.getMD5String(mPaymentPassWord_value
					.getText().toString()));
			mviewdata = utils.toJson(mData);
		} else {
			utils.ShowMessage("帐户不合法,账户是长度在6-20之间的字母、数字、点与@的字符串", this);
		}

		return mviewdata;
	}

	private void Addquestion() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, GetListArray());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mdownlist_question.setAdapter(adapter);
	}

	/**
	 * Each call re-reads every row and replaces mquestion_result, so the returned array and the
	 * list stay aligned index for index.
	 */
	private String[] GetListArray() {
		Question_resultDAO qr = new Question_resultDAO(this);
		mquestion_result = qr
				.Question_resultQuery("select * from question_Result");
		String[] str = new String[mquestion_result.size()];

		for (int i = 0; i < mquestion_result.size(); i++) {
			Question_result rlt = mquestion_result.get(i);
			str[i] = rlt.getQuestion();
		}
		return str;
	}

	private Object[] typeof(Object object) {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.ret_submit_button:
			String StrValue = getview();
			// getview shows its own message and returns "" when any check fails, so nothing is
			// sent in that case.
			if(!StrValue.equals("")) {
				ApiClient.RequestCommand("getPaypass", StrValue, this, this, "");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			// Back closes the screen through AppManager, and the superclass handler is not called
			// for this key.
			AppManager.getAppManager().finishActivity(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		mpostion = arg2;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	public class getQA implements ApiClient.ClientCallback {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			LinkedTreeMap<String, Object> hash = ResultBo.getDatamap();
			// Gson stores JSON numbers in a LinkedTreeMap as Double, so a status of 0 arrives as
			// "0.0" and is parsed through Double before casting to int.
			int status = (int) Double.parseDouble(hash.get("status").toString());
			if (status == 0) {
				String value = hash.get("datas").toString();
				List<Question_result> result = Question_result.parselist(value);
				Question_resultDAO dao = new Question_resultDAO(
						User_account_Ret_Payment_Password_Activity.this);
				// The fetched questions are saved locally. The spinner is rebuilt only if it was
				// built from an empty table, so an existing list keeps its entries until the next
				// opening.
				dao.AddList(result);
				if (mquestion_result.isEmpty()) {
					Addquestion();
				}
			} else {
				String Value = hash.get("error").toString();
				utils.ShowMessage(Value,
						User_account_Ret_Payment_Password_Activity.this);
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
			return "getQA";
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
	       // The screen closes only on a successful reply; failures and errors leave it open
	       // without a message.
	       if(ResultBo.IsSuceess()){
	    	   AppManager.getAppManager().finishActivity(this); 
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
		return "getPass";
	}
}
