/*
 * Shows a web page in a full-screen WebView with a back button. NewInstance puts the address in
 * the Intent, onCreate looks up the views, and setData configures JavaScript, zoom and the page
 * clients before loading that address. WebClient keeps each followed link inside the same WebView
 * and cancels loading when the certificate check reports an error.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.umeng.analytics.MobclickAgent;

public class Record_Helper extends Activity implements ApiClient.ClientCallback, View.OnClickListener {
    private ImageView exchangeHelper_return_btn;
    private ListView ex_helper_listview;
    private WebView Mywebview;
    private static String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, which looks the views up in it.
        setContentView(R.layout.activity_record__helper);
        findView();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * The URL is passed in the Intent, so each instance, including one restored after the
     * process was killed, loads its own address in setData.
     */
    public static void NewInstance(Context context,String url) {
        Intent intent = new Intent(context, Record_Helper.class);
        intent.putExtra("url", url);
        Record_Helper.url = url;
        context.startActivity(intent);
    }
    /**
     * 控件ID
     */
    private void findView() {
        Mywebview = (WebView) findViewById(R.id.Mywebview);
        exchangeHelper_return_btn = (ImageView) findViewById(R.id.exchangeHelper_return_btn);
        exchangeHelper_return_btn.setOnClickListener(this);
        ex_helper_listview = (ListView) findViewById(R.id.ex_helper_listview);
    }

    /**
     * 设置数据
     */
    private void setData() {
        // JavaScript is enabled, and later scripts may open windows, so scripted help pages can
        // run.
        Mywebview.getSettings().setJavaScriptEnabled(true);
        Mywebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        Mywebview.setWebChromeClient(new WebChromeClient());
        Mywebview.getSettings().setDefaultTextEncodingName("UTF-8");
        Mywebview.setWebChromeClient(new WebChromeClientControl());


        Mywebview.setWebViewClient(new WebClient());
        Mywebview.getSettings().setJavaScriptEnabled(true);
        Mywebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WebSettings webSettings = Mywebview.getSettings();
        // Zoom is turned off, and the wide viewport makes the WebView honour the page's viewport
        // width, so the page controls its own layout.
        webSettings.setSupportZoom(false);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // The address comes from the "url" Intent extra, so any caller starting this activity must
        // put that extra in the Intent.
        Mywebview.loadUrl(getIntent().getStringExtra("url"));

    }

    /**
     * 执行命令
     */
    private void Excutecommand() {
        ApiClient.RequestCommand("", "", this, this, "");
    }

    @Override
    public void onSuccess(CommandResultBo ResultBo) {
    }


    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void onError(Exception arg0) {

    }

    @Override
    public String getCommand() {
        return null;
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered in findView, and a click on it closes the page.
        switch (v.getId()) {
            case R.id.exchangeHelper_return_btn:
                finish();
                break;
            default:
                break;
        }
    }

    //在webview中打开链接，SSL出错时取消加载
    public class WebClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app; a failed load is only logged.
                view.loadUrl(url);
            } catch (Exception e) {
                Log.e("WebPlayer", "shouldOverrideUrlLoading."+e.getMessage());
            }
            return true;
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // After logging, the handler is cancelled, so loading stops when the certificate check
            // reports an error.
            super.onReceivedSslError(view, handler, error);
            try {
                Log.e("WebPlayer","onReceivedSslError0."+error.toString());
                handler.cancel();
            } catch (Exception e) {
                Log.e("WebPlayer", "onReceivedSslError1." + e.getMessage());
            }
        }
    }

    /**
     * Installed in setData; onProgressChanged only forwards to the default handling.
     */
    public class WebChromeClientControl extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
