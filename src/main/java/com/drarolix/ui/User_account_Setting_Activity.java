/*
 * Builds the account page: a header with name, avatar, level, stone count and sex, and a
 * swipe-to-delete list of favourite game roles. tabChange decides where data comes from: with no
 * usable network it rebuilds the list from the User_InfoDAO cache, otherwise it requests
 * "getMyStoneNum". The first success of that request stores the user object and then requests
 * "getMyFavGameList", whose callback caches the list and passes it to setData; later successes
 * only push the object to the adapter. Deleting a role stores the swiped position, opens a confirm
 * dialog with request code 61, and onActivityResult then runs CheckIndex, which sends "delFavGame"
 * and re-caches the trimmed list. Header and button clicks go through onClick, either to other
 * activities or to requests whose callbacks choose the screen.
 */
package com.drarolix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.images.ManageImage;
import com.drarolix.adapter.User_account_listApapter;
import com.drarolix.bo.Excute_QueryPayPassSetting_Set;
import com.drarolix.bo.User_dataBO;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.param.dao.User_InfoDAO;
import com.drarolix.ui.base.AppActivity;
import com.drarolix.ui.game.Bindmemberid_Activity;
import com.drarolix.ui.game.Game_Pk_Mygames_Activity;
import com.drarolix.ui.game.Game_Pk_Pinlun_Activity;
import com.drarolix.ui.game.Game_Pk_Select_Server_Activity;
import com.drarolix.ui.game.Game_Pk_Set_Activity;
import com.drarolix.ui.game.Game_Pk_Times_Activity;
import com.drarolix.ui.game.Getisbindcer_Activity;
import com.drarolix.ui.game.My_Bar_Activity;
import com.drarolix.ui.game.Mycollection_Activity;
import com.drarolix.ui.game.Mycollection_m_Activity;
import com.drarolix.ui.game.None_fighter_register_Activity;
import com.drarolix.ui.game.Teaminfo_My_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClient.ClientCallback;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener, so every view registered in findview and setData is dispatched
 * by the single switch in onClick.
 */
public class User_account_Setting_Activity extends AppActivity implements OnClickListener {
	private RelativeLayout usermoney, userbill;
	private LinearLayout my_team_line;
	private LinearLayout  linelayout_ss,AccountName_rl1;

	private TextView mAccountName_caption,level_tv,tv_number,text_details;

	private RelativeLayout btn_ones, btn_twos, btn_threes, btn_fours;
	private LayoutInflater mInflater;
	private ImageView imgeseting,imge_sex;
	private CircleImageView mphoto;

	private SwipeMenuListView user_account_listView;
	private LinearLayout mygames_item_nogame,add_gamerole;
	private User_account_listApapter adapter;
	/**
	 * Holds the favourite-role array last received from "getMyFavGameList", or the adapter array
	 * after a deletion succeeds.
	 */
	private JSONArray jsonarry;
	/**
	 * Holds the role list read from the cache when tabChange finds no network; CheckIndex rebuilds
	 * its request array from it while netinfo is null.
	 */
	private JSONArray jsonarr;
	private ManageImage images;
	/**
	 * Holds the user object from the "getMyStoneNum" result; it is handed to the adapter and
	 * stored beside the roles on every cache write.
	 */
	private JSONObject gallery_json =null;
	/**
	 * True until the first "getMyStoneNum" success, so the favourite list is fetched only once and
	 * later results only refresh the adapter.
	 */
	private boolean isfirst = true;
	/**
	 * Set on each tabChange; CheckIndex treats null as offline and reads from jsonarr instead of
	 * the adapter.
	 */
	private NetworkInfo netinfo;
	/**
	 * Handles "getMyStoneNum", which tabChange sends and onActivityResult sends after request code
	 * 110.
	 */
	private ClientCallback CallBack = new ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			// 用户信息
			try {
				gallery_json=ResultBo.getJSONObject();
				// On the first result the adapter does not exist yet, so the list is requested and
				// setData builds the adapter; afterwards the existing adapter receives the new
				// object.
				if (isfirst == true) {
					Excued_Command();// 首次获取收藏的游戏列表
				} else {
					if (gallery_json != null&&adapter!=null) {
						adapter.changeData(gallery_json);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared outside the try, so a failure on the first result still stops the favourite
			// list from being requested again.
			isfirst = false;
			// The result is given to CommonValue before ShowUserInfo, which reads every header
			// value through CommonValue.GetDatasByKey.
			CommonValue.updateViewToData(User_account_Setting_Activity.this,ResultBo);
			ShowUserInfo();
		}

		@Override
		public void onFailure(String message) {

		}

		@Override
		public void onError(Exception e) {

		}

		@Override
		public String getCommand() {

			return null;
		}
	};

	/**
	 * Created in findview; it stays null until onCreate has run, which is why tabChange checks it
	 * before reading the cache.
	 */
	private User_InfoDAO save_userdata = null;
	private User_dataBO user_databo =new User_dataBO(this);

	private boolean isConnected = true;
	private boolean isavisiable = true;
	/**
	 * Reports the page's session start and end to Umeng analytics.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Runs when this tab is selected and refreshes the page from the network or, failing that,
	 * from the cache.
	 */
	@Override
	public void tabChange(String value) {
		super.tabChange(value);
		try {
			ConnectivityManager nw = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			netinfo = nw.getActiveNetworkInfo();

			// A null active network means offline: the list is rebuilt from the cached "roledata"
			// and "userdata" strings, and the network request is skipped.
			if (netinfo == null) {
				if (save_userdata != null) {
					Map<String, String> map = save_userdata.getjson();
					// A missing or malformed cache entry makes this parse throw, and the catch
					// below then leaves the list unchanged.
					jsonarr = new JSONArray(map.get("roledata"));
					JSONObject jsonob = new JSONObject(map.get("userdata"));
					setData(jsonarr, jsonob);
				}
				return;
			}

			isConnected = netinfo.isConnected();
			isavisiable = netinfo.isAvailable();
			// A network that exists but is not connected falls back to the cache in the same way.
			if (!isConnected)
			{
				if (save_userdata != null) {
					Map<String, String> map = save_userdata.getjson();
					jsonarr = new JSONArray(map.get("roledata"));
					JSONObject jsonob = new JSONObject(map.get("userdata"));
					setData(jsonarr, jsonob);
				}
			} else {
				// 调用后台接口获取用户信息；
				ApiClientInBackgroud.RequestCommand("getMyStoneNum", "", CallBack, this, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Request code 61 comes from the delete confirmation in setData, 110 from the server-selection
	 * screen opened in onClick, and 112 returns one new role as a JSON string.
	 */
	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == 61 && resultCode == RESULT_OK) {
				CheckIndex();
			}
			if (requestCode == 110 && resultCode == RESULT_OK) {
				// After a role is added both the user data and the favourite list are requested
				// again, because the list comes only from a fresh "getMyFavGameList".
				ApiClientInBackgroud.RequestCommand("getMyStoneNum", "", CallBack, this, "");
				Excued_Command();
			}
			if (requestCode == 112 && resultCode == RESULT_OK) {
				String valuestr = data.getStringExtra("valuestr");
				if (valuestr != null && !valuestr.equals("")) {
					try {
						JSONObject jsono = new JSONObject(valuestr);
						JSONArray myarr =adapter.getJSONArray();
						// The adapter array ends with an empty-string element, so it is removed,
						// the new role appended and the empty string put back. For example, a
						// length-3 array becomes length 2, then length 4, with the new role third.
						JSONArray arr = utils.JSONArrayRemove(myarr, myarr.length() - 1);
						arr.put(jsono);
						arr.put("");
						adapter.NotifyData(arr);
						// The updated list is cached at once, so the offline path of tabChange
						// sees the added role.
						delet_add_arr(arr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
	  }

	/**
	 * Clears the gallery container and inflates one small image view per entry, loading each
	 * entry's "igamelogo" URL through images, which ShowUserInfo creates.
	 */
	private void BindData(JSONArray jsonArray) {
		try {
			if (jsonArray != null) {
				LinearLayout mGallery = (LinearLayout) findViewById(R.id.id_gallery);
				mGallery.removeAllViews();
				for (int i = 0; i < jsonArray.length(); i++) {
					String urls = jsonArray.getJSONObject(i).getString("igamelogo");
					View view = mInflater.inflate(R.layout.activity_index_gallery_small_item, mGallery, false);
					ImageView img = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
					images.download(urls, img);
					img.setFocusable(false);
					view.setFocusable(false);
					mGallery.addView(view);
					mGallery.setFocusable(false);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// findview runs only after setContentView, because every findViewById call depends on
			// the inflated layout.
			setContentView(R.layout.user_account__setting_ac);

			findview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void findview() {

		// Gives the cache object this activity as its context; tabChange and delet_add_arr both
		// use it.
		save_userdata = new User_InfoDAO(this);
		mygames_item_nogame = (LinearLayout) findViewById(R.id.mygames_item_nogame);
		user_account_listView = (SwipeMenuListView) findViewById(R.id.user_account_listView);
		add_gamerole = (LinearLayout) findViewById(R.id.add_gamerole);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		usermoney = (RelativeLayout) findViewById(R.id.usermoney);//金币
		userbill = (RelativeLayout) findViewById(R.id.userbill);//账单
		AccountName_rl1 = (LinearLayout) findViewById(R.id.AccountName_rl1);
		level_tv=(TextView)findViewById(R.id.level_tv);//等级
		tv_number=(TextView)findViewById(R.id.tv_number);//龙石
		text_details= (TextView) findViewById(R.id.text_details);//充值龙石
		// add_gamerole gets its click listener in setData, not here, so it only responds once a
		// list has been built.
		text_details.setOnClickListener(this);

		linelayout_ss= (LinearLayout) findViewById(R.id.linelayout_ss);//收藏
		linelayout_ss.setOnClickListener(this);
		mAccountName_caption = (TextView) findViewById(R.id.AccountName_caption);//用户名
		btn_ones = (RelativeLayout) findViewById(R.id.btn_ones);
		btn_twos = (RelativeLayout) findViewById(R.id.btn_twos);
		btn_threes = (RelativeLayout) findViewById(R.id.btn_threes);
		btn_fours = (RelativeLayout) findViewById(R.id.btn_fours);
		imgeseting = (ImageView) findViewById(R.id.imgeseting);//设置
		imgeseting.setOnClickListener(this);
		my_team_line= (LinearLayout) findViewById(R.id.my_team_line);
		my_team_line.setOnClickListener(this);
		imge_sex=(ImageView) findViewById(R.id.imgsex);//性别
		btn_ones.setOnClickListener(this);
		btn_twos.setOnClickListener(this);
		btn_threes.setOnClickListener(this);
		btn_fours.setOnClickListener(this);
		usermoney.setOnClickListener(this);
		userbill.setOnClickListener(this);
		level_tv.setOnClickListener(this);
		AccountName_rl1.setOnClickListener(this);

		mphoto = (CircleImageView) findViewById(R.id.photo_picture);
		mphoto.setOnClickListener(this);//头像设置
		tv_number.setOnClickListener(this);//获取龙石
	}

	/****
	 * 头部页面显示数据
	 */
	private void ShowUserInfo() {
		try {
			// Falls back to the account user name whenever the "nick" value is null or empty.
			CommandResultBo bo = CommonValue.GetUserInfo(this);//获取登录信息
			String usename = bo.GetLocalUserName(this);//账号用户名
			String nick = CommonValue.GetDatasByKey("nick");//获取昵称
			
			if(nick!=null && !nick.equals(""))
				mAccountName_caption.setText(nick);//如果昵称有内容，显示昵称
			else
				mAccountName_caption.setText(usename);


			// Makes a new image loader on each refresh; BindData also uses this field.
			images = new ManageImage(this);
			String url = CommonValue.GetDatasByKey("ilogo");//头像
			images.download(url, mphoto);

			url = CommonValue.GetDatasByKey("level");//等级level
			level_tv.setText(url);

			url = CommonValue.GetDatasByKey("istone");//龙石istone
			// The stone count is shown with the "龙石" unit appended to the raw stored value.
			tv_number.setText(url+"龙石");

			imge_sex.setImageResource(utils.getSexId(CommonValue.GetDatasByKey("sex")));//性别imge_sex
			} catch (Exception e) {
					e.printStackTrace();
            }
	}

		/**
		 * Dispatches by view id. Most cases open another activity directly, while the team and
		 * bill cases first send a request and let its callback pick the screen.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.add_gamerole:
					// Request code 110 makes onActivityResult reload both the user data and the
					// favourite list when a role is added.
					Game_Pk_Select_Server_Activity.NewInstance(this, 110);
					break;

				case R.id.PaymentPassWord_rl:
					Excute_QueryPayPassSetting_Set.Excute(this);
					break;

				case R.id.tab_4:
					User_account_Recharge.NewInstance(context);
					break;

				case R.id.photo_picture:
				// The avatar and the name row fall through to the same edit screen.
				case R.id.AccountName_rl1:
					User_account_edit_Activity.NewInstance(this);
					break;

				case R.id.tv_number://获取龙石
					    Web_Browse.OpenUrl("http://app.example/index.php?m=frame&a=index&door=longshi", "怎么获取龙石", this);
					break;

				case R.id.mygames_item_nogame:
					Game_Pk_Select_Server_Activity.NewInstance(this, 110);
					break;

				case R.id.user_password_modify_rl:
					Intent intent = new Intent(this, user_account_payment_password_modify_Activity.class);
					startActivity(intent);
					break;

				case R.id.imgeseting://游戏设置
					Game_Pk_Set_Activity.NewInstance(this);
					break;

				case R.id.level_tv://等级level
					Web_Browse.OpenUrl("http://app.example/index.php?m=frame&a=index&door=level", "龙石等级", this);
					break;

				case R.id.text_details://充值龙石
					Topup_recharge_Activity.NewInstance(this,"Stone_Type","","","");
					break;

				case R.id.my_team_line://我的队伍
					// The screen is chosen in my_team_lineCallBack once the server returns a
					// status.
					ApiClient.RequestCommand("myteam", "", my_team_lineCallBack, this, "");
					break;

				case R.id.linelayout_ss://收藏
					Mycollection_Activity.NewInstance(this,"2");
                    break;

				case R.id.btn_threes:
					Mycollection_m_Activity.NewInstance(this);
				    break;

				case R.id.btn_twos:
					Game_Pk_Pinlun_Activity.NewInstance(this);
					break;

				case R.id.usermoney://金币
					My_Bar_Activity.NewInstance(this);
					break;

				case R.id.btn_ones:
					Game_Pk_Times_Activity.NewInstance(this);
					break;

				case R.id.userbill://账单
					// The bill row opens no screen directly; GetIsBindCer decides which binding
					// screen to show.
					ApiClient.RequestCommand("GetIsBindCer", "", GetIsBindCer, this, "");
					break;

				case R.id.btn_fours:
					Game_Pk_Mygames_Activity.NewInstance(this);
					break;

				default:
					break;
			}

		}

	/**
	 * Sent in the background; mCallBack receives the list and builds the adapter through setData.
	 */
	private void Excued_Command() {
		ApiClientInBackgroud.RequestCommand("getMyFavGameList", "", mCallBack, this, "");
	}

	/**
	 * Rebuilds the adapter from the role array and user object on each call, then attaches a
	 * one-item swipe menu whose delete item asks for confirmation.
	 */
	private void setData(JSONArray jsonarry, JSONObject gallery_json) {

			add_gamerole.setOnClickListener(this);
			SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// A new adapter replaces any previous one, so the adapter array read later by
		// onActivityResult and CheckIndex always comes from this call.
		adapter = new User_account_listApapter(this, jsonarry, gallery_json);

		// Any exception thrown while measuring sample rows is caught here, so setAdapter below
		// still runs.
		try {
			// 获得每条的高度
			View view0 = adapter.getView(0, null, user_account_listView);
			view0.measure(0, 0);

			int itemone_height = view0.getMeasuredHeight();

			// 获得每条的高度
			View view1 = adapter.getView(1, null, user_account_listView);
			view1.measure(0, 0);

			int q = view1.getMeasuredHeight();

			// 获得每条的高度
			View view2 = adapter.getView(jsonarry.length(), null, user_account_listView);
			view2.measure(0, 0);

			int itemlast_height = view2.getMeasuredHeight();

			LinearLayout.LayoutParams mparm = new LinearLayout.LayoutParams(-1,
					itemone_height + itemlast_height * 2 + (adapter.getCount() - 2) * q + adapter.getCount() * 24);

		} catch (Exception e) {
			e.printStackTrace();
		}

		user_account_listView.setAdapter(adapter);
		// set creator
		user_account_listView.setMenuCreator(creator);

		// listener item click event
		user_account_listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The swiped row is stored in a field because the deletion only runs later, when
				// onActivityResult gets request code 61.
				User_account_Setting_Activity.this.position = position;
				switch (index) {
				case 0:

					Confirm_Dialog_Result.NewInstance(User_account_Setting_Activity.this, "确认要删除该角色吗?", 61);
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Index of the swiped row in the adapter array; CheckIndex reads element position - 1 of its
	 * trimmed array and later removes element position from the adapter array.
	 */
	private int position = 0;

	/**
	 * Deletes the role at the stored position. The request payload is built from element position
	 * - 1 of the role list without the leading placeholder; on success element position is removed
	 * from the adapter array.
	 */
	private void CheckIndex() {
		JSONObject json = new JSONObject();
		JSONArray jarr = new JSONArray();
		// Offline, the array is rebuilt from the cached role list. Online, the adapter array is
		// used without its leading placeholder.
		if (netinfo == null) {
			for (int i = 0; i < jsonarr.length(); i++) {
				try {
					jarr.put(jsonarr.getJSONObject(i));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			jarr.put("");
		}// 判断无网络
		else {
			jarr = utils.JSONArrayRemove(adapter.getJSONArray(), 0);
		}
		try {
			// Example: position 2 reads element 1. Offline that is the second cached role; online
			// it is adapter element 2, since element 0 was removed above.
			JSONObject jsons = jarr.getJSONObject(position - 1);
			if (!jsons.isNull("igame")) {
				json.put("igame", jarr.getJSONObject(position - 1).getString("igame"));
			}
			// The server receives the zero-based index into the trimmed list, not the adapter
			// position.
			json.put("pos", String.valueOf(position - 1));
			if (!jsons.isNull("igamequ")) {
				json.put("igamequ", jsons.getString("igamequ"));
			}
			if (!jsons.isNull("igamesrv")) {
				json.put("igamesrv", jsons.getString("igamesrv"));
			}
			if (!jsons.isNull("isrv")) {
				// The cached field names are sent under other keys: "isrv" as "ssrv" and
				// "rolename" as "srole".
				json.put("ssrv", jarr.getJSONObject(position - 1).getString("isrv"));
			}
			if (!jsons.isNull("rolename")) {
				json.put("srole", jarr.getJSONObject(position - 1).getString("rolename"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		ClientCallback mmCallBack = new ClientCallback() {

			@Override
			public void onSuccess(CommandResultBo ResultBo) {
				// The local list changes only after the server reports success, so a failed delete
				// leaves the adapter and the cache as they were.
				if (ResultBo.IsSuceess()) {
					jsonarry = adapter.getJSONArray();
					jsonarry = utils.JSONArrayRemove(jsonarry, position);// 移除不需要的那项
					adapter.NotifyData(jsonarry);
					delet_add_arr(jsonarry);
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
				return null;
			}
		};
		try {
			ApiClient.RequestCommand("delFavGame", json.toString(), mmCallBack, this, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes the adapter array to the cache without its first and last elements. For example,
	 * length 4 stores elements 1 and 2.
	 */
	private void delet_add_arr(JSONArray jsonarr) {
		JSONArray new_arr = new JSONArray();

		for (int i = 1; i < jsonarr.length() - 1; i++) {
			try {
				// An element that is not a JSON object throws here and is only skipped; the
				// remaining elements are still copied.
				new_arr.put(jsonarr.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		save_userdata.insertTable(new_arr, gallery_json);
	}


	/**
	 * Converts density-independent pixels to pixels and truncates; for example, 90 dp at density
	 * 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}



	/**
	 * Handles "GetIsBindCer" from the bill row: datatype "2" opens Getisbindcer_Activity with the
	 * returned data, and any other value opens the member-binding screen.
	 */
	ClientCallback GetIsBindCer = new ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {
					JSONObject json = ResultBo.getDataJSONObject();
					// getString throws when "cerid" is missing, so such a response opens neither
					// screen.
					String cerid = json.getString("cerid");
					if (json.getString("datatype").equals("2")) {
						Getisbindcer_Activity.NewInstance(User_account_Setting_Activity.this, json.toString());
					} else

						Bindmemberid_Activity.NewInstance(User_account_Setting_Activity.this);
				} catch (JSONException e) {
					e.printStackTrace();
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
			return null;
		}
	};

	/**
	 * On success opens My_Bar_Activity with the whole result object serialised as a string.
	 */
	ClientCallback GetMyFavBars = new ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {

					JSONObject json = ResultBo.getOldJSONObject();

					My_Bar_Activity.NewInstance(User_account_Setting_Activity.this, json.toString());

				} catch (JSONException e) {
					e.printStackTrace();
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
			return null;
		}
	};

	ClientCallback my_team_lineCallBack = new ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {
					JSONObject jsonOB = ResultBo.getDataJSONObject();
					// Status 0 opens the player's team information; any other status opens the
					// registration screen.
					int status = jsonOB.getInt("status");
					if (status == 0) {
						Teaminfo_My_Activity.NewInstance(User_account_Setting_Activity.this);
					} else {
						None_fighter_register_Activity.NewInstance(User_account_Setting_Activity.this);
					}

				} catch (JSONException e) {
					e.printStackTrace();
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
			return null;
		}
	};


	/**
	 * Receives "getMyFavGameList". The "datas" array is cached before it is shown, so the offline
	 * path reads the same list.
	 */
	ClientCallback mCallBack = new ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {

			try {
					jsonarry = ResultBo.getJSONArray("datas");

					save_userdata.insertTable(jsonarry, gallery_json);

					// Hides the empty-list placeholder and the add button and shows the list; a
					// response without "datas" throws before this, so the views stay as they were.
					mygames_item_nogame.setVisibility(View.GONE);
					user_account_listView.setVisibility(View.VISIBLE);
					add_gamerole.setVisibility(View.GONE);
					setData(jsonarry, gallery_json);
			} catch (JSONException e) {
				e.printStackTrace();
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
			return null;
		}
	};
}
