/*
 * Password-reset screen where the user enters the account, picks a security question, answers it
 * and types a new password twice, then sends a "getPass" request. On creation the spinner is
 * filled at once from the questions stored in the local question_Result table. At the same time a
 * "getQA" request is sent with the inner getQA class as its callback. getQA saves the returned
 * questions through Question_resultDAO and refills the spinner only when the earlier local load
 * found none. The spinner's listener keeps the selected position in mpostion, which getview uses
 * to pick the question id for the request.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.param.dao.Question_resultDAO;
import com.drarolix.param.model.Question_result;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.drarolix.view.EditTextClear;

import java.util.HashMap;
import java.util.List;

import tools.MD5Util;

public class User_account_Ret_Password_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {

	private TextView mTxt_back_page;// 返回
	private Spinner mdownlist_question;// 问题列表
	private TextView mRet_submit_button;// 提交
	private EditTextClear mPaymentPassWord_value, musername_value,
			mPaymentPassWord_value_new = null;// 密码
	private EditTextClear mtxt_answer_value;
	/**
	 * Static, so the position and the question list are shared by every instance of this screen
	 * and outlive it; getview reads both.
	 */
	private static int mpostion = 0;
	private static List<Question_result> mquestion_result;// 问题列表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 程序管理类
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.user_account_ret_password_ac);
		findview();
		// mquestion_result is loaded before the getQA request is sent, so the callback's isEmpty
		// check and getview find a list rather than null.
		Addquestion();// 添加到List
		// 问题列表
		ApiClient.RequestCommand("getQA", "", new getQA(), this, "");
	}

	private void findview() {
		mTxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mRet_submit_button = (TextView) findViewById(R.id.ret_submit_button);
		musername_value = (EditTextClear) findViewById(R.id.username_value);
		mdownlist_question = (Spinner) findViewById(R.id.downlist_question);
		mdownlist_question
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Stores only the position; getview maps it back to a question through
						// mquestion_result, whose order matches the spinner entries.
						mpostion = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		mdownlist_question.setVisibility(View.VISIBLE);

		mTxt_back_page.setOnClickListener(this);
		mRet_submit_button.setOnClickListener(this);
		mPaymentPassWord_value = (EditTextClear) findViewById(R.id.PaymentPassWord_value);
		mPaymentPassWord_value_new = (EditTextClear) findViewById(R.id.PaymentPassWord_value_new);
		mtxt_answer_value=(EditTextClear)findViewById(R.id.txt_answer_value);
	}

	/**
	 * Validates in this order: account format, the two new password fields equal, both password
	 * formats, then a usable question position. Each failure shows a message and returns the empty
	 * string, which onClick treats as "send nothing".
	 */
	private String getview() {
		// 账户
		if (utils.ValidateUserName(musername_value.getText().toString())) {
			HashMap<String, String> mData = new HashMap<String, String>();
			mData.put("username", musername_value.getText().toString());
			// 新密码
			String PasswordResult = mPaymentPassWord_value.getText().toString();
			String ConfirmPassword = mPaymentPassWord_value_new.getText()
					.toString();
			// 再次密码录入不一至
			if (!PasswordResult.equals(ConfirmPassword)) {
				utils.ShowMessage("二次密码录入不一致请再次录入.", this);
				return "";
			} else {
				// 密码验证
				if (!utils.ValidatePassword(PasswordResult)
						|| !utils.ValidatePassword(ConfirmPassword)) {
					utils.ShowMessage("密码非法,密码长度6-20之间", this);
					return "";
				} else if (mpostion >= mquestion_result.size()) {
					utils.ShowMessage("请选择密保问题", this);
					return "";
				} else {
					Question_result rst = mquestion_result.get(mpostion);
					// The request carries the question's id, not its spinner position or its text.
					String value = String.valueOf(rst.getId());
					// 问题
					mData.put("qOrder", value);
					// 回答
					mData.put("anaswer", mtxt_answer_value.getText().toString());
					// 新密码MD5
					mData.put("newPass", MD5Util.getMD5String(mPaymentPassWord_value
							.getText().toString()));
					return utils.toJson(mData);
				}
			}
		} else {
			utils.ShowMessage("帐户不合法,账户是长度在6-20之间的字母、数字、点与@的字符串", this);
			return "";
		}
	}

	private void Addquestion() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, GetListArray());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mdownlist_question.setAdapter(adapter);
	}

	private String[] GetListArray() {
		Question_resultDAO dao = new Question_resultDAO(this);
		// Replaces the static list with the rows now in the table. The spinner entries are built
		// from it in the same order, so a spinner position is also an index into this list.
		mquestion_result = dao
				.Question_resultQuery("select * from question_Result");
		String str[] = new String[mquestion_result.size()];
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.ret_submit_button:
			String StrValue = getview();
			if (!StrValue.equals("")) {
				// The fifth argument carries a text about the reset succeeding, while the other
				// requests in this screen pass the empty string.
				ApiClient.RequestCommand("getPass", StrValue, this, this,
						"重置登录密码成功。");
			}
			break;
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// On success the screen closes through AppManager; after a failed reply it stays open.
		if (ResultBo.IsSuceess()) {
			AppManager.getAppManager().finishActivity(this);
		}
	}

	@Override
	public void onFailure(String message) {

	}

	@Override
	public void onError(Exception ex) {

	}
	@Override
	public String getCommand() {
		return "getPass";
	}

	public class getQA implements ApiClient.ClientCallback {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			LinkedTreeMap<String, Object> hash = ResultBo
					.getDatamap();
			// The status is a number inside a Gson map, where Gson keeps it as a Double, so it is
			// parsed and truncated: "0.0" becomes 0.
			int status = (int) Double.parseDouble(hash.get("status")
					.toString());
			if (status == 0) {
				String value = hash.get("datas").toString();
				List<Question_result> result = Question_result
						.parselist(value);
				Question_resultDAO dao = new Question_resultDAO(
						User_account_Ret_Password_Activity.this);
				// The new questions are stored first, so Addquestion, which reads the table, can
				// see them.
				dao.AddList(result);
				// The spinner is rebuilt only if the first load found no questions; otherwise it
				// keeps its earlier entries until the screen builds it again.
				if (mquestion_result.isEmpty()) {
					Addquestion();
				}
			} else {
				// Any status other than 0 is shown to the user as the reply's "error" text.
				String Value = hash.get("error").toString();
				utils.ShowMessage(Value,
						User_account_Ret_Password_Activity.this);
			}
		}

		@Override
		public void onFailure(String message) {

		}

		@Override
		public void onError(Exception ex) {

		}
		@Override
		public String getCommand() {
			return "getQA";
		}

	}

}
