/*
 * Dialog that starts the frame animation on its dialog_img view whenever its window focus changes.
 */
package com.drarolix.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.drarolix.ui.R;

public class MyDialog extends Dialog
{
	Context context;
	
	public MyDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	/**
	 * Leaves the context field null; HttpRequest.createDialog builds its progress dialog through
	 * this constructor.
	 */
	MyDialog(Context context, int theme)
	{
		super(context, theme);
	}

	/**
	 * Requires a content view with dialog_img whose background is an AnimationDrawable, or the
	 * casts fail; start is called on focus loss as well as gain.
	 */
	public void onWindowFocusChanged(boolean hasFocus)
	{
		ImageView loadingImageView = (ImageView) this
				.findViewById(R.id.dialog_img);
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView
				.getBackground();
		animationDrawable.start();
	}
}
