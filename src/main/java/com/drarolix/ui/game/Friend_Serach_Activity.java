/*
 * Shows a friend search screen that sends the typed nick as a searchFriend command and binds the
 * datas array of a successful reply to the list. The request can be fired by the keyboard's Done
 * action or by the search icon, and both build the same body through CommandToJason. ApiClient
 * reports back through the ClientCallback methods, where onSuccess passes the array to binddata.
 * The back icon, back text and hardware back key all close the activity through AppManager, which
 * it registers with in onCreate. Two item-action listeners, when invoked, open the PK start screen
 * or the add-friend screen with an item's JSON as a string.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.adapter.Game_pk_near_ItemAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.ui.game_pk_begin_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Friend_Serach_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {
	private TextView mtxt_back_page;
	private ImageView mimg_back_page;
	private RelativeLayout query_rl;
	private ImageView img_search;//搜索
	private ListView FavBar_listView;
	private TextView txt_ret_password;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets the close paths below use AppManager.finishActivity on this same
		// instance.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.friend_query);
		findview();
	}

	/**
	 * 初始化控件数据
	 */
	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		txt_ret_password = (TextView) findViewById(R.id.txt_ret_password);
		FavBar_listView = (ListView) findViewById(R.id.FavBar_listView);
		img_search = (ImageView) findViewById(R.id.img_search);
		query_rl = (RelativeLayout) findViewById(R.id.query_rl);
		
		//初始化搜索框
		txt_ret_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

							@Override
							public boolean onEditorAction(TextView v, int actionId,
									KeyEvent event) {
								// Only the Done action is handled and reported as consumed; any
								// other action returns false and is left to the editor's default
								// handling.
								boolean flag = false;
								// The soft keyboard is dismissed first, using the window token of
								// the view that fired the action, and then the same searchFriend
								// request as the search icon is sent.
								if (actionId == EditorInfo.IME_ACTION_DONE) {
									((InputMethodManager) v
											.getContext()
											.getSystemService(
													Context.INPUT_METHOD_SERVICE))
											.hideSoftInputFromWindow(
													v.getWindowToken(), 0);
									ApiClient.RequestCommand("searchFriend",
											CommandToJason(),
											Friend_Serach_Activity.this,
											Friend_Serach_Activity.this, "");
									flag = true;
								}
								return flag;
							}
						});
		
		img_search.setOnClickListener(this);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
	}

	// 数据绑定
	private void binddata(JSONArray jsonArray) {
		// getPutDistance is given the array, the key names iposx and iposy and the point from
		// CommonValue.getCenterPoint(); it runs before the adapter is built, so the adapter
		// receives the array after that call.
		utils.getPutDistance(jsonArray,"iposx","iposy",CommonValue.getCenterPoint());
		Search_FavBar_listView_list_Adapter adpter = new Search_FavBar_listView_list_Adapter(
				Friend_Serach_Activity.this, jsonArray);
		FavBar_listView.setAdapter(adpter);
	}

	/**
	 * Plain start with no extras and no result, since everything shown comes from the search
	 * response.
	 */
	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Friend_Serach_Activity.class);
		context.startActivity(intent);
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Only a successful result is bound; if reading datas throws JSONException, its message is
		// shown and the list keeps its previous adapter.
		if (ResultBo.IsSuceess()) {
			try {
				binddata(ResultBo.getJSONArray("datas"));
			} catch (JSONException e) {
				utils.ShowMessage(e.getMessage(), this);
			}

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
		return "";
	}

	/** 监听返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity via AppManager and returns false, so the key is not reported
		// as handled; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 构造按昵称搜索好友的请求参数
	 * 
	 * @return
	 */
	private String CommandToJason() {
		// The field is read at call time, so both search triggers send whatever text is in it when
		// they fire.
		HashMap<String, String> command = new HashMap<String, String>();
		command.put("nick", txt_ret_password.getText().toString());

		return utils.toJson(command);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(Friend_Serach_Activity.this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(Friend_Serach_Activity.this);
			break;
		// Uses the same command name and body builder as the Done action, so the two triggers send
		// identical requests.
		case R.id.img_search:
			// 搜索好友
						ApiClient.RequestCommand("searchFriend",CommandToJason(),this,this, "");
			break;
		
		default:
			break;
		}
	}
	//PK
	private Game_pk_near_ItemAdapter.OnItemActionListener mPkBegin = new Game_pk_near_ItemAdapter.OnItemActionListener() {

		@Override
		public void OnItemAction(JSONObject json) {
			// An exception while opening the PK screen is printed and the current screen stays as
			// it is.
			try {
				game_pk_begin_Activity.NewInstance(Friend_Serach_Activity.this,
						json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	//添加好友
	private Game_pk_near_ItemAdapter.OnItemActionListener mAddFriend = new Game_pk_near_ItemAdapter.OnItemActionListener() {

		@Override
		public void OnItemAction(JSONObject json) {
			// Unlike the PK listener, an exception here is not caught.
			Game_Pk_Add_friend_Activity.NewInstance(Friend_Serach_Activity.this,
					json.toString());
		}
	};
}
