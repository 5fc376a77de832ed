/*
 * Wraps Picasso requests for image views and for view backgrounds. Every public method goes
 * through load, which trims the URL and builds no request for a null or blank one. When no request
 * is built, any pending request for the same view or target is cancelled, so a slower earlier load
 * cannot land on a view that now has no image URL.
 */
package com.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashMap;

/**
 * 网络图片加载(Picasso 缓存),图片到达前保留控件原有的图片
 */
public class ManageImage {
	private Context mContext;
	// 背景图的 Target 需强引用,每个控件一个
	private HashMap<View, Target> targets = new HashMap<View, Target>();

	public ManageImage(Context context) {
		mContext = context;
	}

	/**
	 * 空地址不发请求,返回 null
	 */
	private RequestCreator load(String url) {
		if (url == null || url.trim().length() == 0) {
			return null;
		}
		return Picasso.with(mContext).load(url.trim()).noPlaceholder();
	}

	public void download(String url, ImageView imageView) {
		RequestCreator request = load(url);
		if (request == null) {
			Picasso.with(mContext).cancelRequest(imageView);
			return;
		}
		request.into(imageView);
	}

	/**
	 * 缩略图:按控件大小缩放并裁剪
	 */
	public void downloadzoom(String url, ImageView imageView) {
		RequestCreator request = load(url);
		if (request == null) {
			Picasso.with(mContext).cancelRequest(imageView);
			return;
		}
		// fit waits for the view's measured size and scales the decoded image to it, and
		// centerCrop fills that size and trims the overflow.
		request.fit().centerCrop().into(imageView);
	}

	/**
	 * 完整显示在控件内
	 */
	public void downloadfit(String url, ImageView imageView) {
		RequestCreator request = load(url);
		if (request == null) {
			Picasso.with(mContext).cancelRequest(imageView);
			return;
		}
		request.fit().centerInside().into(imageView);
	}

	/**
	 * 图片设为控件的背景
	 */
	public void downlaodview(String url, final View view) {
		// One Target per view is kept and reused, so cancelRequest(target) on a later call reaches
		// the request made earlier for that same view.
		Target target = targets.get(view);
		if (target == null) {
			target = new Target() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
				}

				// Failures and the pre-load step leave the current background untouched.
				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
				}
			};
			targets.put(view, target);
		}
		RequestCreator request = load(url);
		if (request == null) {
			Picasso.with(mContext).cancelRequest(target);
			return;
		}
		request.into(target);
	}
}
