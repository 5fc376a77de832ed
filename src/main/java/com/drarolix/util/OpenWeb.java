/*
 * Full-screen Activity that shows the page named by the "url" extra in a WebView with JavaScript
 * enabled, with the "caption" extra as its heading; OpenUrl packs both extras and starts it.
 * Downloads go to an ACTION_VIEW intent. xWebChromeClient moves HTML5 fullscreen video into the
 * video_view frame and restores the page afterwards. A button requests landscape or portrait
 * according to islandport, which onConfigurationChanged keeps in step with the current
 * orientation, and Back closes a fullscreen video before leaving the page.
 */
package com.drarolix.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.ui.R;

/**
 * 打开外部网页
 */
@SuppressLint("SetJavaScriptEnabled") public class OpenWeb extends Activity implements View.OnClickListener
{

	/**
	 * @param url  链接地址
	 * @param caption 标题
	 * @param context 
	 */
	public static void OpenUrl(String url,String caption,Context context)
	{
		Intent intent = new Intent(context,OpenWeb.class);
		intent.putExtra("url",url);
		intent.putExtra("caption",caption);
		context.startActivity(intent);
	}
	
	
	/**
	 * Changed only in onConfigurationChanged, so the button's next direction follows the reported
	 * orientation, not the last press.
	 */
	private Boolean islandport = true;
	private Button videolandport;
	/**
	 * Replaced in findview by the "url" extra, which becomes null when the extra is absent.
	 */
	private String url = "http://203.0.113.10:7000/work/Webapp/frame_eventinfo.htm";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		// Registered with AppManager so that onClick can close it through finishActivity.
		AppManager.getAppManager().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		 
		setContentView(R.layout.openweb);
		// findview must run before loadUrl because it sets url; initwidget must run before
		// initListener because it assigns videolandport.
		findview();
		initwidget();
		initListener();
		videowebview.setDownloadListener(new DownloadListener()
		{
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength)
			{
				// Links the WebView treats as downloads are handed to whichever app handles
				// ACTION_VIEW for that URL.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		videowebview.loadUrl(url);
	}
	private ImageView mimg_back_page;  
	private TextView mtxt_back_page;
	private TextView txt_caption;	 
	private void findview() {
		txt_caption = (TextView) findViewById(R.id.txt_caption);  
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		Intent mintent = getIntent();
		url =  mintent.getStringExtra("url");
		try
		{
			txt_caption.setText( mintent.getStringExtra("caption"));
		}
		catch(Exception ex)
		{
			
		}
	}

	private void initListener()
	{
		videolandport.setOnClickListener(new Listener());
	}

	private void initwidget()
	{

		videoview = (FrameLayout) findViewById(R.id.video_view);
		videolandport = (Button) findViewById(R.id.video_landport);
		videowebview = (WebView) findViewById(R.id.video_webview);
		WebSettings ws = videowebview.getSettings();
		// Besides JavaScript, the WebView is allowed to store passwords and form data.
		ws.setSavePassword(true);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);
		xwebchromeclient = new xWebChromeClient();
		videowebview.setWebChromeClient(xwebchromeclient);
		videowebview.setWebViewClient(new xWebViewClientent());
	}
 

	/**
	 * Back is always consumed: it first closes a fullscreen video, and only without one falls
	 * through to the default handling, which leaves the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			if (inCustomView())
			{
				hideCustomView();
			} else
			{
				super.onKeyDown(keyCode, event);
				Log.i("testwebview", "===>>>2");
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private FrameLayout videoview;
	private View xCustomView;
	private WebView videowebview;
	private xWebChromeClient xwebchromeclient;

	class Listener implements View.OnClickListener
	{

		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.video_landport:
				// Orientation 0 is SCREEN_ORIENTATION_LANDSCAPE and 1 is
				// SCREEN_ORIENTATION_PORTRAIT.
				if (islandport)
				{
					Log.i("testwebview", "竖屏切换到横屏");
					OpenWeb.this.setRequestedOrientation(0);
					videolandport.setText("全屏不显示该按扭，点击切换竖屏");

				} else
				{
					Log.i("testwebview", "横屏切换到竖屏");
					OpenWeb.this.setRequestedOrientation(1);
					videolandport.setText("全屏不显示该按扭，点击切换横屏");

				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * True while a fullscreen video view is attached to videoview.
	 */
	public boolean inCustomView()
	{
		return xCustomView != null;
	}

	public void hideCustomView()
	{
		xwebchromeclient.onHideCustomView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Log.i("webview", "   现在是横屏1");
			islandport = false;

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Log.i("webview", "   现在是竖屏1");
			islandport = true;

		}
	}

	public class xWebViewClientent extends WebViewClient
	{

		/**
		 * Returning false lets the WebView load every link itself; the URL is only logged.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{

			Log.i("webviewtest", "shouldOverrideUrlLoading: " + url);
			return false;
		}

	}

	public class xWebChromeClient extends WebChromeClient
	{

		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback)
		{
			// Both branches request landscape, so any video entering fullscreen forces landscape.
			if (islandport)
			{
				setRequestedOrientation(0);

			} else
			{
				setRequestedOrientation(0);

			}

			videowebview.setVisibility(View.GONE);
			// If a view already exists then immediately terminate the new one
			if (xCustomView != null)
			{
				callback.onCustomViewHidden();
				return;
			}

			videoview.addView(view);
			// The view and callback are kept so onHideCustomView can detach the view and notify
			// the WebView.
			xCustomView = view;
			xCustomViewCallback = callback;
			videoview.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView()
		{

			// Makes repeated hide calls, such as from Back, do nothing once the view is gone.
			if (xCustomView == null)
				return;

			// Returns to portrait whatever the orientation was before fullscreen.
			OpenWeb.this.setRequestedOrientation(1);
			xCustomView.setVisibility(View.GONE);
			videoview.removeView(xCustomView);
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			// Tells the WebView that fullscreen has ended after the view has been detached.
			xCustomViewCallback.onCustomViewHidden();
			// Show the content view.
			videowebview.setVisibility(View.VISIBLE);

		}

		@Override
		public Bitmap getDefaultVideoPoster()
		{
			// The poster is decoded once and cached.
			if (xdefaltvideo == null)
			{
				xdefaltvideo = BitmapFactory.decodeResource(
						getResources(), R.drawable.videoicon);
			}
			return xdefaltvideo;
		}

		@Override
		public View getVideoLoadingProgressView()
		{

			// The loading view is inflated once, without a parent, and reused.
			if (xprogressvideo == null)
			{
				LayoutInflater inflater = LayoutInflater
						.from(OpenWeb.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

		@Override
		public void onReceivedTitle(WebView view, String title)
		{

			(OpenWeb.this).setTitle(title);
		}
	}

 
	@Override
	public void onClick(View v)
	{
		// The back image and the back text both close the activity through AppManager.
		switch (v.getId())
		{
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
}
