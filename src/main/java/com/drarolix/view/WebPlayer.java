/*
 * Displays a web page as one player inside an AbsoluteLayout, driven through IPlay. The
 * constructor attaches the view at zero size, and loadFile reads position, size and URL from a
 * DataList and sets up the WebView. start then applies that geometry and loads the page, and stop
 * detaches the view. getStatus reports how far that sequence has gone.
 */
package com.drarolix.view;

import android.content.Context;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

public class WebPlayer extends WebView implements IPlay {

	private status playstus = status.NONE;
	private String playerId;
	private int x, y, h, w;
	private AbsoluteLayout layout;
	private String url;
	
	/**
	 * Works only while the view sits in an AbsoluteLayout, because the params are cast to that
	 * type. Note the argument order, h before w. Failures are logged, not thrown.
	 */
	private void setlayout(int x, int y, int h, int w) {
		try {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
			lp.x = x;
			lp.y = y;
			lp.width = w;
			lp.height = h;
			this.setLayoutParams(lp);
		} catch (Exception ex) {
			Log.e("ImagePlayer", "setlayout." + ex.getMessage());
		}
	}

	private void InitParam() {
		this.getSettings().setJavaScriptEnabled(true);
		getSettings().setPluginState(WebSettings.PluginState.ON);
		setWebChromeClient(new WebChromeClient());
		getSettings().setDefaultTextEncodingName("UTF-8");
		setWebChromeClient(new WebChromeClientControl());
		setWebViewClient(new WebClient());
	}
	private Context context;
	public WebPlayer(Context context,AbsoluteLayout lyt) {
		super(context);
		this.context=context;
		this.layout=lyt;
		this.layout.addView(this);
		// Zero size keeps the view invisible until start applies the real geometry.
		setlayout(0,0,0,0);
	}

	@Override
	public void loadFile(DataList mp) {
		this.playstus = status.LOAYING;
		x = mp.GetIntDefualt("x", 0);
		y = mp.GetIntDefualt("y", 0);
		w = mp.GetIntDefualt("w", 0);
		h = mp.GetIntDefualt("h", 0);
		url=mp.GetStringDefualt("url", "http://www.vendor.example/");
		if(!url.startsWith("http://") && !url.startsWith("https://")){
			url="http://"+url;
		}
		// Joins the DataList key and command; for example, key 3 and command web give 3web.
		playerId = String.valueOf(mp.getKey()) + mp.getCommand();
		try {
			InitParam();
		} catch (Exception ex) {
			this.playstus = status.ERROR;
			Log.e("ImagePlayer", "loadFile." + ex.getMessage());
		}
	}

	@Override
	public void start() {
		this.playstus = status.START;
		setlayout(x, y, h, w);
		WebSettings s = this.getSettings();
		s.setJavaScriptEnabled(true);// 是否可以执行JavaScript脚本

		s.setJavaScriptCanOpenWindowsAutomatically(true);// 是否可以允许应用程序使用script打开window
		s.setSupportZoom(false);// 是否支持缩放
		s.setDefaultZoom(WebSettings.ZoomDensity.FAR);// 默认缩放倍数

		s.setBuiltInZoomControls(false);// 是否支持缩放控制器
		s.setUseWideViewPort(true);// 把图片调整到适合WebView的大小，相当于把缩小后的图片还原成原来的大小
		this.loadUrl(url);
	}
	public class WebChromeClientControl extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view,newProgress);
		}
	}
	public class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try{
				// Loading the link in this same view and returning true keeps navigation inside
				// the player rather than handing it to another app.
				view.loadUrl(url);
			}catch(Exception ex){
				Log.e("WebPlayer", "shouldOverrideUrlLoading."+ex.getMessage());
			}
			return true;
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view,handler,error);
			try {
				Log.e("WebPlayer", "onReceivedSslError0."+error.toString());
				// Pages with certificate errors are cancelled rather than shown, and the error is
				// logged.
				handler.cancel();
			} catch (Exception ex) {
				Log.e("WebPlayer", "onReceivedSslError1."+ex.getMessage());
			}
		}
	}
	@Override
	public void stop() {
		try{
			layout.removeView(this);
		}catch(Exception ex){
		}
	}

	@Override
	public status getStatus() {
		return playstus;
	}

	@Override
	public String GetPlayID() {
		return playerId;
	}
}
