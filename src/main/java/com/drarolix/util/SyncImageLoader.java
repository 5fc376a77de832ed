/*
 * Downloads images on a shared pool of three threads and delivers each result to a listener on the
 * main thread, tagged with the caller's Integer. A static map of soft references is shared by all
 * instances and guarded by synchronizing on the map. It keeps decoded drawables, so a repeated URL
 * skips the network until the collector clears its entry.
 */
package com.drarolix.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 后台加载网络图片,在主线程回调结果
 */
public class SyncImageLoader {
	private static final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Drawable drawable);

		public void onError(Integer t);
	}

	/**
	 * 推广列表的一项,图片地址在 imgurl
	 */
	public void loadImage(Integer t, JSONObject item, OnImageLoadListener listener) {
		loadImage(t, item.optString("imgurl"), listener);
	}

	public void loadImage(final Integer t, final String imageUrl, final OnImageLoadListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (drawable == null) {
							// onError covers an empty URL, a network or decode failure, and a
							// stream that decodes to nothing.
							listener.onError(t);
						} else {
							listener.onImageLoad(t, drawable);
						}
					}
				});
			}
		});
	}

	private static Drawable loadImageFromUrl(String imageUrl) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			Drawable cached = ref == null ? null : ref.get();
			if (cached != null) {
				// Each caller gets a fresh Drawable built from the cached constant state, so
				// bounds or alpha set by one view do not leak into another.
				return cached.getConstantState().newDrawable();
			}
		}
		try {
			InputStream is = new URL(imageUrl).openStream();
			try {
				Drawable d = Drawable.createFromStream(is, "src");
				if (d != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(d.getConstantState().newDrawable()));
					}
				}
				return d;
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
