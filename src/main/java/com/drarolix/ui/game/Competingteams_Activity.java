/*
 * Shows the teams entered in one match. NewInstance passes the match as a JSON string in the
 * "json" extra. findview parses it and immediately sends the "competingteams" command with that
 * match's id as "matchid". A successful response's "datas" array is handed to
 * competingteams_item_list_Adapter to fill the ListView. The back image, back text and the
 * hardware back key all close the screen through AppManager.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.adapter.competingteams_item_list_Adapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的比赛
public class Competingteams_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback
{

	private Activity convertView;
	private Context mContext;

	private ManageImage mimage;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private ListView mitem;
	/**
	 * Match object parsed from the "json" extra. Its "id" becomes the request's matchid.
	 */
	private JSONObject mJson;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.competingteams_ac);
			mimage = new ManageImage(this);
			findview();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void NewInstance(Context mContext)
	{
		Intent it = new Intent(mContext, Competingteams_Activity.class);
		mContext.startActivity(it);
	}

	public static void NewInstance(Context mContext, String json)
	{
		Intent it = new Intent(mContext, Competingteams_Activity.class);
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

			mitem = (ListView) convertView.findViewById(R.id.item);

			String json = getIntent().getStringExtra("json");
			// Without the extra, mJson stays null.
			if (json != null)
				mJson = new JSONObject(json);
			// The request is issued as soon as the views are bound, and the list is filled later
			// in onSuccess.
			ApiClient.RequestCommand(getCommand(), getCommandParam(), this, this, "");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private JSONObject getViewValue()
	{
		JSONObject data = new JSONObject();
		return data;
	}

	private JSONObject getTestData()
	{
		JSONObject data = new JSONObject();
		try
		{
			String json = "[{\"tlogo\":\"DTZ24\",\"tname\":\"0H006\",\"mostpeople\":\"64642\",\"distance\":\"HB64D\"},{\"tlogo\":\"2D068\",\"tname\":\"26T42\",\"mostpeople\":\"FFRNN\",\"distance\":\"8HZF8\"},{\"tlogo\":\"T844B\",\"tname\":\"NN8V4\",\"mostpeople\":\"464RF\",\"distance\":\"J660T\"}]";
			JSONArray item = new JSONArray(json);
			data.put("item", item);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Expects the response to carry a "datas" array. If that key is missing, getJSONArray throws
	 * and the list keeps whatever adapter it had.
	 */
	private void setViewValue(JSONObject json)
	{
		try
		{

			competingteams_item_list_Adapter itemadpter = new competingteams_item_list_Adapter(mContext,
					json.getJSONArray("datas"));
			mitem.setAdapter(itemadpter);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds a one-key payload; for example, a match with id "7" gives {"matchid":"7"}. If "id" is
	 * absent, the JSONException is printed and "{}" is returned.
	 */
	private String getCommandParam()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("matchid", mJson.getString("id"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return json.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed by finishing through AppManager and returns false. Other keys
		// use the default handling.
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

	@Override
	public void onClick(View v)
	{
		// Both back controls share this one handler.
		switch (v.getId())
		{
		case R.id.img_back_page:
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo)
	{
		// Unsuccessful results, failures and errors leave the list empty without any message.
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
		// Command name passed to ApiClient.RequestCommand in findview.
		return "competingteams";
	}

}
