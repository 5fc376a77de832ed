/*
 * Shows the user's saved bars from GetMyFavBars in a list, or a placeholder layout when the
 * reply's "datas" is not an array. The request is sent from findview during onCreate, and again on
 * resume when another screen has set the static changestatus flag to 1. binddata prepares the
 * array, adds distances from the center point and binds it through a NearBarAdapter. The add
 * button opens the nearby-bar screen and closes this one.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.adapter.NearBarAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Bar_Activity extends Activity implements View.OnClickListener,
        ApiClient.ClientCallback {

    private ImageView mimg_back_page;
    private TextView mtxt_back_page;
    private JSONObject mjson;
    private ListView mlistview;
    private RelativeLayout user_bank;
    private Button add_bar;
    private NearBarAdapter ad;
    /**
     * Static, so it is shared by every instance; setting it to 1 asks for a reload on the next
     * resume, and onResume resets it to 0 after sending the request.
     */
    public static int changestatus = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.my_bar);
        findview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter check skips the reload while no list has been bound yet.
        if ((BaseAdapter) mlistview.getAdapter() != null
                && changestatus == 1) {
            Start_Commend();
            changestatus = 0;
        }
    }

    private void findview() {
        mimg_back_page = (ImageView) this.findViewById(R.id.img_back_page);
        mtxt_back_page = (TextView) this.findViewById(R.id.txt_back_page);
        mlistview = (ListView) this.findViewById(R.id.mlistview);
        add_bar = (Button) findViewById(R.id.add_bar);
        user_bank = (RelativeLayout) findViewById(R.id.user_bank);
        add_bar.setOnClickListener(this);
        mimg_back_page.setOnClickListener(this);
        mtxt_back_page.setOnClickListener(this);
        // Sends the first request once the views exist, because the reply shows or hides them.
        Start_Commend();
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

    public static void NewInstance(Context context) {
        Intent intent = new Intent(context, My_Bar_Activity.class);
        context.startActivity(intent);
    }

    public static void NewInstance(Context context, String json) {
        Intent intent = new Intent(context, My_Bar_Activity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    private void Start_Commend() {
        // This activity is the callback, so the reply lands in onSuccess.
        ApiClient.RequestCommand("GetMyFavBars", "", this, this, "");
    }

    private void binddata() {
        try {
            JSONArray jsonArray = mjson.getJSONArray("datas");
            // The array passes through utils.transArray, then getPutDistance, which uses each
            // item's barx and bary with the center point, before it is bound.
            jsonArray = utils.transArray(jsonArray);
            utils.getPutDistance(jsonArray, "barx", "bary",
                    CommonValue.getCenterPoint());
            // An empty array binds nothing, so the list keeps whatever adapter it already had.
            if (jsonArray != null && jsonArray.length() > 0) {
                ad = new NearBarAdapter(this, jsonArray);
                mlistview.setAdapter(ad);
                ((BaseAdapter) mlistview.getAdapter())
                        .notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(CommandResultBo ResultBo) {
        if (ResultBo.IsSuceess()) {
            try {
                JSONObject json = ResultBo.getOldJSONObject();
                if (json.toString() != null) {
                    // Reparsed from its string into mjson, the object that binddata reads "datas"
                    // from.
                    mjson = new JSONObject(json.toString());
                    Object object = mjson.get("datas");
                    // "datas" is only an array when the user has saved bars
                    if (object.getClass().equals(JSONArray.class)) {
                        user_bank.setVisibility(View.GONE);
                        mlistview.setVisibility(View.VISIBLE);
                        binddata();
                    } else {
                        // With no saved bars, the list is hidden and the placeholder is
                        // shown.
                        mlistview.setVisibility(View.GONE);
                        user_bank.setVisibility(View.VISIBLE);
                    }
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
            case R.id.add_bar:
                // Finishing right after the launch means going back from the nearby-bar screen
                // does not return here.
                Near_bar_Activity.NewInstance(this);
                AppManager.getAppManager().finishActivity(this);
                break;
        }
    }
}
