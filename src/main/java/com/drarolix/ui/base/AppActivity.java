/*
 * Base class for the main tab screens. onCreate stores the context and registers the activity with
 * AppManager, and tabChange is the hook subclasses override to react when their tab is shown. The
 * rest are shared IActivity helpers: storage, network and location checks, a lazily created
 * progress dialog, a login-preferences accessor, toasts and a status-bar notification builder. The
 * heartbeat methods do nothing.
 */
package com.drarolix.ui.base;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.drarolix.config.AppContext;
import com.drarolix.util.AppManager;

/**
 * 主界面各标签页的基类:登记到 AppManager,标签切换时由 AppManager.ExchangeActivity 调用 tabChange
 */
public class AppActivity extends Activity implements IActivity {
	/**
	 * Set in onCreate, so it is null until the activity is created.
	 */
	protected Context context;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 标签切换;子类按需重写
	 */
	@Override
	public void tabChange(String tabId) {
	}

	@Override
	public void checkMemoryCard() {
		// Warns with a toast whenever external storage is not mounted, whatever the reason.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			showToast("存储卡不可用", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public SharedPreferences getLoginUserSharedPre() {
		// All login data lives in the private preference file named userInfo.
		return getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	@Override
	public void showToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}

	@Override
	public AppContext getWcApplication() {
		return (AppContext) getApplication();
	}

	@Override
	public boolean hasLocationGPS() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	@Override
	public boolean hasLocationNetWork() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	@Override
	public boolean validateInternet() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@Override
	public boolean hasInternetConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	@Override
	public ProgressDialog getProgressDialog() {
		// Created once on first use and reused afterwards, so every caller shares one dialog.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("正在加载...");
		}
		return mProgressDialog;
	}

	// 没有心跳服务器,心跳包不启动
	@Override
	public void StartHeartThread() {
	}

	@Override
	public void StopHeartThread() {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setNotiType(int iconId, String contentTitle, String contentText, Class<?> mClass, String from) {
		// The target screen receives the from extra. FLAG_UPDATE_CURRENT makes a pending intent
		// that already exists for request code 0 carry the new extras.
		Intent intent = new Intent(this, mClass);
		intent.putExtra("from", from);
		PendingIntent pending = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this).setSmallIcon(iconId)
				.setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(pending).setAutoCancel(true).build();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The icon id doubles as the notification id, so a new notification with the same icon
		// replaces the earlier one.
		manager.notify(iconId, notification);
	}

	@Override
	public void isExit() {
		AppManager.getAppManager().finishActivity(this);
	}
}
