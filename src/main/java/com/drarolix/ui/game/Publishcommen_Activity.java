/*
 * A screen for writing a comment with pictures and posting it. The "json" extra names the target
 * by "id" and "type", and findview seeds the picture grid through setViewValue. Pictures arrive in
 * onActivityResult, either as a content Uri decoded to a Bitmap or as a Bitmap in the "data"
 * extra; each is encoded to a string and added with picadpter.notifyData. Submit takes the
 * adapter's picture list and the text, builds the parameters, and sends "publishcommen". On
 * success it sets RESULT_OK and finishes.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.adapter.publishcommen_pic_list_Adapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论
 * 
 */
public class Publishcommen_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {
	/**
	 * Target of the comment; getCommandParam reads its "id" and "type".
	 */
	private JSONObject mjson;
	private Button msubmit;
	private GridView mpic;
	private Context mContext;
	private EditText mcontent;
	private ManageImage mimage;
	private Activity convertView;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	/**
	 * Created in setViewValue; onActivityResult and the submit click both use it, so setViewValue
	 * must run first.
	 */
	private publishcommen_pic_list_Adapter picadpter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.publishcommen_ac);
			mimage = new ManageImage(this);
			findview();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void NewInstance(Context context) {
		Intent mIntent = new Intent(context, Publishcommen_Activity.class);
		context.startActivity(mIntent);
	}

	public static void NewInstance(Context context, String json) {
		Intent mIntent = new Intent(context, Publishcommen_Activity.class);
		mIntent.putExtra("json", json);
		context.startActivity(mIntent);
	}
	/**
	 * Use this form when the caller needs to know a comment was posted: success finishes with
	 * RESULT_OK.
	 */
	public static void NewInstance(Activity context, String json, int req) {
		// Takes an Activity because startActivityForResult is an Activity method; req comes back
		// as the requestCode.
		Intent mIntent = new Intent(context, Publishcommen_Activity.class);
		mIntent.putExtra("json", json);
		context.startActivityForResult(mIntent, req);
	}

	private void findview() {
		try {
			convertView = this;
			mContext = this;
			mimg_back_page=(ImageView)findViewById(R.id.img_back_page);
			mimg_back_page.setOnClickListener(this);
			mtxt_back_page=(TextView)findViewById(R.id.txt_back_page);
			mtxt_back_page.setOnClickListener(this);
			mcontent = (EditText) convertView.findViewById(R.id.content);
			mpic = (GridView) convertView.findViewById(R.id.pic);
			msubmit = (Button) convertView.findViewById(R.id.submit);
			msubmit.setOnClickListener(this);

			// The extra is optional here; without it mjson stays null, and getCommandParam's first
			// try catches the exception, so "fid" and "type" are left out of the request.
			String json = this.getIntent().getStringExtra("json");
			if (json != null) {
				mjson = new JSONObject(json);
			}

			// Seeds the grid with the one-entry "pic" array; there is no "submit" key, so the
			// button keeps its layout text.
			setViewValue(getTestData());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Switches on resultCode, not requestCode; only the value 1 is handled, and every
	        // other code is ignored.
	        switch (resultCode) {
	            case 1:
	                if (data != null) {
	                    // A content Uri is resolved to a file path, and utils.getDrawable decodes
	                    // it before it is encoded as a string for the adapter.
	                    Uri mImageCaptureUri = data.getData();
	                    if (mImageCaptureUri != null) {
	                        try {
	                            String p = utils.getRealPathFromURI(this,
	                                    mImageCaptureUri);
	                            Bitmap mbitmap = utils.getDrawable(this, p, 2);
	                            if (mbitmap != null) {
	                            	picadpter.notifyData(utils.bitmaptoString(mbitmap));
	                            }
	                        } catch (Exception ex) {
	                            ex.printStackTrace();
	                        }
	                    }else{
                        // With no Uri, the picture is taken from the Bitmap in the "data" extra,
                        // if there is one.
                        Bundle extras = data.getExtras();

                        if (extras != null) {
                        	Bitmap mbitmap = (Bitmap) extras.getParcelable("data");
                            if (mbitmap != null) {      
                                try {
                                	picadpter.notifyData(utils.bitmaptoString(mbitmap));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                  
                        
                    }
                }
                break;
        }

    }

	private JSONObject getViewValue() {
		JSONObject json = new JSONObject();
		try {
			String content_str = mcontent.getText().toString();
			json.put("content", content_str);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return json;
	}

	private JSONObject getTestData() {
		JSONObject json = new JSONObject();
		try {
			JSONArray pic = new JSONArray(
					"[{\"image\":\"64LL2\"}]");
			json.put("pic", pic);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return json;
	}

	private void setViewValue(JSONObject json) {
		try {
			// A new adapter is built on each call, so pictures added earlier through notifyData do
			// not carry over if this runs again.
			picadpter=new publishcommen_pic_list_Adapter(this,json.getJSONArray("pic"));
			mpic.setAdapter(picadpter);
			//如果有提交按妞值就设置
			if(!json.isNull("submit")){
				msubmit.setText(json.getString("submit"));
	 		}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Example: target {"id":"7","type":"corps"} with text "hi" gives
	 * {"fid":"7","type":"1","content":"hi","img":[...]}, and any other type maps to "2". An empty
	 * return tells onClick not to send.
	 */
	private String getCommandParam(String imagejson) {
		JSONObject json = new JSONObject();
		try {
			json.put("fid", mjson.getString("id"));
			// A missing "type" throws inside the same try, so "fid" is kept and "type" is left
			// out.
			if (mjson.getString("type").equals("corps"))
			{
				json.put("type", "1");
			}
			else
			{
				json.put("type", "2");
			}
		} catch (Exception e) {
		}
		try {
			String content_str = mcontent.getText().toString();
			// Blank or whitespace-only text shows a prompt and returns "", and that return blocks
			// the request.
			if (content_str==null || content_str.trim().equals("")) {
				utils.ShowMessage("请录入评论内容", this);
				return "";
			}
			json.put("content", content_str); 
			try
			{
				// imagejson must be JSON array text; otherwise "img" is sent as an empty string.
				JSONArray img = new JSONArray(imagejson);
				json.put("img",img);
			}catch(Exception ex)
			{
				json.put("img","");
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 隐藏键盘
	 */
	protected void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		String StrValue="";
		switch (v.getId()) {
		case R.id.img_back_page:
		case R.id.txt_back_page:
			hideInputMethod();
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.submit:
			StrValue=getCommandParam(picadpter.GetPicList());
			// "" is the marker getCommandParam returns when validation fails.
			if(!StrValue.equals(""))
			{
				ApiClient.RequestCommand(getCommand(), StrValue, this,
						this, ""); 	
			}
			break;
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// On failure the screen stays open and keeps the typed text and pictures.
		if (ResultBo.IsSuceess())
		{
			// RESULT_OK tells a caller started through startActivityForResult that the comment
			// was posted.
			setResult(RESULT_OK);
			// setResult must come before finishing, or the caller would not receive RESULT_OK.
			AppManager.getAppManager().finishActivity(this);
		}
	}

	@Override
	public void onFailure(String message) {
		
	}

	@Override
	public void onError(Exception ex) {
		
	}

	@Override
	public String getCommand() {
		return "publishcommen";
	}
}
