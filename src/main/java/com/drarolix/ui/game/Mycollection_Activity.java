/*
 * Lists the user's collected items. The "type" extra given to NewInstance is sent as
 * "iscollection" in a mycollection request, and the "datas" array of a successful reply is shown
 * through newsinformation_competitionItem_list_Adapter. The request is sent once, from findview
 * during onCreate.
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

import com.drarolix.adapter.newsinformation_competitionItem_list_Adapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mycollection_Activity extends Activity implements View.OnClickListener,
        ApiClient.ClientCallback {

    private ImageView mimg_back_page;

    private TextView mtxt_back_page;
    
    private ListView app_listView;
    
    /**
     * The default "1" is overwritten in findview by the intent extra, which is null when the
     * activity is started without a "type".
     */
    private String type="1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.mycollection_ac);
        findview();
    }

    private void findview() {
        mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
        mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
        mimg_back_page.setOnClickListener(this);
        mtxt_back_page.setOnClickListener(this);
        
        app_listView = (ListView) findViewById(R.id.app_listView);
        
        type =getIntent().getStringExtra("type");
        // The request is sent after the list view is found, because the reply binds into it.
        ExcuteCommand();
    }
    /**
     * Request body: type "2" gives {"iscollection":"2"}; with a null type, Android's
     * JSONObject.put removes the key and the body is {}.
     */
    private String GetCommand()
    {
    	JSONObject json = new JSONObject();
		try {
			json.put("iscollection", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return json.toString();
    }
    private void ExcuteCommand()
    {
    	// This activity is the callback, so the reply lands in onSuccess.
    	ApiClient.RequestCommand("mycollection", GetCommand(), this, this, "");
    }

    private JSONObject GetViewValue() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dd", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void SetViewValue(JSONObject json) {

    }

    private String getCommandParam() {
        JSONArray jsonArray = new JSONArray();
        return jsonArray.toString();
    }

    /**
     * The type passed here becomes the "iscollection" filter of the request.
     */
    public static void NewInstance(Context context,String type) {
        Intent intent = new Intent(context, Mycollection_Activity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Only successful replies rebuild the list; a missing "datas" array logs the exception and
     * leaves the list unchanged.
     */
    @Override
    public void onSuccess(CommandResultBo ResultBo) {
        if (ResultBo.IsSuceess()) {
            try {
            	bindData(ResultBo.getJSONArray("datas"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call replaces the list's adapter with a new one built from the given array.
     */
    private void bindData(JSONArray datas)
    {
    	try {
			newsinformation_competitionItem_list_Adapter adpter=new newsinformation_competitionItem_list_Adapter(this, datas);
			app_listView.setAdapter(adpter);
		} catch (Exception e) {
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
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen through AppManager and returns false; other keys keep the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity(this);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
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
        }
    }
}
