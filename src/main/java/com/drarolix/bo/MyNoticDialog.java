package com.drarolix.bo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarolix.ui.R;

/**
 * Dialog built on the excute_getappversiondialog layout, with a title, a message and yes/no text
 * views used as buttons.
 */
public class MyNoticDialog extends Dialog {

	public MyNoticDialog(Context context, int theme) {
		super(context, theme);
	}

	public MyNoticDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		Context context;
		String title;
		String message;
		String positiveButtonText;
		String negativeButtonText;
		View contentView;
		DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;
		TextView mynotice_yes, mynotice_no, mynotice_content, mynotice_title;

		/**
		 * Builder holds settings until create. Every create call inflates a new layout and returns
		 * a new dialog.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the Dialog content view
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public MyNoticDialog create() {
			// A button whose text is null is hidden. A button with text but no listener is shown,
			// but tapping it does nothing and the dialog stays open. Listeners must dismiss the
			// dialog themselves. A null message empties notice_container and hides the message
			// view.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final MyNoticDialog dialog = new MyNoticDialog(context, R.style.SF_pressDialogCustom);
			// Inflated without a parent, so the layout params are supplied when the view is added.
			View layout = inflater.inflate(R.layout.excute_getappversiondialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.mynotice_title)).setText(this.title);

			// set the confirm button
			if (positiveButtonText != null) {
				((TextView) layout.findViewById(R.id.mynotice_yes)).setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((TextView) layout.findViewById(R.id.mynotice_yes))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Passes BUTTON_POSITIVE, as AlertDialog does, so listeners
									// written for AlertDialog behave the same here.
									positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.mynotice_yes).setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((TextView) layout.findViewById(R.id.mynotice_no)).setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((TextView) layout.findViewById(R.id.mynotice_no))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.mynotice_no).setVisibility(View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.mynotice_content)).setText(message);
				((TextView) layout.findViewById(R.id.mynotice_content)).setVisibility(View.VISIBLE);
			} else {
				((LinearLayout) layout.findViewById(R.id.notice_container)).removeAllViews();
				((TextView) layout.findViewById(R.id.mynotice_content)).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
