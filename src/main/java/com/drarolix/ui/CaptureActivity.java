/*
 * Scans a QR code from the camera preview. The camera opens only when the preview surface exists
 * and the activity is resumed, and it closes on pause or when the surface is destroyed. Frames are
 * requested one at a time with a one-shot preview callback, and a frame with no code schedules the
 * next request 300 ms later. The first decoded text ends scanning: it is returned as the result,
 * passed to Excute_GetBarInf as the bar id with isScan true, and the screen then finishes.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.drarolix.bo.Excute_GetBarInf;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

/**
 * 扫一扫: 取相机预览帧用 ZXing 识别二维码, 识别到的文字即网吧编号, 打开该网吧 (isScan)。
 * 文字同时以 "result" 交回启动者
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * setPreviewDisplay needs a live surface, so onResume opens the camera only when this is true;
	 * surfaceCreated handles the first start.
	 */
	private boolean hasSurface = false;
	private QRCodeReader reader = new QRCodeReader();
	/**
	 * Created with the activity on the main thread; it delays the request for the next frame.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.scan_ac);
		SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
		holder = preview.getHolder();
		holder.addCallback(this);
	}

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, CaptureActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			initCamera();
		}
	}

	@Override
	protected void onPause() {
		// The camera is released before the activity pauses, so it is not held while the screen is
		// in the background.
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		hasSurface = true;
		initCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		hasSurface = false;
		closeCamera();
	}

	private void initCamera() {
		// onResume and surfaceCreated can both call this, and the guard stops a second open.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// A one-shot callback delivers a single frame, so scanning continues only when
			// nextFrame or this call re-arms it.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// A partly opened camera is released and camera is reset to null, so a later onResume
			// can try again.
			closeCamera();
			utils.ShowMessage("无法打开相机", this);
		}
	}

	private void closeCamera() {
		// A pending nextFrame is cancelled first so it cannot re-arm a released camera; nextFrame
		// also checks for null.
		handler.removeCallbacks(nextFrame);
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			if (camera != null) {
				camera.setOneShotPreviewCallback(CaptureActivity.this);
			}
		}
	};

	/**
	 * 预览帧 (NV21, 前 width*height 字节为亮度) 中没有二维码时, 稍后取下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		String text = null;
		try {
			// The whole frame is used as the crop area, with no horizontal flip.
			Camera.Size size = cam.getParameters().getPreviewSize();
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
					0, 0, size.width, size.height, false);
			// A ReaderException, meaning no code was found, leaves text null. Other runtime errors
			// are printed and also leave text null.
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			// Resets the reused reader after every attempt, whether the decode succeeded or
			// failed.
			reader.reset();
		}
		if (text == null) {
			handler.postDelayed(nextFrame, 300);
		} else {
			handleDecode(text);
		}
	}

	private void handleDecode(String text) {
		// Closing first stops any further frames from reaching onPreviewFrame while the result is
		// handled.
		closeCamera();
		Intent intent = new Intent();
		intent.putExtra("result", text);
		setResult(RESULT_OK, intent);
		// The bar id is the decoded text with surrounding whitespace trimmed; the "result" extra
		// keeps the untrimmed text.
		Excute_GetBarInf.Excute(this, text.trim(), true);
		AppManager.getAppManager().finishActivity(this);
	}
}
