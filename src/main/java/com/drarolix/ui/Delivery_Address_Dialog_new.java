/*
 * Collects the delivery details needed to redeem one item, in one of three forms picked by the
 * "type" extra: "wangfei" (choose a bar from favourite, nearby or searched bars), "qb" (a QQ
 * number typed twice) or "lol" (an account typed twice plus a game server). onCreate reads the
 * extras, findview wires the shared controls, and judgeType shows one panel and starts its server
 * request, whose ApiClient callback fills the panel. The confirm button stays unclickable until
 * onTextChanged accepts the inputs. Pressing it sends "exchangegoods" directly for qb and lol. For
 * wangfei it first calls Excute_GetLocalCerID, and TcpOnSuccess sends the exchange only when the
 * reply carries Code "0".
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.drarolix.adapter.Net_Cast_Adapter;
import com.drarolix.adapter.Spinner_Adapter;
import com.drarolix.bo.Excute_GetLocalCerID;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.tcp.Communication;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.AppManager;
import com.drarolix.util.DistanceUtil;
import com.drarolix.util.utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Delivery_Address_Dialog_new extends Activity implements View.OnClickListener, TextWatcher,
		Communication.TcpCallback, Excute_GetLocalCerID.IGetCard {
	private LinearLayout qq_delivery_dailog;
	private LinearLayout lol_delivery_dailog;
	private LinearLayout net_cast_delivery_dailog;
	private String goodsid = "";
	private String type = "";
	private TextView title_tv;
	private TextView entrue_btn;
	private RelativeLayout dialog_return;
	private EditText QQ_input;
	private EditText QQ_input_again;
	private EditText lol_input;
	private EditText lol_input_again;
	private Spinner lol_location_spinner;
	private AutoCompleteTextView Auto_complete_textView;
	/**
	 * Full favourites response, rebuilt from the GetMyFavBars reply; binddata reads its "datas"
	 * array.
	 */
	private JSONObject json_Favbar = null;// 常用网吧的json对象集合
	/**
	 * Bars behind the five slots: favourites first, then nearby bars appended by nearbarcallback;
	 * addview shows the first five.
	 */
	private JSONArray lastjsonArray = null;// 常用网吧的集合
	private ListView net_cast_listview;
	private Net_Cast_Adapter adapter = null;
	private LinearLayout add_linear;
	/**
	 * rlar, tvarr and imgarr are parallel lists built only in Wangfeivalue, so index i in each is
	 * the same slot row; they stay null for qb and lol.
	 */
	List<RelativeLayout> rlar = null;
	private RelativeLayout rl1;
	private RelativeLayout rl2;
	private RelativeLayout rl3;
	private RelativeLayout rl4;
	private RelativeLayout rl5;
	List<TextView> tvarr = null;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	List<ImageView> imgarr = null;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;
	/**
	 * Number of slots addview filled, at most 5; the slot click loops only touch indices below it.
	 */
	int lengtharr = 0;
	private String searchkeyword = "";
	private EditText wangfei_input;
	private ImageView img_search;
	/**
	 * Stays true unless the favourites reply's "datas" is not a JSONArray; decides whether nearby
	 * results are merged into lastjsonArray or replace it.
	 */
	private boolean ishaveFrabar = true;
	/**
	 * Chosen game server name, first set to the first server in the reply, then to each spinner
	 * pick; empty keeps the lol confirm disabled.
	 */
	private String gamesrvqu = "";
	private HashMap<String, String> bar_info = null;
	/**
	 * Selected bar id; null or empty means no bar is chosen, which keeps the wangfei confirm
	 * disabled.
	 */
	private String barid;
	private String barname;
	String Code;

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause to be called as a pair.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * findview must run before judgeType, because judgeType uses title_tv and the panels that
	 * findview looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		this.setContentView(R.layout.activity_delivery__address__dialog_new);
		Intent intent = this.getIntent();
		goodsid = intent.getStringExtra("goodsid");
		type = intent.getStringExtra("type");
		findview();
		judgeType();
	}

	/**
	 * Opens the dialog with request code 118, so the caller receives RESULT_OK after a successful
	 * exchange. If "id" is missing, the exception also skips the "type" extra.
	 */
	public static void NewInstance(final Activity context, JSONObject json) {
		Intent intent = new Intent(context, Delivery_Address_Dialog_new.class);
		try {
			intent.putExtra("goodsid", json.getString("id"));
			intent.putExtra("type", json.getString("type"));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		context.startActivityForResult(intent, 118);
	}

	private void findview() {
		qq_delivery_dailog = (LinearLayout) this.findViewById(R.id.qq_delivery_dailog);
		lol_delivery_dailog = (LinearLayout) this.findViewById(R.id.lol_delivery_dailog);
		net_cast_delivery_dailog = (LinearLayout) this.findViewById(R.id.net_cast_delivery_dailog);
		title_tv = (TextView) this.findViewById(R.id.title_tv);
		entrue_btn = (TextView) this.findViewById(R.id.entrue_btn);
		dialog_return = (RelativeLayout) this.findViewById(R.id.dialog_return);
		dialog_return.setOnClickListener(this);
		entrue_btn.setOnClickListener(this);
		// Disabled from the start; only onTextChanged turns it back on.
		entrue_btn.setClickable(false);
	}

	/**
	 * Any other type value changes no panel and starts no request. The title and panel follow the
	 * chosen type.
	 */
	private void judgeType() {
		if (type.equals("wangfei")) {
			qq_delivery_dailog.setVisibility(View.GONE);
			lol_delivery_dailog.setVisibility(View.GONE);
			net_cast_delivery_dailog.setVisibility(View.VISIBLE);
			title_tv.setText("请选择兑换网费的网吧");
			Wangfeivalue();
		} else if (type.equals("qb")) {
			qq_delivery_dailog.setVisibility(View.VISIBLE);
			lol_delivery_dailog.setVisibility(View.GONE);
			net_cast_delivery_dailog.setVisibility(View.GONE);
			title_tv.setText("请填写收货信息");
			QBvalue();
		} else if (type.equals("lol")) {
			qq_delivery_dailog.setVisibility(View.GONE);
			lol_delivery_dailog.setVisibility(View.VISIBLE);
			net_cast_delivery_dailog.setVisibility(View.GONE);
			title_tv.setText("请填写收货信息");
			LOLvalue();
		}
	}

	/**
	 * Handles the "exchangegoods" reply. Success sets RESULT_OK before finishing so the caller
	 * sees it; failure finishes without a result. onFailure and onError do nothing, so the dialog
	 * stays open.
	 */
	ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {

		@Override
		public String getCommand() {

			return null;
		}

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			boolean iucess = ResultBo.IsSuceess();
			if (iucess) { // 成功
				utils.ShowMessage("恭喜您，兑换成功！", Delivery_Address_Dialog_new.this);
				setResult(RESULT_OK);
				AppManager.getAppManager().finishActivity(Delivery_Address_Dialog_new.this);
			} else {// 失败
				utils.ShowMessage("对不起，兑换失败！", Delivery_Address_Dialog_new.this);
				AppManager.getAppManager().finishActivity(Delivery_Address_Dialog_new.this);
			}
		}

		@Override
		public void onFailure(String message) {

		}

		@Override
		public void onError(Exception e) {

		}
	};

	/**
	 * Each form fills only its own arguments and leaves the rest empty: qb passes the QQ number,
	 * lol passes the account and server, wangfei passes bar id and name.
	 */
	private void Excute_Command(String qq, String area, String barid, String barname) {
		ApiClient.RequestCommand("exchangegoods", StrtoJson(qq, area, barid, barname), CallBack, this, "");
	}

	/**
	 * Always sends the same ten keys. realname, phone, addr and remark are always empty. For a qb
	 * exchange of QQ 12345, qq is "12345", type is "qb", and barid, barname and area are "".
	 */
	private String StrtoJson(String qq, String area, String barid, String barname) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("goodsid", goodsid);
		map.put("realname", "");
		map.put("phone", "");
		map.put("qq", qq);
		map.put("addr", "");
		map.put("remark", "");
		map.put("barid", barid);
		map.put("barname", barname);
		map.put("area", area);
		map.put("type", type);
		return utils.toJson(map);
	}

	/**
	 * Fills min(length, 5) slots. With 7 bars lengtharr is 5; with 3 bars it is 3, and slots four
	 * and five keep what they showed before. Each row's tag carries the barid that onClick reads
	 * back.
	 */
	private void addview() {
		if (lastjsonArray.length() < 5) {
			lengtharr = lastjsonArray.length();
		} else {
			lengtharr = 5;
		}
		for (int i = 0; i < lengtharr; i++) {
			try {
				// A JSONException here also skips that row's name and icon, but the loop goes on
				// with the next bar.
				rlar.get(i).setTag(lastjsonArray.getJSONObject(i).getString("barid"));
				tvarr.get(i).setText(lastjsonArray.getJSONObject(i).getString("barname"));
				imgarr.get(i).setBackgroundResource(R.drawable.pointselection_nor);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the "FindBars" nearby search. An empty result leaves the slots as they are.
	 */
	ApiClient.ClientCallback nearbarcallback = new ApiClient.ClientCallback() {

		@Override
		public String getCommand() {
			return null;
		}

		@Override
		public void onSuccess(CommandResultBo ResultBo) {// 附近公共网吧查询成功
			boolean iucess = ResultBo.IsSuceess();
			try {
				if (iucess) {
					JSONArray arr = ResultBo.getJSONArray("datas");
					if (arr.length() == 0) {
					} else {
						// Adds only nearby bars whose barid is not already listed. Favourites [A,
						// B] and nearby [B, C, D] give [A, B, C, D].
						if (ishaveFrabar) {
							// 只追加常用网吧中还没有的网吧
							for (int i = 0; i < arr.length(); i++) {
								boolean tf = true;
								for (int j = 0; j < lastjsonArray.length(); j++) {
									if (lastjsonArray.getJSONObject(j).getString("barid")
											.equals(arr.getJSONObject(i).getString("barid")))
										tf = false;
								}
								if (tf)
									lastjsonArray.put(arr.getJSONObject(i));
							}
						} else {
							// With no favourites, the nearby list becomes the slot list as is.
							lastjsonArray = arr;
						}
						addview();
					}
				}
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
	};

	/**
	 * Handles "GetMyFavBars". An unsuccessful reply leaves the slots empty and starts no nearby
	 * search.
	 */
	ApiClient.ClientCallback barcallback = new ApiClient.ClientCallback() {

		@Override
		public String getCommand() {
			return null;
		}

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			boolean iucess = ResultBo.IsSuceess();
			if (iucess) {
				try {
					JSONObject json = ResultBo.getOldJSONObject();
					if (json.toString() != null) {
						json_Favbar = new JSONObject(json.toString());
						Object obj = json_Favbar.get("datas");
						// A JSONArray in "datas" means favourites exist. Any other value clears
						// ishaveFrabar and falls back to a nearby search within 5000 with order
						// type 1.
						if (obj.getClass().equals(JSONArray.class)) {
							binddata();
						} else {
							ishaveFrabar = false;
							// The body is an empty string when there is no centre point, and it is
							// sent anyway.
							String requestBody = GetjosonString(CommonValue.getCenterPoint(), 5000, 1);// 搜索最近的网吧
							ApiClientInBackgroud.RequestCommand("FindBars", // 网吧最近搜索
									requestBody, nearbarcallback, Delivery_Address_Dialog_new.this, "");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// Passes the favourites through utils.transArray and utils.getPutDistance, using the barx
		// and bary keys and the centre point. Five or more fill every slot directly. Fewer,
		// including zero, start a nearby search that tops up the list: with 2 favourites, the
		// nearby bars are merged after them.
		private void binddata() {
			try {
				lastjsonArray = json_Favbar.getJSONArray("datas");
				lastjsonArray = utils.transArray(lastjsonArray);
				utils.getPutDistance(lastjsonArray, "barx", "bary", CommonValue.getCenterPoint());
				if (lastjsonArray.length() != 0 && lastjsonArray.length() >= 5) {
					addview();
				} else if (lastjsonArray != null && lastjsonArray.length() >= 0 && lastjsonArray.length() < 5) {
					String requestBody = GetjosonString(CommonValue.getCenterPoint(), 5000, 1);// 搜索最近的网吧
					ApiClientInBackgroud.RequestCommand("FindBars", // 网吧最近搜索
							requestBody, nearbarcallback, Delivery_Address_Dialog_new.this, "");
				}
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
	};

	/**
	 * Builds the three slot lists in layout order, because onClick's fixed indices 0 to 4 depend
	 * on that order. It then asks for the favourites.
	 */
	private void Wangfeivalue() {
		add_linear = (LinearLayout) this.findViewById(R.id.add_linear);
		img_search = (ImageView) this.findViewById(R.id.img_search);
		Auto_complete_textView = (AutoCompleteTextView) this.findViewById(R.id.Auto_complete_textView);
		img_search.setOnClickListener(this);
		rlar = new ArrayList<RelativeLayout>();
		tvarr = new ArrayList<TextView>();
		imgarr = new ArrayList<ImageView>();
		rl1 = (RelativeLayout) this.findViewById(R.id.bar_one);
		rl1.setOnClickListener(this);
		rlar.add(rl1);
		rl2 = (RelativeLayout) this.findViewById(R.id.bar_two);
		rl2.setOnClickListener(this);
		rlar.add(rl2);
		rl3 = (RelativeLayout) this.findViewById(R.id.bar_three);
		rl3.setOnClickListener(this);
		rlar.add(rl3);
		rl4 = (RelativeLayout) this.findViewById(R.id.bar_four);
		rl4.setOnClickListener(this);
		rlar.add(rl4);
		rl5 = (RelativeLayout) this.findViewById(R.id.bar_five);
		rl5.setOnClickListener(this);
		rlar.add(rl5);
		tv1 = (TextView) this.findViewById(R.id.net_cast_textv_1);
		tvarr.add(tv1);
		tv2 = (TextView) this.findViewById(R.id.net_cast_textv_2);
		tvarr.add(tv2);
		tv3 = (TextView) this.findViewById(R.id.net_cast_textv_3);
		tvarr.add(tv3);
		tv4 = (TextView) this.findViewById(R.id.net_cast_textv_4);
		tvarr.add(tv4);
		tv5 = (TextView) this.findViewById(R.id.net_cast_textv_5);
		tvarr.add(tv5);
		img1 = (ImageView) this.findViewById(R.id.net_cast_img_1);
		imgarr.add(img1);
		img2 = (ImageView) this.findViewById(R.id.net_cast_img_2);
		imgarr.add(img2);
		img3 = (ImageView) this.findViewById(R.id.net_cast_img_3);
		imgarr.add(img3);
		img4 = (ImageView) this.findViewById(R.id.net_cast_img_4);
		imgarr.add(img4);
		img5 = (ImageView) this.findViewById(R.id.net_cast_img_5);
		imgarr.add(img5);
		net_cast_listview = (ListView) this.findViewById(R.id.net_cast_listview);
		wangfei_input = (EditText) this.findViewById(R.id.wangfei_input);
		// The watcher also fires on programmatic setText calls, so picking a bar re-runs the
		// confirm check.
		wangfei_input.addTextChangedListener(this);

		// The slots show first; the search list replaces them only when a search returns.
		net_cast_listview.setVisibility(View.GONE);
		add_linear.setVisibility(View.VISIBLE);

		ApiClient.RequestCommand("GetMyFavBars", "", barcallback, this, "");
	}

	/**
	 * Only the second field is watched, so the confirm check runs when the confirmation entry
	 * changes.
	 */
	private void QBvalue() {
		QQ_input = (EditText) this.findViewById(R.id.QQ_input);
		QQ_input_again = (EditText) this.findViewById(R.id.QQ_input_again);
		QQ_input_again.addTextChangedListener(this);
	}

	/**
	 * The spinner is empty until SysGameServerCallBack binds the server list.
	 */
	private void LOLvalue() {
		lol_input = (EditText) this.findViewById(R.id.lol_input);
		lol_input_again = (EditText) this.findViewById(R.id.lol_input_again);
		lol_input_again.addTextChangedListener(this);
		lol_location_spinner = (Spinner) this.findViewById(R.id.lol_location_spinner);
		ApiClient.RequestCommand("getSysGameServer", "", SysGameServerCallBack, this, "");
	}

	/**
	 * Flattens datas[0].igamequ[*].igamesrv[*].igamesrvname into one list, in order. Two zones
	 * with 2 and 3 servers give 5 entries, and gamesrvqu starts as the first one. A JSONException
	 * stops the parse before the spinner is bound.
	 */
	ApiClient.ClientCallback SysGameServerCallBack = new ApiClient.ClientCallback() {

		@Override
		public String getCommand() {

			return null;
		}

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			try {
				JSONArray GameServerarr = ResultBo.getJSONObject().getJSONArray("datas").getJSONObject(0)
						.getJSONArray("igamequ");
				boolean isfirst = true;
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < GameServerarr.length(); i++) {
					JSONArray GameSrv = GameServerarr.getJSONObject(i).getJSONArray("igamesrv");
					for (int j = 0; j < GameSrv.length(); j++) {
						if (isfirst) {
							gamesrvqu = GameSrv.getJSONObject(j).getString("igamesrvname");
							isfirst = false;
						}
						list.add(GameSrv.getJSONObject(j).getString("igamesrvname"));
					}
				}
				bindSpinnerData(list);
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
	};

	/**
	 * setSelection(0, false) selects the first entry without animation. The listener recolours
	 * each selected view and stores its text.
	 */
	private void bindSpinnerData(List<String> list) {
		Spinner_Adapter<String> adapter = new Spinner_Adapter<String>(this, android.R.layout.simple_list_item_1, list);
		lol_location_spinner.setAdapter(adapter);
		lol_location_spinner.setSelection(0, false);
		lol_location_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (arg2 == 0) {
					TextView tv = (TextView) arg1;
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundColor(Color.parseColor("#28c5f7"));
				}
				TextView tv = (TextView) arg1;
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundColor(Color.parseColor("#28c5f7"));
				// A server change does not re-run the confirm check; the check runs on the next
				// edit of the second account field.
				gamesrvqu = tv.getText().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Handles the "searchbar" reply and shows the results in the list.
	 */
	ApiClient.ClientCallback searchCallBack = new ApiClient.ClientCallback() {

		@Override
		public String getCommand() {

			return null;
		}

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			try {
				JSONArray jsonarr = ResultBo.getJSONObject().getJSONArray("datas");
				bindsearchData(jsonarr);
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
	};

	/**
	 * An empty keyword sends no request.
	 */
	private void searchFriendExcute() {
		if (!searchkeyword.equals(""))
			ApiClient.RequestCommand("searchbar", CommandtoJson(), searchCallBack, this, "");
	}

	/**
	 * Reads the input directly. On a search click this equals searchkeyword, which was just copied
	 * from it.
	 */
	private String CommandtoJson() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("nick", wangfei_input.getText().toString());
		return utils.toJson(map);
	}

	/**
	 * Swaps the slot panel for the result list.
	 */
	private void bindsearchData(JSONArray jsonarray) {

		net_cast_listview.setVisibility(View.VISIBLE);
		add_linear.setVisibility(View.GONE);
		String text = jsonarray.toString();
		// Clears a previous pick whose name no longer appears in the result text; clearing the
		// input also disables the confirm button. After the search button this branch never runs,
		// because selectText is already "" and every string contains "".
		if (!text.contains(Net_Cast_Adapter.selectText)) {
			Net_Cast_Adapter.selectText = "";
			barid = "";
			barname = "";
			wangfei_input.setText(barname);
		}
		adapter = new Net_Cast_Adapter(this, jsonarray, searchkeyword);
		net_cast_listview.setAdapter(adapter);
		net_cast_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// barid is set before setText, so the watcher's confirm check already sees the new
				// bar. The static selectText is shared with the adapter, and notifyDataSetChanged
				// makes it redraw with the new pick.
				Net_Cast_Adapter adapter = (Net_Cast_Adapter) arg0.getAdapter();
				barid = adapter.getbarId(arg2);
				barname = adapter.getbarName(arg2);
				wangfei_input.setText(barname);
				Net_Cast_Adapter.selectText = barname;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.dialog_return:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.entrue_btn:
			// 提交兑换
			if (type.equals("wangfei")) {
				Excute_GetLocalCerID.Excute(this, barid, this, this);
			} else if (type.equals("qb")) {
				// The second QQ field is used; the button is clickable only while both QQ fields
				// match.
				Excute_Command(QQ_input_again.getText().toString(), "", "", "");
			} else if (type.equals("lol")) {
				Excute_Command(lol_input_again.getText().toString(), gamesrvqu, "", "");
			}
			break;
		case R.id.img_search:// 按关键字搜索网吧
			// Drops any previous pick before searching, so a stale barid is never sent with a new
			// search.
			Net_Cast_Adapter.selectText = "";
			barid = "";
			barname = "";
			searchkeyword = wangfei_input.getText().toString();
			searchFriendExcute();
			break;
		case R.id.bar_one:
			// The tag comes from addview. An unfilled slot has no tag, so barid becomes null and
			// no name is written. Otherwise slot 0 is highlighted, the others are dimmed, and
			// setText after barid lets the watcher enable the confirm button.
			barid = (String) arg0.getTag();
			for (int i = 0; i < lengtharr; i++) {
				if (i == 0) {
					tvarr.get(i).setTextColor(Color.parseColor("#00aaee"));
					imgarr.get(i).setBackgroundResource(R.drawable.pointselection_slc);
					barname = tvarr.get(i).getText().toString();
					wangfei_input.setText(barname);
				} else {
					tvarr.get(i).setTextColor(Color.parseColor("#333333"));
					imgarr.get(i).setBackgroundResource(R.drawable.pointselection_nor);
				}
			}
			break;
		// Same as bar_one; the fixed index in each case, 1 to 4, matches the slot's position in
		// rlar.
		case R.id.bar_two:
			barid = (String) arg0.getTag();
			for (int i = 0; i < lengtharr; i++) {
				if (i == 1) {
					tvarr.get(i).setTextColor(Color.parseColor("#00aaee"));
					imgarr.get(i).setBackgroundResource(R.drawable.pointselection_slc);
					barname = tvarr.get(i).getText().toString();
					wangfei_input.setText(barname);
				} else {
					tvarr.get(i).setTextColor(Color.parseColor("#333333"));
					imgarr.get(i).setBackgroundResource(R.drawable.pointselection_nor);
				}
			}
			break;
		case R.id.bar_three:
			barid = (String) arg0.getTag();
			for (int i = 0; i < lengtharr; i++) {
				if (i == 2) {
					tvarr.get(i).setTextColor(Color.parseColor("#00aaee"));
					imgarr.get(i).setBackgroundResource(R.drawable.pointselection_slc);
					barname = tvarr.get(i).getText().toString();
					wangfei_input.setText(barname);
				} else {
					tvarr.get(i).setTextColor(Color.parseColor("#333333"));
					imgarr.get(i).setBackgroundResource(R.drawable.pointselection_nor);
				}
			}
			break;
		case R.id.bar_four:
			barid = (String) arg0.getTag();
			for (int i = 0; i < lengtharr; i++) {
				if (i == 3) {
					tvarr.get(i).setTextColor(Color.parseColor("#00aaee"));
					imgarr.get(i).setBackgroundResource(R.drawable.pointselection_slc);
					barname = tvarr.get(i).getText().toString();
					wangfei_input.setText(barname);
				} else {
					tvarr.get(i).setTextColor(Color.parseColor("#333333"));
					imgarr.get(i).setBackgroundResource(R.drawable.pointselection_nor);
				}
			}
			break;
		case R.id.bar_five:
			barid = (String) arg0.getTag();
			for (int i = 0; i < lengtharr; i++) {
				if (i == 4) {
					tvarr.get(i).setTextColor(Color.parseColor("#00aaee"));
					imgarr.get(i).setBackgroundResource(R.drawable.pointselection_slc);
					barname = tvarr.get(i).getText().toString();
					wangfei_input.setText(barname);
				} else {
					tvarr.get(i).setTextColor(Color.parseColor("#333333"));
					imgarr.get(i).setBackgroundResource(R.drawable.pointselection_nor);
				}
			}
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Enables the confirm button per type. For wangfei, the input must be non-empty and a bar
		// must have been picked. For qb and
		// lol, both entries must be non-empty and equal, and lol also needs a server. Only the
		// second field of each pair is watched, so editing the first one alone does not change the
		// button.
		if (type.equals("wangfei")) {
			// The null check covers a tap on an unfilled slot, which stores a null tag in barid.
			if (!wangfei_input.getText().toString().equals("") && barid != null && !barid.equals("")) {
				entrue_btn.setBackgroundColor(Color.parseColor("#28c3f7"));
				entrue_btn.setClickable(true);
			} else {
				entrue_btn.setBackgroundColor(Color.parseColor("#e6e6e6"));
				entrue_btn.setClickable(false);
			}
		} else if (type.equals("qb")) {
			String QQStr1 = QQ_input.getText().toString();
			String QQStr2 = QQ_input_again.getText().toString();
			if (QQStr1.equals("") || QQStr2.equals("") || !QQStr1.equals(QQStr2)) {
				entrue_btn.setBackgroundColor(Color.parseColor("#e6e6e6"));
				entrue_btn.setClickable(false);
			} else {
				entrue_btn.setBackgroundColor(Color.parseColor("#28c3f7"));
				entrue_btn.setClickable(true);
			}
		} else if (type.equals("lol")) {
			String LOLStr1 = lol_input.getText().toString();
			String LOLStr2 = lol_input_again.getText().toString();
			if (LOLStr1.equals("") || LOLStr2.equals("") || !LOLStr1.equals(LOLStr2) || gamesrvqu.equals("")) {
				entrue_btn.setBackgroundColor(Color.parseColor("#e6e6e6"));
				entrue_btn.setClickable(false);
			} else {
				entrue_btn.setBackgroundColor(Color.parseColor("#28c3f7"));
				entrue_btn.setClickable(true);
			}
		}
	}

	/**
	 * @param countpoint
	 *            百度地图定位
	 * @param mi
	 *            距离范围内
	 * @param Ordertype
	 *            排序方式
	 * @return 查询范围的json，无定位时为空串
	 */
	private String GetjosonString(LatLng countpoint, int mi, int Ordertype) {
		// Builds a box around the centre point. The half-width in degrees comes from
		// DistanceUtil.getGitude for the latitude, the half-height from DistanceUtil.getLatitude.
		// Each edge is scaled by 100000 and sent as an integer string. If getGitude gave 0.05 at
		// longitude 116.40, Left would be 116.35, sent as about 11635000.
		String requestBody = "";
		if (countpoint == null) {
		} else {
			// 获得当前中心点的坐标
			double barY = countpoint.latitude;
			double barX = countpoint.longitude;
			double dis = DistanceUtil.getGitude(mi, barY);
			double Left = barX - dis;
			double Right = barX + dis;
			double Top = barY + DistanceUtil.getLatitude(mi);
			double Buttom = barY - DistanceUtil.getLatitude(mi);
			Map<String, String> map = new HashMap<String, String>();
			map.put("Left", utils.dobuletoIntString(100000 * Left));
			map.put("Right", utils.dobuletoIntString(100000 * Right));
			map.put("Top", utils.dobuletoIntString(100000 * Top));
			map.put("Buttom", utils.dobuletoIntString(100000 * Buttom));
			map.put("Ordertype", utils.dobuletoIntString(Ordertype));
			requestBody = utils.toJson(map);
		}
		return requestBody;
	}

	@Override
	public void GetOnSuccess(boolean isSucess, String idcard) {

	}

	@Override
	public void TcpOnSuccess(String message) {
		// A reply equal to the literal {""} is ignored, and so is a reply without "Code".
		if (!message.equals("{\"\"}")) {
			bar_info = utils.parsemap(message);
			if (bar_info == null || !bar_info.containsKey("Code")) {
				return;
			}
			Code = bar_info.get("Code");
			// Only Code "0" goes on to the exchange, using the bar picked earlier; codes other
			// than "0" and "1" do nothing.
			if (Code.equals("0")) {// 成功后直接请求兑换接口
				Excute_Command("", "", barid, barname);
			} else if (Code.equals("1")) {
				// Shows sMessage first, then Message, then a fixed fallback text.
				if (bar_info.containsKey("sMessage")) {
					utils.ShowMessage(bar_info.get("sMessage"), this);
				} else if (bar_info.containsKey("Message")) {
					utils.ShowMessage(bar_info.get("Message"), this);
				} else {
					utils.ShowMessage("未知错误", this);
				}
			}
		}
	}

	/**
	 * Failures are ignored; the dialog stays open and the confirm button keeps its state.
	 */
	@Override
	public void TcpOnFailure(String message) {
	}
}
