/*
 * Loads and shows the comment list for one item described by the "json" extra, and lets the user
 * add a comment. findview parses the extra into mjson, builds the request with getcommand, and
 * sends "seematchcomment" with this activity as the callback. onSuccess passes the result to
 * setViewValue, which puts the "datas" array into the ListView. The commit button opens
 * Publishcommen_Activity with request code 188. When that screen returns RESULT_OK,
 * onActivityResult sends the same first-page request again so the list reloads. mjson is shared by
 * all three steps.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Seematchcomment_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback {
    private ManageImage mimage;
    private ImageView mimg_back_page;
    private TextView mtxt_back_page;
    /**
     * Holds this activity itself, so the convertView.findViewById calls below look up views in
     * this activity's own layout.
     */
    private Activity convertView;
    private Context mContext;
    private Button mcommit;
    /**
     * Set only when the "json" extra parses. It is read again by onClick and onActivityResult, so
     * both act on the same item as the first request.
     */
    private JSONObject mjson;
    private ListView mmlistview;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            AppManager.getAppManager().addActivity(this);
            setContentView(R.layout.seematchcomment_ac);
            mimage = new ManageImage(this);
            findview();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void NewInstance(Context context) {
        Intent intent = new Intent(context, Seematchcomment_Activity.class);
        context.startActivity(intent);
    }

    /**
     * The json string must have "type" and "id" keys, because getcommand reads both to build the
     * request.
     */
    public static void NewInstance(Context context, String json) {
        Intent intent = new Intent(context, Seematchcomment_Activity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    // 初始化控件
    private void findview() {
        try {
            convertView = this;
            mContext = this;
            mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
            mimg_back_page.setOnClickListener(this);
            mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
            mtxt_back_page.setOnClickListener(this);
            mmlistview = (ListView) convertView.findViewById(R.id.mlistview); 
           
            mcommit=(Button) convertView.findViewById(R.id.commit);
    		mcommit.setOnClickListener(this);
     
            // Without the extra no request is sent, mjson stays null, and pressing commit does
            // nothing.
            String json = getIntent().getStringExtra("json");
            if(json != null){
            	mjson = new JSONObject(json);
            	String commandstr=getcommand(mjson);
            	// This activity is both the context and the ClientCallback, so the reply comes
            	// back through onSuccess, onFailure or onError.
            	ApiClient.RequestCommand("seematchcomment", commandstr, this, this, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any "type" other than "corps" maps to "2", and the page is always "1". For example,
     * {"type":"corps","id":"7"} becomes {"type":"1","id":"7","page":"1"}. A missing key throws
     * JSONException, which is caught and printed, and the keys already put are returned. A missing
     * "type" gives "{}".
     */
    private String getcommand(JSONObject value) {
		JSONObject json = new JSONObject();
		try {
			
		if(value.getString("type").equals("corps")){
			json.put("type", "1");
		}else{
		json.put("type", "2");
		}
			json.put("id", value.getString("id"));
			json.put("page", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	private JSONObject getViewValue() {
        JSONObject json = new JSONObject();
        return json;
    }

    private JSONObject getTestData() {
        JSONObject json = new JSONObject();
        try {
            json.put("mlistview", new JSONArray(
                    "[{\"userlogo\":\"FFXT2\",\"nick\":\"646BT\",\"insertdt\":\"NJ0XT\",\"ok\":\"F2R0P\",\"ipraise\":\"T4FJD\",\"content\":\"NVN4J\",\"pkimg\":\"62F46\"},{\"userlogo\":\"4F8X6\",\"nick\":\"RZ0XH\",\"insertdt\":\"N6ZXJ\",\"ok\":\"08D6X\",\"ipraise\":\"LJX4X\",\"content\":\"B62B4\",\"pkimg\":\"000V8\"},{\"userlogo\":\"XZ00X\",\"nick\":\"06D48\",\"insertdt\":\"2B0R8\",\"ok\":\"J6P6Z\",\"ipraise\":\"ZRT08\",\"content\":\"48L4N\",\"pkimg\":\"4V4TR\"}]"));
         
            json.put("commit", "X6002");
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private void setViewValue(JSONObject result) {
        try {
        	// A result without a "datas" array throws here and is caught, so the list keeps its
        	// previous adapter.
        	seematchcomment_mListview_list_Adapter mlistviewadpter = new seematchcomment_mListview_list_Adapter(this, result.getJSONArray("datas"));
        	mmlistview.setAdapter(mlistviewadpter);
            
            mcommit.setText(result.getString(""));
            

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCommandParam() {
        JSONArray arr = new JSONArray();

        return arr.toString();
    }

    // 返回实现
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen through AppManager, matching the addActivity call in onCreate.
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
            case R.id.img_back_page:
            case R.id.txt_back_page:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.commit:
            	 // Without mjson the click does nothing. Request code 188 must match the case in
            	 // onActivityResult, or the list will not reload after a comment is posted.
            	 if (mjson != null) {
            	     Publishcommen_Activity.NewInstance(this,mjson.toString(),188);
            	 }
                break;
        }

    }

    @Override
    public void onSuccess(CommandResultBo ResultBo) {
        // Only successful results change the view. onFailure and onError are empty, so the list
        // stays as it was.
        if (ResultBo.IsSuceess()) {
            try {
                setViewValue(ResultBo.getJSONObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public String getCommand() {
        // This returns the same command name that is passed to RequestCommand.
        return "seematchcomment";
    }
    @Override     
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
    super.onActivityResult(requestCode, resultCode, data);    
    switch (requestCode) {
	// Any other request code, and any result other than RESULT_OK, is ignored. The reload asks for
	// page "1" again using the mjson kept from onCreate.
	case 188:
		if (resultCode==Activity.RESULT_OK) {
			
			String commandstr=getcommand(mjson);
			ApiClient.RequestCommand("seematchcomment", commandstr , this, this, "");	
		}		
		
		break;
	}
	}
}
