/*
 * A screen hosting a WebView that loads a URL and shows a caption, both passed as intent extras
 * through NewInstance. onCreate reads the extras before findview, which sets the caption text and
 * calls init to configure and load the WebView. After the first page finishes, a second
 * WebViewClient takes over so that each later http link opens a new instance of this screen
 * instead of navigating the current view. onResume hides the top bar in landscape and shows it
 * otherwise. The back key and both back controls close the screen through AppManager.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Web_Activity extends Activity implements View.OnClickListener,ApiClient.ClientCallback{
	
	private ImageView mimg_back_page;
    private TextView mtxt_back_page;
	
    private RelativeLayout rl_first_top;
    private WebView webview;
    private TextView txt_ret_password;
    
    /**
     * The initial value is always replaced in onCreate by the "url" extra, which is null when the
     * extra is absent.
     */
    private String url = "http://gc.hgame.com/home/game/appid/YOUR_APP_ID/gameid/100220/sr/2";
    private String caption;
   
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 压入一个作业
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.web_ac);
		// Both extras must be read before findview, since findview shows the caption and init
		// loads the url.
		url = getIntent().getStringExtra("url");
		caption = getIntent().getStringExtra("caption");
		findview();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every resume, so the top bar is hidden in landscape and shown in portrait.
		if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			rl_first_top.setVisibility(View.GONE);
		}
		else
		{
			rl_first_top.setVisibility(View.VISIBLE);
		}
	}
	private void findview()
	{
		rl_first_top = (RelativeLayout)findViewById(R.id.rl_first_top);
       	mimg_back_page = (ImageView)findViewById(R.id.img_back_page);
	   	mtxt_back_page = (TextView)findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		txt_ret_password = (TextView)findViewById(R.id.txt_ret_password);
		// Links opened from inside a page start a new screen with an empty caption, so their title
		// is blank.
		txt_ret_password.setText(caption);
		
		webview = (WebView) findViewById(R.id.webview);
		init();
	}
	
	private void init()
	{
		WebSettings ws = webview.getSettings();

		// Turn on the Web Content Accessibility Features
		ws.setAllowContentAccess(true);

		ws.setBuiltInZoomControls(true);

		ws.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);

		// use bigger content
		ws.setUseWideViewPort(true);

		// enable zooming support
		ws.setLoadWithOverviewMode(true);

		// enable javascript
		ws.setSavePassword(true);
		ws.setSaveFormData(true);
		// JavaScript is enabled here, and DOM storage further down, for pages that rely on
		// scripts.
		ws.setJavaScriptEnabled(true);

		// enable HTML5 support
		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

		// enable DOM storage API
		ws.setDomStorageEnabled(true);
		
		webview.getSettings().setDisplayZoomControls(false);
		
		// Loading starts before the client below is set; the first page finishes under that
		// client, which then swaps in the link handler.
		webview.loadUrl(url);
		// This client overrides only onPageFinished, so navigation during the first load, such as
		// redirects, stays in this view.
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// after the first page has loaded, open further http links in a new page
				webview.setWebViewClient(new WebViewClient(){
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Any URL starting with "http" (which includes https) opens a new
						// Web_Activity with an empty caption; every URL returns true, so this view
						// itself never navigates again and other schemes do nothing.
						if(url.startsWith("http"))
						{
							Web_Activity.NewInstance(Web_Activity.this, url, "");
						}
						return true;
					}
				});
				super.onPageFinished(view, url);
			}
		});
	}
	
	
	public class WebChromeClientControl extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
		}

	}

	public class WebClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			try
			{
				view.loadUrl(url);
			}
			catch (Exception e)
			{
				Log.e("WebPlayer", "shouldOverrideUrlLoading." + e.getMessage());
			}
			return true;

		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
			try{
				Log.e("WebPlayer", "onReceivedSslError0." + error.toString());
				handler.cancel();
			}
			catch (Exception e) {
				Log.e("WebPlayer", "onReceivedSslError1." + e.getMessage());
			}
		}
	}

	/**
	 * 界面上控件和实体数据绑定
	 * 
	 * @return
	 */
	private JSONObject GetViewValue() 
	{
		//jon信息
		JSONObject jsonObject = new JSONObject();
		try 
		{
			jsonObject.put("dd", "");
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return jsonObject;
	}

	private void SetViewValue(JSONObject json)
	{
	}

	private String getCommandParam()
	{
		JSONArray jsonArray = new JSONArray();
		return jsonArray.toString();
	}
	
	/**
	 * 启动本UI用
	 */
	public static void NewInstance(Context context, String url, String caption) 
	{
		// Both values travel as extras and are read back in onCreate.
		Intent intent = new Intent(context, Web_Activity.class);
		intent.putExtra("url", url);
		intent.putExtra("caption", caption);
		context.startActivity(intent);
	}
	/**
	 * 绑定页面数据
	 * 
	 * @param ResultBo
	 */
	private void BindData(CommandResultBo ResultBo)
	{
		
	}
	
	public void onSuccess(CommandResultBo ResultBo)
	{
		// A result that does not report success is dropped here without reaching BindData.
		if (ResultBo.IsSuceess())
		{
			// 执行绑定数据
			BindData(ResultBo);
		}
	}

	public void onFailure(String message)
	{
		
	}

	public void onError(Exception e)
	{
		
	}

	public String getCommand()
	{
		return "";
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key closes through AppManager instead of the default handling, and the method
		// returns false for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			//关闭窗体动画显示
			AppManager.getAppManager().finishActivity(this);
			return false;
		}
		else	
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Both back controls do the same thing, so either one closes the screen.
		switch (v.getId()) 
		{
			case R.id.img_back_page:
			{
            	//关闭窗体动画显示
            	AppManager.getAppManager().finishActivity(this);
			}
				break;
			case R.id.txt_back_page:
			{
            	//关闭窗体动画显示
            	AppManager.getAppManager().finishActivity(this);
			}
				break;
			
		}
	}
}
