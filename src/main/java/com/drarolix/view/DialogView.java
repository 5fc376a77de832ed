/*
 * Shows a two-button confirmation dialog with the given title and passes the user's choice to an
 * IConfirm callback. The OK button calls Ok and the cancel button calls Cancel.
 */
package com.drarolix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogView {

	public interface IConfirm
	{
		void Ok();
		void Cancel();
	}
	/**
	 * The dialog is built and shown inside the constructor, so creating an instance is enough.
	 * Dismissing it without pressing a button calls neither callback.
	 */
	public DialogView(Context context,final IConfirm iconfirm,String title) {
			new AlertDialog.Builder(context)
							.setTitle(title)
							.setNeutralButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									iconfirm.Ok();
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									iconfirm.Cancel();
								}
							})
							.show();

	}
	public static void Excute_DialogView(Context context,final IConfirm iconfirm,String title)
	{
		new DialogView(context,iconfirm,title);
	}
}
