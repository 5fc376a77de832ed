/*
 * Shows one news item from the JSON in the "json" extra: its "url" is loaded into the WebView, and
 * its "id" is sent as a "newsinformation" request whose reply sets the favourite state and becomes
 * the activity result. Tapping the favourite icon sends a "collectionevents" request with the same
 * id and type "2", and that reply's "status" overwrites the same collection field. Both replies
 * end in updatecollection, which picks the icon from that shared field. mjson is set only when the
 * extra parses, and the favourite tap does nothing while mjson is null.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.images.ImageNetGetter;
import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Newsinformation_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback {
	private Context mContext;
	private Activity convertView;
	private TextView mtitle;
	private TextView mbegdt;
	private TextView micount;
	private ImageView mlogo;
	private TextView mcontent;
    private WebView webview;
	private ManageImage mimage;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private ImageView my_collect_img;
	private JSONObject mjson;
	/**
	 * Favourite state shared by both request callbacks; updatecollection treats "0" as collected
	 * and any other value, including this initial "1", as not collected.
	 */
	private String collection = "1";//表示未结藏
	/**
	 * Everything after super.onCreate sits in one try block, so a failure while inflating the
	 * layout or in findview is only printed and leaves the activity open with whatever views were
	 * bound. The activity is registered with AppManager so that both back paths can close it
	 * through finishActivity.
	 */
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.newsinformation_ac);
			mimage = new ManageImage(this);
			findview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the page without a "json" extra, so findview loads no URL, sends no request and
	 * leaves mjson null.
	 */
	public static void NewInstance(Context context) {
		Intent localIntent = new Intent(context, Newsinformation_Activity.class);
		context.startActivity(localIntent);
	}
	/**
	 * Starts the page for a result; the "newsinformation" reply in onSuccess sets RESULT_OK with
	 * the reply data under "data", which the caller receives with this requestCode.
	 */
	public static void NewInstance(Activity context, String dataStr,
			int requestCode) {
		Intent intent = new Intent(context,
				Newsinformation_Activity.class);
		intent.putExtra("json", dataStr);
		context.startActivityForResult(intent, requestCode);
	}
	public static void NewInstance(Context context, String dataStr) {
		Intent intent = new Intent(context,
				Newsinformation_Activity.class);
		intent.putExtra("json", dataStr);
		context.startActivity(intent);
	}
	/**
	 * 初始化视图内容及名称
	 */
	private void findview() {
		try {
			convertView = this;
			mContext = this;
		    mimg_back_page = (ImageView)findViewById(R.id.img_back_page);
		    mimg_back_page.setOnClickListener(this);
		    mtxt_back_page = (TextView)findViewById(R.id.txt_back_page);
		    mtxt_back_page.setOnClickListener(this);
	        mtitle = (TextView)convertView.findViewById(R.id.title);
	        mbegdt = (TextView)convertView.findViewById(R.id.begdt);
	        micount = (TextView)convertView.findViewById(R.id.icount);
	        mlogo = (ImageView)convertView.findViewById(R.id.logo);
	        mcontent = (TextView)convertView.findViewById(R.id.content);
	        my_collect_img = (ImageView)convertView.findViewById(R.id.my_collect_img);
	        my_collect_img.setOnClickListener(this);
	        webview=(WebView) convertView.findViewById(R.id.webview);
			String json = getIntent().getStringExtra("json");
			if (json != null) {
				mjson = new JSONObject(json);
			    String loadUrl=mjson.getString("url");
			        //声明WebSettings子类
			        WebSettings webSettings = webview.getSettings();
			        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
					webSettings.setJavaScriptEnabled(true);
					webSettings.setPluginState(WebSettings.PluginState.ON);

					// The next call replaces this client with WebChromeClientControl; only the
					// last setWebChromeClient call stays in effect.
					webview.setWebChromeClient(new WebChromeClient());
			        webview.getSettings().setDefaultTextEncodingName("UTF-8");
			        webview.setWebChromeClient(new WebChromeClientControl());
			        // WebClient keeps link navigation inside this WebView and cancels loads that
			        // fail SSL checks.
			        webview.setWebViewClient(new WebClient());
			        webview.getSettings().setJavaScriptEnabled(true);
			        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			        WebSettings localWebSettings = webview.getSettings();
					localWebSettings.setSupportZoom(false);
			        localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

					localWebSettings.setBuiltInZoomControls(false);
			        //自适应屏幕
					localWebSettings.setUseWideViewPort(true);
					//加载需要显示的网页
					webview.loadUrl(loadUrl);
	
				// The body carries only the item's id (see CommandToStr). This activity is both
				// context and callback, so the reply arrives in onSuccess below.
				ApiClient
						.RequestCommand("newsinformation",
								CommandToStr(mjson), this, this, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds {"id": ...} from the given JSON; if "id" is missing, the exception is printed and
	 * "{}" is returned.
	 */
	private String CommandToStr(JSONObject json){
		JSONObject jsons=new JSONObject();
		try {
			jsons.put("id",json.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsons.toString();
	}
	/**
	 * 保存视图内容到json对象
	 * 
	 * @return JSONObject
	 */
	private JSONObject getViewValue() {
		JSONObject data = new JSONObject();
		try {
			String title = mtitle.getText().toString();
			data.put("title", title);
			String begdt = mbegdt.getText().toString();
			data.put("begdt", begdt);
			String icount = micount.getText().toString();
			data.put("icount", icount);
			String content = mcontent.getText().toString();
			data.put("content", content);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 保存json对象到视图中
	 * 
	 * @param json
	 */
	private void setViewValue(JSONObject json) {
		try {
			if (!json.isNull("title"))
				mtitle.setText(json.getString("title"));
			if (!json.isNull("begdt"))
				mbegdt.setText(json.getString("begdt"));
			if (!json.isNull("icount"))
				micount.setText(json.getString("icount")+"已阅");
			if (!json.isNull("logo")) {
				mimage.download(json.getString("logo"),
						mlogo);
			}
			if (!json.isNull("content")) {

				String xmlString = json.getString("content");

				mcontent.setText(Html.fromHtml(xmlString, new ImageNetGetter(mcontent), null));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取请求参数
	 * 
	 * @return String
	 */
	private String getCommandParam() {
		JSONArray json = new JSONArray();
		return json.toString();
	}
	public class WebClient extends WebViewClient {
		 
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        try {
	            view.loadUrl(url);
	        } catch (Exception e) {
	            Log.e("WebPlayer", "shouldOverrideUrlLoading." + e.getMessage());
	        }
	 
	        return true;
	    }
	 
	    @Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler,
	            SslError error) {
	        super.onReceivedSslError(view, handler, error);
	 
	        try {
	            Log.e("WebPlayer", "onReceivedSslError0." + error.toString());
	            // 取消加载地址
	            handler.cancel();
	        } catch (Exception e) {
	            Log.e("WebPlayer", "onReceivedSslError1." + e.getMessage());
	        }
	    }
	 
	}
	public class WebChromeClientControl extends WebChromeClient {
	    /**
	     * Passes progress straight to the base class; no progress is displayed.
	     */
	    public void onProgressChanged(WebView view, int progress) {
	    	super.onProgressChanged(view,progress);
	    }
	 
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
	 * Body for "collectionevents": {"id": ..., "type": "2"}. It is called only after onClick has
	 * checked that mjson is non-null; if "id" is missing, only the type is sent.
	 */
	private String getcollectinginformation() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", mjson.getString("id"));
			json.put("type", "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.my_collect_img:
			// Without a parsed extra there is no id to send, so the tap is ignored.
			if (mjson == null)
				break;
			ApiClient.RequestCommand("collectionevents",
					getcollectinginformation(), collectinginformationcall,
					this, "");
			break;
		}
	}
	private void updatecollection() {
		if (collection.equals("0")) {
			my_collect_img.setBackgroundResource(R.drawable.my_collected);
		} else {
			my_collect_img.setBackgroundResource(R.drawable.my_collect);
		}
	}

	@Override
	public String getCommand() {
		return "newsinformation";
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			try {
				collection = ResultBo.getDataJSONObject().getString(
						"collection");
				updatecollection();
			    Intent intent = getIntent();
			    intent.putExtra("data", ResultBo.getDataJSONObject().toString());
			    setResult(Activity.RESULT_OK, intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(String strMsg) {

	}

	@Override
	public void onError(Exception e) {

	}
	/**
	 * Separate callback for the favourite toggle, so its reply is read from "status" rather than
	 * "collection"; unlike the activity's onSuccess, it leaves the activity result unchanged.
	 */
	ApiClient.ClientCallback collectinginformationcall = new ApiClient.ClientCallback() {
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				try {
					collection = ResultBo.getDataJSONObject().getString("status");
					updatecollection();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(String strMsg) {
		}

		@Override
		public void onError(Exception e) {
		}

		@Override
		public String getCommand() {
			return null;
		}
	};
}
