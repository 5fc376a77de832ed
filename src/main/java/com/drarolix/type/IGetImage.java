/*
 * Callback contract through which a Bitmap is handed back to the code that asked for it.
 */
package com.drarolix.type;

import android.graphics.Bitmap;

public interface IGetImage {
	//通过回调接口取回图片对象
	public void OnGetImage(Bitmap bm);
}
