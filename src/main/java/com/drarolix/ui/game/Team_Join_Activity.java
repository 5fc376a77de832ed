/*
 * A result screen shown after a team is created or joined. It offers WeChat friend and moments
 * sharing, QQ sharing, and a button that opens the team details. onCreate creates the WeChat
 * IWXAPI and Tencent handles before findview wires the clicks, because the share methods read
 * them. QQ sharing is posted to the main handler, and its outcome reaches qqShareListener, either
 * directly or through onActivityResult. The "json" and "in" extras decide which texts are shown.
 * The ApiClient callbacks are implemented, but this screen sends no request of its own.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.ThreadManager;
import com.drarolix.util.Util;
import com.drarolix.util.utils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Team_Join_Activity extends Activity implements View.OnClickListener , ApiClient.ClientCallback {

	private Button fighterdetials;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private JSONObject mJson;
	private ImageView share_friend;
	private ImageView  share_qq;
	private TextView enter_tv;
    private TextView txt_ret_password;
    private Tencent mTencent;
	private ImageView share_qq_kj;
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both SDK handles must exist before findview attaches the share click handlers, since
		// ShareWXFriend calls api directly.
		api = WXAPIFactory.createWXAPI(this, "YOUR_APP_ID");
		mTencent = Tencent.createInstance("YOUR_APP_ID", this); 
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.team_join);
		findview();

	}

	private void findview() {
		
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		share_friend = (ImageView) findViewById(R.id.share_friend);
		share_friend.setOnClickListener(this);
		findViewById(R.id.share_friend_q).setOnClickListener(this);
		//qq分享
		share_qq=(ImageView)findViewById(R.id.share_qq);
		share_qq.setOnClickListener(this);
	      	//qq空间分享
		share_qq_kj=(ImageView)findViewById(R.id.share_qq_kj);
		share_qq_kj.setOnClickListener(this);
	      
	      mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		enter_tv=(TextView) findViewById(R.id.enter_tv);
		txt_ret_password=(TextView) findViewById(R.id.txt_ret_password);
		fighterdetials = (Button) findViewById(R.id.fighterdetials);
		fighterdetials.setOnClickListener(this);
		
		Intent mIntent = getIntent();
		String json = mIntent.getStringExtra("json");
		// The texts change only when "json" is present and parses. If "in" is then missing or
		// shorter than two characters, the creation texts are set; "1" switches them, "ok" keeps
		// the layout's texts. A parse failure leaves mJson null and the texts unchanged.
		if (json != null) {
			try {
				mJson = new JSONObject(json);
				String in = mIntent.getStringExtra("in");
				if(in == null || in.length()<2){
					enter_tv.setText("恭喜，创建战队成功");
					txt_ret_password.setText("创建战队");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private String CommandToJason() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("BillID", "OrdID");

		return utils.toJson(map);
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Team_Join_Activity.class);
		context.startActivity(intent);
	}

	public static void NewInstance(Context context, String json) {
		Intent intent = new Intent(context, Team_Join_Activity.class);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}
	
	/**
	 * The "in" value picks the wording in findview; see the length check there.
	 */
	public static void NewInstance(Context context, String json,String in) {
		Intent intent = new Intent(context, Team_Join_Activity.class);
		intent.putExtra("json", json);
		intent.putExtra("in", in);
		context.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.share_friend:
			// 微信分享好友 
			ShareWXFriend(0);
			break;
		case R.id.share_qq:
			//qq分享
			String	title="title";
			String	targetUrl="targetUrl";
			String	summary="summary";
			String	netimage="netimage";
			QQShare(title,targetUrl,summary,netimage);
			break;
		case R.id.share_friend_q:
			//微信分享朋友圈
			ShareWXFriend(1);
			
			
			break;
		case R.id.fighterdetials:
			// No json extra is passed, so Teaminfo_Activity falls back to its request with an
			// empty command.
			Teaminfo_Activity.NewInstance(this);
			break;
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
			default:
				break;
		}
	      

	    
	}

	private void BindData(CommandResultBo ResultBo) {

		
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// BindData has an empty body, so a successful result leaves the screen unchanged.
		if (ResultBo.IsSuceess()) {
			BindData(ResultBo);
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
		return "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * The argument goes straight into req.scene. onClick passes 0 for the friend share and 1 for
	 * the moments share. The thumbnail is the launcher icon, turned into bytes by
	 * Util.bmpToByteArray.
	 */
	private void ShareWXFriend(int i){
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.2ccc.com";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "WebPage test";
		msg.description = "WebPage Description";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		msg.thumbData = Util.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = i;
		api.sendReq(req);
	}
	private String buildTransaction(final String type) {
		// This gives the type name followed by the current millisecond clock, so repeated shares
		// get different transaction ids. A null type gives only the number.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	 /**
	  * These bundle keys are what shareToQQ reads. The image entry carries the URL string it is
	  * given, and the app name is fixed.
	  */
	 private void QQShare(String title,String targetUrl,String summary,String netimage){
			final Bundle params = new Bundle();
			
			params.putString("title", title);// 标题
			params.putString("targetUrl", targetUrl);//跳转網頁
			params.putString("summary", summary);// 摘要
			
			params.putString("imageUrl", netimage);// 圖片
		
			params.putString("appName", "约战");
			

			params.putInt("req_type", 1);
			params.putInt("cflag", 0x00);
			doShareToQQ(params);

		}
	private void doShareToQQ(final Bundle params) {
		// The share is posted to the main handler so shareToQQ runs on the main thread. If
		// mTencent is null, nothing is shared and no message is shown.
		ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(null != mTencent){
                    // 在主线程执行QQ分享
                	mTencent.shareToQQ(Team_Join_Activity.this, params, qqShareListener);
                }
            }
        });
	
		
	}
	/**
	 * Each outcome is shown to the user through utils.ShowMessage. On completion that is the
	 * response's toString, and on error it is UiError.errorMessage. onActivityResult reuses the
	 * same listener.
	 */
	IUiListener qqShareListener = new IUiListener() {
	    @Override
	    public void onCancel() {
	    	utils.ShowMessage("用户取消", Team_Join_Activity.this);
	    }
	    @Override
	    public void onComplete(Object response) {
	    	utils.ShowMessage(response.toString(), Team_Join_Activity.this);
	    }
	    
	    @Override
	    public void onError(UiError e) {
	    	utils.ShowMessage( e.errorMessage, Team_Join_Activity.this);
	    }
	
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10103 is passed to Tencent.onActivityResultData. Other results are
        // dropped, and super.onActivityResult is not called.
        if (requestCode == 10103) {
        	 Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
 
    }
}
