/*
 * Form for creating a team. The team image comes from Camera_Dialog_View (request code 3) and is
 * uploaded at once with "uploadimages", with the returned image id kept in timg. A game and a bar
 * are picked in other screens, and their JSON results land in mgame and mbar. A drop-down popup
 * sets the join rule in authen. Confirm gathers the text fields plus this shared state through
 * getViewValue and sends "createteam". On success, Team_Join_Activity opens with the returned
 * data.
 */
package com.drarolix.ui.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.type.IOnItemClick;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.drarolix.view.Camera_Dialog_View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//创建战队
public class Createteam_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback, IOnItemClick
{

	private Activity convertView;
	private Context mContext;

	private ManageImage mimage;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private ImageView mtimg;
	private EditText mteamname;
	private RelativeLayout mteamname_rl;
	private TextView mimagename;
	private RelativeLayout mimagename_rl;
	private EditText maddress;
	private RelativeLayout maddress_rl;
	private TextView mbarname;
	private RelativeLayout mbarname_rl;
	private TextView mauthen;
	private RelativeLayout mauthen_rl;
	private TextView mintroduction;
	private TextView mfriend;
	private GridView mfriendlist;
	private Button mconfirm;
	private TextView mauthendown;
	/**
	 * Popup listing the join rules. The chosen entry comes back through onItemClick.
	 */
	private Authen_authendown_list_Activity mauthendownpop;
	/**
	 * Id of the chosen join rule, sent as "authen". It defaults to "1", the first entry of the
	 * list built in findview.
	 */
	private String authen = "1";
	/**
	 * Selected game and bar objects. They stay null until the matching picker returns RESULT_OK,
	 * and getViewValue only merges them when they are set.
	 */
	private JSONObject mgame;
	private JSONObject mbar;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.createteam_ac);
			mimage = new ManageImage(this);
			findview();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void Excutecommand()
	{
		ApiClient.RequestCommand("teaminfo", "", this, this, "");
	}

	public static void NewInstance(Context mContext)
	{
		Intent it = new Intent(mContext, Createteam_Activity.class);
		mContext.startActivity(it);
	}

	public static void NewInstance(Context mContext, String json)
	{
		Intent it = new Intent(mContext, Createteam_Activity.class);
		it.putExtra("json", json);
		mContext.startActivity(it);
	}

	private void findview()
	{
		try
		{
			convertView = this;
			mContext = this;

			mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
			mimg_back_page.setOnClickListener(this);
			mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
			mtxt_back_page.setOnClickListener(this);
			mtimg = (ImageView) convertView.findViewById(R.id.timg);
			mtimg.setOnClickListener(this);
			mteamname = (EditText) convertView.findViewById(R.id.teamname);

			mteamname_rl = (RelativeLayout) convertView.findViewById(R.id.teamname_rl);
			mteamname_rl.setOnClickListener(this);
			mimagename = (TextView) convertView.findViewById(R.id.imagename);

			mimagename_rl = (RelativeLayout) convertView.findViewById(R.id.imagename_rl);
			mimagename_rl.setOnClickListener(this);
			maddress = (EditText) convertView.findViewById(R.id.address);

			maddress_rl = (RelativeLayout) convertView.findViewById(R.id.address_rl);
			maddress_rl.setOnClickListener(this);
			mbarname = (TextView) convertView.findViewById(R.id.barname);

			mbarname_rl = (RelativeLayout) convertView.findViewById(R.id.barname_rl);
			mbarname_rl.setOnClickListener(this);
			// mauthen and mauthendown both look up R.id.authendown, so the popup label and the
			// "authen" text from setViewValue share one TextView.
			mauthen = (TextView) convertView.findViewById(R.id.authendown);

			mauthen_rl = (RelativeLayout) convertView.findViewById(R.id.authen_rl);
			mauthen_rl.setOnClickListener(this);
			mintroduction = (TextView) convertView.findViewById(R.id.introduction);
			mfriend = (TextView) convertView.findViewById(R.id.friend);
			mfriendlist = (GridView) convertView.findViewById(R.id.friendlist);
			mconfirm = (Button) convertView.findViewById(R.id.confirm);
			mconfirm.setOnClickListener(this);
			mauthendown = (TextView) findViewById(R.id.authendown);
			mauthendown.setOnClickListener(this);
			// The three join rules are id "1" anyone may join, "2" needs verification, and "3"
			// nobody may join. The id is what gets sent, and the text is only the label.
			JSONArray array = new JSONArray("[{\"id\":\"1\",\"authen\":\"允许任何人加入\"},"
					+ "{\"id\":\"2\",\"authen\":\"需要验证\"},"
					+ "{\"id\":\"3\",\"authen\":\"不允许任何人加入\"}]");
			mauthendownpop = new Authen_authendown_list_Activity(this, array);
			mauthendownpop.setOnItemClick(this);
			mauthendown = (TextView) findViewById(R.id.authendown);
			mauthendown.setOnClickListener(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private JSONObject getViewValue()
	{
		JSONObject data = new JSONObject();
		try
		{
			// timg holds the id returned by the upload, not the image itself. It is still "" if no
			// upload has completed.
			data.put("timg", timg);
			String teamname_str = mteamname.getText().toString();
			data.put("teamname", teamname_str);
			String imagename_str = mimagename.getText().toString();
			data.put("imagename", imagename_str);

			String address_str = maddress.getText().toString();
			data.put("address", address_str);
			String barname_str = mbarname.getText().toString();
			data.put("barname", barname_str);
			data.put("authen", authen);

			String introduction_str = mintroduction.getText().toString();
			data.put("introduction", introduction_str);
			String friend_str = mfriend.getText().toString();
			data.put("friend", friend_str);
			// The game and bar objects are merged in after the form fields, so the request also
			// carries whatever keys the pickers returned.
			if (mgame != null)
				utils.MergerJson(data, mgame);
			if (mbar != null)
				utils.MergerJson(data, mbar);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}

	private JSONObject getTestData()
	{
		JSONObject data = new JSONObject();
		try
		{
			data.put("timg", "80D04");
			data.put("teamname", "X08VV");
			data.put("imagename", "426V8");
			data.put("address", "J8442");
			data.put("barname", "44V6Z");
			data.put("authen", "0F8XV");
			data.put("introduction", "48PR0");
			data.put("friend", "0X682");
			JSONArray friendlist = new JSONArray(
					"[{\"addfriend\":\"XR82D\"},{\"addfriend\":\"2PHPF\"},{\"addfriend\":\"L6JXL\"}]");
			data.put("friendlist", friendlist);

			data.put("confirm", "HT6Z4");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Each field is set only when its key is present and non-null. "friendlist" is read
	 * unconditionally, so if it is missing, getJSONArray throws and the confirm text after it is
	 * left unchanged.
	 */
	private void setViewValue(JSONObject json)
	{
		try
		{
			if (!json.isNull("timg"))
			{
				// The response's "timg" value is handed to ManageImage.download to load the
				// picture into the team image view.
				mimage.download(json.getString("timg"), mtimg);
			}
			if (!json.isNull("teamname"))
			{
				mteamname.setText(json.getString("teamname"));
			}
			if (!json.isNull("address"))
			{
				maddress.setText(json.getString("address"));
			}
			if (!json.isNull("barname"))
			{
				mbarname.setText(json.getString("barname"));
			}
			if (!json.isNull("authen"))
			{
				mauthen.setText(json.getString("authen"));
			}
			if (!json.isNull("introduction"))
			{
				mintroduction.setText(json.getString("introduction"));
			}
			if (!json.isNull("friend"))
			{
				mfriend.setText(json.getString("friend"));
			}
			createteam_friendlist_list_Adapter friend = new createteam_friendlist_list_Adapter(mContext,
					json.getJSONArray("friendlist"));
			mfriendlist.setAdapter(friend);

			if (!json.isNull("confirm"))
			{
				mconfirm.setText(json.getString("confirm"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private String getCommandParam()
	{
		JSONArray param = new JSONArray();
		return param.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean r = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			AppManager.getAppManager().finishActivity(this);
		}
		else
		{
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	/**
	 * Image id from the last upload, written by imgcallback and read by getViewValue. Choosing a
	 * new picture replaces it only after that upload answers.
	 */
	private String timg = "";
	/**
	 * Receives the "uploadimages" response. It reads "imgid" from the data object without checking
	 * IsSuceess, and if the key is missing, the JSONException leaves the previous timg in place.
	 */
	private ApiClient.ClientCallback imgcallback = new ApiClient.ClientCallback()
	{

		@Override
		public void onSuccess(CommandResultBo ResultBo)
		{
			try
			{
				JSONObject json = ResultBo.getDataJSONObject();
				timg = json.getString("imgid");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(String message)
		{
		}

		@Override
		public void onError(Exception e)
		{
		}

		@Override
		public String getCommand()
		{
			return null;
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Code 3 comes from the team image click. Codes 1 and 2 are read as the game and bar
		// picker results.
		switch (requestCode)
		{
		case 1:
			if (resultCode == RESULT_OK)
			{
				try
				{
					// The game picker returns its object in the "data" extra and supplies
					// "igamename" for the label. The bar picker uses the "json" extra with
					// "barname".
					String json = data.getStringExtra("data");
					mgame = new JSONObject(json);
					mimagename.setText(mgame.getString("igamename"));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK)
			{
				try
				{
					mbar = new JSONObject(data.getStringExtra("json"));
					mbarname.setText(mbar.getString("barname"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			break;
		// This case does not check resultCode. The upload only starts when utils.GetIntentImage
		// yields a bitmap.
		case 3:
			try
			{
				Bitmap bmp = utils.GetIntentImage(this, data);
				if (bmp != null)
				{
					// The preview is shown before the upload is sent, and the id arrives later in
					// imgcallback.
					mtimg.setBackground(new BitmapDrawable(bmp));
					ApiClient.RequestCommand("uploadimages", utils.BmptoJsonObject(bmp, "createteam").toString(),
							imgcallback, this, "");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.img_back_page:
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.timg:
			Intent it = new Intent(mContext, Camera_Dialog_View.class);
			startActivityForResult(it, 3);

			break;
		case R.id.imagename_rl:
			Game_Pk_Select_Server_Activity.NewInstance(this, "isSelect", 1);
			break;
		case R.id.barname_rl:
			Searchbar_Activity.NewInstance(this, 2);
			break;
		case R.id.confirm:
			// No client-side check is made here; whatever the form holds, including an empty timg,
			// is sent with createteamcallback.
			ApiClient.RequestCommand("createteam", getViewValue().toString(), createteamcallback, this, "");
			break;
		case R.id.authendown:
		{
			// The popup is given the label's width before being shown directly below it.
			mauthendownpop.setWidth(mauthendown.getWidth());
			mauthendownpop.showAsDropDown(mauthendown);
			break;
		}
		}

	}

	/**
	 * On success it opens Team_Join_Activity with the returned data object as a JSON string, and
	 * this form stays on the back stack. Failures and errors are ignored.
	 */
	ApiClient.ClientCallback createteamcallback = new ApiClient.ClientCallback()
	{

		@Override
		public void onSuccess(CommandResultBo ResultBo)
		{
			if (ResultBo.IsSuceess())
			{
				try
				{

					Team_Join_Activity.NewInstance(Createteam_Activity.this, ResultBo.getDataJSONObject().toString());
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onFailure(String message)
		{
		}

		@Override
		public void onError(Exception e)
		{
		}

		@Override
		public String getCommand()
		{
			return "createteamcallback";
		}

	};

	@Override
	public void onSuccess(CommandResultBo ResultBo)
	{
		// Handles responses for which this activity itself is the callback by filling the form
		// from the result object.
		if (ResultBo.IsSuceess())
		{
			try
			{
				setViewValue(ResultBo.getJSONObject());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(String message)
	{
	}

	@Override
	public void onError(Exception e)
	{
	}

	@Override
	public String getCommand()
	{
		return "quer";
	}

	/**
	 * Popup entries carry both "id" and "authen". The id is stored for the request and the text
	 * becomes the label; for example, picking the second entry sets authen to "2" and shows the
	 * verification text.
	 */
	@Override
	public void onItemClick(JSONObject json)
	{
		if (!json.isNull("authen"))
		{
			try
			{
				authen = json.getString("id");
				mauthendown.setText(json.getString("authen"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

}
