/*
 * Checks the server for a newer app version and, when one exists, offers to download and install
 * it. Excute sets the caller's callback and sends the "getAppVersion" command. onSuccess compares
 * the installed versionName with the reply's "newver" and may show the notice dialog. Accepting
 * opens a progress dialog and starts a thread that streams the APK into the app's files directory.
 * That thread posts progress and completion messages to mHandler, which updates the bar and
 * launches the system installer. Every result is forwarded to mICallback, so Excute must set it
 * before any reply arrives.
 */
package com.drarolix.bo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Excute_getAppVersion implements ApiClient.ClientCallback {
	/**
	 * Context used for the package lookup, the files directory, both dialogs and the installer
	 * intent.
	 */
	private Context mContext;
	private String curVersion;
	private String newVersion;
	/**
	 * Filled from the reply's "url" in onSuccess before the download thread reads it.
	 */
	private String mUrl = "";
	private String mUpdateMsg = "";
	private Thread downLoadThread;

	// 保存目录
	private String savePath;
	// 保存完整路径的变量
	private String saveFileName;
	// 进度条
	private ProgressBar mProgress;
	// 进度值
	private int progress;
	// 定义更新提示遍历值
	private final int DOWN_OVER = 2;
	/**
	 * Message codes the download thread sends to mHandler: DOWN_UPDATE redraws the bar from
	 * progress, DOWN_OVER starts installApk.
	 */
	private final int DOWN_UPDATE = 1;
	private int curVersionCode;
	// 是否取消更新
	private boolean interceptFlag = false;
	private Dialog noticeDialog;
	private Dialog downloadDialog;
	/**
	 * Caller's callback; onSuccess, onFailure, onError and the notice dialog's "later" button all
	 * report to it.
	 */
	public ApiClient.ClientCallback mICallback;

	/* 动态 +进度条ui设计 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that built this object, so the download thread never touches the
			// ProgressBar or starts the installer itself.
			switch (msg.what) {
			// 正在下载
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			// 下载结束
			case DOWN_OVER:
				installApk();
				break;
			default:
				break;
			}
		};
	};
	/* 下载模块 */
	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			try {
				URL url = new URL(mUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// Content length is the denominator for the percentage, for example 1024000 bytes
				// read of 2048000 gives progress 50.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(savePath);
				// Creates the save directory only when it is absent, before the output file is
				// opened inside it.
				if (!file.exists()) {
					file.mkdir();
				}
				File ApkFile = new File(saveFileName);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				while (true) {
					// read returns -1 at end of stream; that pass still posts a progress update
					// and then the check below posts DOWN_OVER.
					int numread = is.read(buf);
					count += numread;
					// 更新进度条
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
					// Checked after each 1024-byte write; a cancel leaves the loop without
					// DOWN_OVER, so a partial file is never installed.
					if (interceptFlag) {
						break;
					}
				} // end while
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				// Errors are only printed; no handler message or callback is sent.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Reads the installed version and clears any APK left from an earlier run before a request can
	 * be sent.
	 */
	public Excute_getAppVersion(Context context) {
		mContext = context;
		InitData();
	}

	/**
	 * On NameNotFoundException curVersion and curVersionCode keep their previous values.
	 */
	private void getCurVersion(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			curVersion = pInfo.versionName;
			curVersionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * Sends the command with no parameters through the background client; the reply comes back to
	 * onSuccess, onFailure or onError.
	 */
	public void Excute_Command() {
		ApiClientInBackgroud.RequestCommand(this.getCommand(), "", this,
				mContext, "");
	}

	public static void Excute(Context context, ApiClient.ClientCallback ICallback) {
		Excute_getAppVersion cmd = new Excute_getAppVersion(context);
		cmd.mICallback = ICallback;
		cmd.Excute_Command();
	}

	public void ApkUpdate(String url, String msg, String Version,
			Context context) {
		checkUpdateInfo();
	}

	private void InitData() {
		// 获取当前版本
		getCurVersion(mContext);
		File Path = mContext.getFilesDir();
		savePath = Path.getAbsolutePath();
		// The file name is fixed, so every download and every cleanup uses the same path.
		saveFileName = savePath + "/ElectronicPayment.apk";
		utils.DeleteFile(saveFileName);

	}

	/* 升级提示 */
	public void checkUpdateInfo() {
		showNoticeDialog();
	}

	/**
	 * "Update now" dismisses this dialog and opens the download dialog; "Later" dismisses it and
	 * reports onFailure with an empty message.
	 */
	private void showNoticeDialog() {
		// 构建对话框
		final MyNoticDialog.Builder builder = new MyNoticDialog.Builder(
				mContext);
		builder.setMessage(mUpdateMsg);
		builder.setTitle("软件版本更新");
		// 更新
		builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		// 稍后更新
		builder.setNegativeButton("以后更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mICallback.onFailure("");
			}
		});
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/* 进度条对话框，显示后开始下载 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		// mProgress must be set before downloadApk runs, because the first DOWN_UPDATE message
		// reads it.
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only raises the flag; the download thread stops after its next write.
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk();
	}

	private void downloadApk() {
		// A new thread is created for each download; they share progress and interceptFlag.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/* 安装APK内容 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		// If the file is missing nothing is launched and no error is reported.
		if (!apkfile.exists()) {
			return;
		}
		// 更改权限
		utils.chmod("644", saveFileName);

		/* 调用系统安装模块 */
		Intent intent = new Intent(Intent.ACTION_VIEW);

		// Needed because mContext may be a non-Activity context, which cannot start an activity
		// without a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setDataAndType(
				Uri.parse("file://" + saveFileName),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);

	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Only a successful reply is examined; the callback below gets the result in every case.
		if (ResultBo.IsSuceess()) {
			newVersion = ResultBo.GetKeyDatamap("newver");
			// A negative result means the server version is higher, for example "1.2" against
			// "1.10".
			if (compareVersion(curVersion, newVersion) < 0) {
				// 后台提供的更新下载Url
				mUrl = ResultBo.GetKeyDatamap("url");
				// 后台提供的更新信息:
				mUpdateMsg = ResultBo.GetKeyDatamap("info");
				checkUpdateInfo();
			} else {
				// 最新为 保存
				ResultBo.SetKeyDatamap("updated", newVersion);
			}
		}
		// Runs even when the notice dialog is showing, so a caller may later also get onFailure
		// from the "later" button.
		mICallback.onSuccess(ResultBo);
	}

	/**
	 * Compares dot-separated parts numerically, padding the shorter string with "0": "1.2" vs
	 * "1.2.0" gives 0 and "1.9" vs "1.10" gives -1.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				long x = Long.parseLong(sa);
				long y = Long.parseLong(sb);
				c = x < y ? -1 : (x > y ? 1 : 0);
			} catch (NumberFormatException e) {
				// A non-numeric part falls back to string order, for example "2b" against "2a"
				// gives a positive value.
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	@Override
	public void onFailure(String Message) {
		mICallback.onFailure(Message);
	}

	@Override
	public void onError(Exception e) {
		mICallback.onError(e);
	}

	@Override
	public String getCommand() {
		return "getAppVersion";
	}

}
