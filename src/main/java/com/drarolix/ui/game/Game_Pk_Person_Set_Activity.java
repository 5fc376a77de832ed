/*
 * Settings menu whose five rows each open one account-security step: profile editing, login
 * password change, password-protection setup, password-protection change, and the payment-password
 * step run by Excute_QueryPayPassSetting_Set. Rows one to four only start activities; the fifth
 * hands off to that helper with this activity as context. Back keys and back views close the page
 * through AppManager.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.bo.Excute_QueryPayPassSetting_Set;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.Password_protection_modify_Activity;
import com.drarolix.ui.Password_protection_setting_Edit_Activity;
import com.drarolix.ui.R;
import com.drarolix.ui.User_account_edit_Activity;
import com.drarolix.ui.user_account_password_modify_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

/**
 * 个人设置
 */
public class Game_Pk_Person_Set_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback {
	private ImageView mimg_back_page;// 返回
	private TextView mtxt_back_page;// 文本返回
	private RelativeLayout rl_one;// 用户资料
	private RelativeLayout rl_two;// 登录密码修改
	private RelativeLayout rl_three;// 密码保护设置
	private RelativeLayout rl_four;// 密码保护修改
	private RelativeLayout rl_five;// 支付密码设置


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pk_person_set);
		findview();
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		rl_three = (RelativeLayout) findViewById(R.id.rl_three);
		rl_four = (RelativeLayout) findViewById(R.id.rl_four);
		rl_five = (RelativeLayout) findViewById(R.id.rl_five);
		rl_one.setOnClickListener(this);
		rl_two.setOnClickListener(this);
		rl_three.setOnClickListener(this);
		rl_four.setOnClickListener(this);
		rl_five.setOnClickListener(this);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
	}

	/**
	 * CommandToJason:(命令转换为字符串)
	 */
	private String CommandToJason() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("BillID", "OrdID");
		return utils.toJson(map);
	}

	/**
	 * NewInstance:(启动Activity)
	 */
	public static void NewInstance(Context context) {

		Intent intent = new Intent(context, Game_Pk_Person_Set_Activity.class);
		context.startActivity(intent);
	}

	/**
	 * BindData:(绘制数据)
	 */
	private void BindData(CommandResultBo ResultBo) {

	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			BindData(ResultBo);
		}
	}

	@Override
	public void onFailure(String Error) {

	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public String getCommand() {
		return "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled by AppManager.finishActivity and returns without calling super, matching
		// the back views in onClick.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to one destination; ids not listed fall to default and do nothing.
		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.rl_one:
			// Profile editing starts through that screen's own NewInstance helper, while rows two
			// to four build their intents here.
			User_account_edit_Activity.NewInstance(this);
			break;
		case R.id.rl_two:
			Intent intent2 = new Intent(this, user_account_password_modify_Activity.class);
			startActivity(intent2);
			break;
		case R.id.rl_three:
			Intent intent3 = new Intent(this, Password_protection_setting_Edit_Activity.class);
			startActivity(intent3);
			break;
		case R.id.rl_four:
			Intent intent4 = new Intent(this, Password_protection_modify_Activity.class);
			startActivity(intent4);
			break;
		case R.id.rl_five:
			// No intent is built here; the helper receives this activity, and nothing in this
			// class waits for a result from it.
			Excute_QueryPayPassSetting_Set.Excute(this);
			break;

		default:
			break;
		}
	}
}
