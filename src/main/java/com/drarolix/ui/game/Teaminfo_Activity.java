/*
 * Shows one team's profile. findview sends a "teaminfo" request carrying the "teamid" from the
 * "json" extra, or an empty command if there is no extra. onSuccess passes the result's data
 * object to setViewValue, and then scrolls the page. setViewValue fills seven text views,
 * downloads the two logos through ManageImage, and lists the "member" array through
 * teaminfo_member_list_Adapter. getViewValue reads the seven text fields back into JSON under the
 * same keys.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.images.ManageImage;
import com.mivedex.ListVewAdapterScroll;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Teaminfo_Activity extends Activity implements View.OnClickListener ,ApiClient.ClientCallback{
    private ManageImage mimage;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	/**
	 * Holds this activity itself, so the convertView.findViewById lookups search its own layout.
	 */
	private Activity convertView;
	private Context mContext;
	private ImageView mteamlogo;
	private ImageView migamelogo;
	private TextView mteamname;
	private TextView migamesrv;
	private  TextView migamename;
	private TextView mteamaddr;
	private TextView mbarname;
	private TextView mhonor;
	private TextView mintroduction;
	/**
	 * Despite its name, this view shows the team members, not game images. setViewValue gives it
	 * an adapter over the "member" array.
	 */
	private ListVewAdapterScroll migameimage;
	/**
	 * Set only when the "json" extra parses. It must hold "teamid" for a request to be sent.
	 */
	private JSONObject mjson;
	private ScrollView scrollview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.teaminfo_ac);
			mimage = new ManageImage(this);
			findview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	private void Excutecommand() {

		// An empty command string is sent, so the request has no team id. This path is taken when
		// the screen opens without an extra, as Team_Join_Activity does.
		ApiClient.RequestCommand("teaminfo", "", this, this, "");

	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Teaminfo_Activity.class);
		context.startActivity(intent);

	}

	public static void NewInstance(Context context, String json) {
		Intent intent = new Intent(context, Teaminfo_Activity.class);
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
			mteamlogo = (ImageView) convertView.findViewById(R.id.teamlogo);
			mteamname = (TextView) convertView.findViewById(R.id.teamname);
			migamelogo = (ImageView) convertView.findViewById(R.id.igamelogo);
			
			
			migamesrv = (TextView) convertView.findViewById(R.id.igamesrv);
			migamename = (TextView) convertView.findViewById(R.id.igamename);
			
			
			mteamaddr = (TextView) convertView.findViewById(R.id.teamaddr);
			mbarname = (TextView) convertView.findViewById(R.id.barname);
			scrollview = (ScrollView) convertView.findViewById(R.id.scrollview);
			mhonor = (TextView) convertView.findViewById(R.id.honor);
			mintroduction = (TextView) convertView.findViewById(R.id.introduction);
			
			migameimage = (ListVewAdapterScroll) convertView.findViewById(R.id.igameimage);
		    String json = getIntent().getStringExtra("json");
				// A "json" extra without "teamid" makes getString throw. The catch at the end of
				// findview swallows it, so no request is sent and the screen stays empty.
				if(json != null){
					mjson = new JSONObject(json);
					String commandstr = getViewValuecommand(mjson.getString("teamid"));
					ApiClient.RequestCommand("teaminfo", commandstr, this, this, "");
				}else{
				   Excutecommand();
				}
				
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For example, "12" gives {"teamid":"12"}.
	 */
	private String getViewValuecommand(String teamid) {
		JSONObject json = new JSONObject();
		try {
			json.put("teamid", teamid);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * This returns whatever the seven text views show at the moment it is called. Before data
	 * arrives, those are the layout's own texts.
	 */
	private JSONObject getViewValue() {
        JSONObject json = new JSONObject();
        try {
        	String teamname_str = mteamname.getText().toString();
			json.put("teamname", teamname_str);
			
		

			String igamesrv_str = migamesrv.getText().toString();			
			json.put("igamesrv", igamesrv_str);
			
			String igamename_str = migamename.getText().toString();			
			json.put("igamename", igamename_str);
			
		
			String teamaddr_str = mteamaddr.getText().toString();			
			json.put("teamaddr", teamaddr_str);
			
		

			String barname_str = mbarname.getText().toString();			
			json.put("barname", barname_str);
			
	
		

			String honor_str = mhonor.getText().toString();			
			json.put("honor", honor_str);
			
		

			String introduction_str = mintroduction.getText().toString();			
			json.put("introduction", introduction_str);
		
        	} catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONObject getTestData() {
        JSONObject json = new JSONObject();
        try {
            json.put("teamlogo", "T0T08");
         
            json.put("teamname", "66BN8");
           
           
            json.put("igamelogo", "8P2LH");
         
            json.put("igamesrv", "F2D46");
        
            json.put("igamename", "6NDHJ");
           
            json.put("teamaddr", "42RPT");
       
            json.put("barname", "J8P2D");
         
            json.put("honor", "N4660");
        
            json.put("introduction", "V0RR4");
           
            json.put("igameimage", new JSONArray(
                    "[{},{},{}]"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A field is updated only when its key is present and not JSON null, so absent keys keep the
     * earlier text. The member list is built last, so a missing "member" array throws after the
     * text and logos are already set. The list then keeps its old adapter.
     */
    private void setViewValue(JSONObject json) {
        try {
        
        	if(!json.isNull("teamlogo")){
            mimage.download(json.getString("teamlogo"),mteamlogo);
        	}	
        	if(!json.isNull("teamname")){
        
        	mteamname.setText(json.getString("teamname"));	
        	}
        	
        	if(!json.isNull("igamelogo")){
        		 mimage.download(json.getString("igamelogo"),migamelogo);
        			}
        	if(!json.isNull("igamesrv")){
        
        		migamesrv.setText(json.getString("igamesrv"));
        			}
        	if(!json.isNull("igamename")){
        
            	migamename.setText(json.getString("igamename"));
        			}
        	if(!json.isNull("teamaddr")){

            	mteamaddr.setText(json.getString("teamaddr"));
        			}
        	if(!json.isNull("barname")){
        		mbarname.setText(json.getString("barname"));
        			}
        	if(!json.isNull("honor")){

        		mhonor.setText(json.getString("honor"));
        			}
        	if(!json.isNull("introduction")){
        	
        		mintroduction.setText(json.getString("introduction"));
        			}
        //  josn的集合适配器的处理
        teaminfo_member_list_Adapter igameimageadpter = new teaminfo_member_list_Adapter(this, json.getJSONArray("member"));
        // The teamlogo and igamelogo downloads above go through ManageImage and may complete after
        // this adapter is set.
        migameimage.setAdapter(igameimageadpter);
        
         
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
	    	// Only the two back controls are handled. Clicks on other views registered with this
	    	// listener do nothing.
	    	case R.id.img_back_page:
			case R.id.txt_back_page:
				AppManager.getAppManager().finishActivity(this);
				break;
        }

    }

    @Override
    public void onSuccess(CommandResultBo ResultBo) {
        if (ResultBo.IsSuceess()) {
            try {
               // This reads getDataJSONObject rather than the top-level object. The keys used by
               // setViewValue must sit under that data part.
               setViewValue(ResultBo.getDataJSONObject());
                
                // This scrolls to a vertical offset of 20 pixels after the fields are filled.
                scrollview.smoothScrollTo(0, 20);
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
        return "teaminfo";
    }
}
