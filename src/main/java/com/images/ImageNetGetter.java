/*
 * Supplies images for Html-rendered text in a TextView. getDrawable returns a copy of a cached
 * image at its intrinsic size when one exists. Otherwise it returns a grey placeholder and starts
 * a thread that downloads and decodes the source and stores it in the static cache. That thread
 * then posts to the main looper, which gives the placeholder a copy of the image and invalidates
 * the view. The cache is shared by every instance and is only touched inside synchronized blocks
 * on it.
 */
package com.images;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Html 内嵌图片:在主线程先返回占位,后台下载后替换;下载过的图片直接取缓存
 */
public class ImageNetGetter implements Html.ImageGetter {
	/**
	 * Placeholder size; a downloaded image is also shrunk to fit within it.
	 */
	private static final int WIDTH = 480;
	private static final int HEIGHT = 270;
	/**
	 * Holds the decoded originals, keyed by the source string. Callers only ever get newDrawable
	 * copies, so each copy's bounds can change without touching the cached one.
	 */
	private static final HashMap<String, Drawable> cache = new HashMap<String, Drawable>();
	private final TextView view;

	/**
	 * view 是显示这段 Html 的控件:图片下载完后重画它(行内图片的 Drawable 没有回调)
	 */
	public ImageNetGetter(TextView view) {
		this.view = view;
	}

	@Override
	public Drawable getDrawable(final String source) {
		Drawable cached;
		synchronized (cache) {
			cached = cache.get(source);
		}
		if (cached != null) {
			// A fresh copy is needed because setBounds on a shared instance would move every place
			// that shows it.
			Drawable d = cached.getConstantState().newDrawable();
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
		final NetDrawable drawable = new NetDrawable();
		drawable.setBounds(0, 0, WIDTH, HEIGHT);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream is = new URL(source).openStream();
					try {
						final Drawable d = Drawable.createFromStream(is, "src");
						// If decoding fails, nothing is cached and the placeholder stays grey, so
						// a later getDrawable for the same source tries the download again.
						if (d == null) {
							return;
						}
						synchronized (cache) {
							cache.put(source, d);
						}
						// The placeholder and the view are only changed on the main thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								drawable.setDrawable(d.getConstantState().newDrawable());
								view.invalidate();
							}
						});
					} finally {
						is.close();
					}
				} catch (Exception e) {
					// A bad URL or an I/O error is only logged, and the placeholder stays grey.
					e.printStackTrace();
				}
			}
		}).start();
		return drawable;
	}

	/**
	 * 灰色占位,下载完成后画出真实图片(缩放到占位大小内)
	 */
	private static class NetDrawable extends Drawable {
		private Drawable drawable;
		private Paint paint = new Paint();

		void setDrawable(Drawable d) {
			int w = d.getIntrinsicWidth();
			int h = d.getIntrinsicHeight();
			if (w > 0 && h > 0) {
				// Images are only scaled down, never up. For example, 960x540 gives min(1, 0.5,
				// 0.5) = 0.5, so 480x270; 200x100 gives 1 and stays 200x100.
				float scale = Math.min(1f, Math.min((float) WIDTH / w, (float) HEIGHT / h));
				d.setBounds(0, 0, (int) (w * scale), (int) (h * scale));
			} else {
				// With no intrinsic size, the image fills the placeholder's bounds.
				d.setBounds(getBounds());
			}
			drawable = d;
			invalidateSelf();
		}

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			} else {
				paint.setColor(0xFFE0E0E0);
				canvas.drawRect(getBounds(), paint);
			}
		}

		/**
		 * Alpha and colour filters are ignored; draw only ever uses the grey paint or the loaded
		 * image.
		 */
		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
