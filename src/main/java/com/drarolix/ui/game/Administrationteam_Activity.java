/*
 * Builds a team editing form. onCreate registers with AppManager, inflates administrationteam_ac,
 * creates a ManageImage and calls findview, which binds the views and fills them with setViewValue
 * using the JSON from getTestData. setViewValue also creates the authen dropdown popup and the
 * trole list adapter, so the authen click handler needs it to have run. getViewValue reads the
 * text fields back into JSON under matching keys. The activity is the ApiClient callback for
 * "administrationteam", and introduction_command answers for "introduction".
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.type.IOnItemClick;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class Administrationteam_Activity extends Activity  implements View.OnClickListener, ApiClient.ClientCallback{

	private ManageImage mimage;

	private ImageView mimg_back_page;
	private TextView mtxt_back_page;

	private ImageView mteamlogo;
	
	private EditText mteamname;
	private EditText maddress;
	private EditText mbarname;
	private TextView mauthen;
	private Administrationteam_authen_list_Activity mauthenpop;
	private TextView mintroduction;
	private ListView mtrole;
	private Button mconfirm;
	
	
	/**
	 * Separate callback object, so the "introduction" command reports through its own methods
	 * rather than the activity's.
	 */
	private ApiClient.ClientCallback introduction_command = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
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
			return "introduction";
		}
	};
	

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// An exception during setup, such as a missing view id, is only printed; the activity
		// stays open with whatever views were bound before it.
		try {
			super.onCreate(savedInstanceState);
	
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.administrationteam_ac);
			mimage = new ManageImage(this);

			findview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	


	
	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Administrationteam_Activity.class);
		context.startActivity(intent);
	}
	/**
	 * Passes the caller's JSON text as the "json" extra of the launch intent.
	 */
	public static void NewInstance(Context context, String json ) {
		Intent intent = new Intent(context, Administrationteam_Activity.class);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	private void findview() {
		try {
			mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
			mimg_back_page.setOnClickListener(this);
			mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
			mtxt_back_page.setOnClickListener(this);
			mteamlogo = (ImageView) findViewById(R.id.teamlogo);
			mteamname = (EditText) findViewById(R.id.teamname);
			maddress = (EditText) findViewById(R.id.address);
			mbarname = (EditText) findViewById(R.id.barname);
			mauthen = (TextView) findViewById(R.id.authen);
			// The dropdown is sized to the label's width at click time and anchored below it;
			// mauthenpop is assigned later, in setViewValue at the end of findview.
			mauthen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mauthenpop.setWidth(mauthen.getWidth());

					mauthenpop.showAsDropDown(mauthen);
				}

			});
			mintroduction = (TextView) findViewById(R.id.introduction);
			mtrole = (ListView) findViewById(R.id.trole);
			mconfirm = (Button) findViewById(R.id.confirm);
			mconfirm.setOnClickListener(this);

		
			
			// Must run after every lookup above, because setViewValue writes into these views and
			// creates the popup the authen listener uses.
			setViewValue(getTestData());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Collects each text field under the key setViewValue reads; teamlogo and trole are not
	 * collected, and an empty field gives an empty string rather than a missing key.
	 */
	private JSONObject getViewValue() {
		JSONObject data = new JSONObject();
		try {
			String teamname_str = this.mteamname.getText().toString();
			data.put("teamname" , teamname_str);
			String address_str = this.maddress.getText().toString();
			data.put("address" , address_str);
			String barname_str = this.mbarname.getText().toString();
			data.put("barname" , barname_str);
			String authen_str = this.mauthen.getText().toString();
			data.put("authen" , authen_str);
			String introduction_str = this.mintroduction.getText().toString();
			data.put("introduction" , introduction_str);
			String confirm_str = this.mconfirm.getText().toString();
			data.put("confirm" , confirm_str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * Returns a fixed object holding every key setViewValue reads, with authen and trole as arrays
	 * of objects.
	 */
	private JSONObject getTestData() {
		JSONObject data = new JSONObject();
		try {
			data.put("teamlogo","ZB820");
			data.put("teamname","T82N2");
			data.put("address","22X00");
			data.put("barname","JVTZ6");
			JSONArray authenArray = new JSONArray("[{\"id\":\"FR640\"},{\"id\":\"JJFT4\"},{\"id\":\"VR4ZV\"}]");
			data.put("authen",authenArray);
			data.put("introduction","R0404");
			JSONArray troleArray = new JSONArray("[{\"troleid\":\"88464\",\"trolename\":\"NF086\"},{\"troleid\":\"0BDVZ\",\"trolename\":\"PP202\"},{\"troleid\":\"82TNN\",\"trolename\":\"642X6\"}]");
			data.put("trole",troleArray);
			data.put("confirm","4TJ26");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	@SuppressWarnings("deprecation")
	private void setViewValue(JSONObject json) {
		try {
				// isNull is true for a missing key and for JSON null, so either case leaves the
				// logo view untouched.
				if (!json.isNull("teamlogo")) {
					mimage.download(json.getString("teamlogo"), mteamlogo);
				}
				
				// The popup is built once; later calls keep the first authen array. getJSONArray
				// throws when "authen" is missing or not an array, which jumps to the catch and
				// skips every step below.
				if (mauthenpop == null) {
					mauthenpop = new Administrationteam_authen_list_Activity(
							this, json.getJSONArray("authen"));
					mauthenpop
							.setOnItemClick(new IOnItemClick() {

								@Override
								public void onItemClick(JSONObject json) {

								}
							});
				}
				// When the value is an array, getString returns its JSON text, so the label shows
				// the serialized array.
				if (!json.isNull("authen")) {

					this.mauthen.setText(json.getString("authen"));
				}
				if (!json.isNull("introduction")) {

					this.mintroduction.setText(json
							.getString("introduction"));
				}
				// A new adapter is built on every call; a missing "trole" key throws here, so the
				// confirm text below stays unset.
				Administrationteam_trole_list_Adapter mtroleadpter = new Administrationteam_trole_list_Adapter(
						this, json.getJSONArray("trole"));
				
				mtrole.setAdapter(mtroleadpter);
				if (!json.isNull("confirm")) {

					this.mconfirm.setText(json
							.getString("confirm"));
				}
		  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Returns the text of an empty JSONArray, "[]".
	 */
	private String getCommandParam() {
		JSONArray jsonArray = new JSONArray();



		return jsonArray.toString();
	}


	
	/**
	 * Back is consumed by finishing through AppManager and returns false; other keys use the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean Result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AppManager.getAppManager().finishActivity(this);
			break;
		default:
			Result = super.onKeyDown(keyCode, event);
			break;
		}
		return Result;
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.authen:
			mauthenpop.setWidth(mauthen.getWidth());

			mauthenpop.showAsDropDown(mauthen);
			break;

		}
	}
	
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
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
		return "administrationteam";
	}
}
