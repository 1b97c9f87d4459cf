/*
 * Downloads an image on a new background thread and reports back through the caller's Handler. A
 * decoded Bitmap arrives as message what 2 with the bitmap in obj. Any failure sends what 1. The
 * Handler's Looper decides which thread handles the result.
 */
package com.qualeza.babygood.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

/**
 * 在子线程下载图片：成功 what 2（obj 为 Bitmap），失败 what 1
 */
public class AsyncBitmapLoader {

	private static AsyncBitmapLoader instance;

	private AsyncBitmapLoader() {
	}

	public static AsyncBitmapLoader getInstance() {
		if (instance == null) {
			instance = new AsyncBitmapLoader();
		}
		return instance;
	}

	public void getBitmapTypeToArray(final Handler handler, final String url) {
		// Each call starts its own thread, with no pooling or cancelling.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoInput(true);
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// bitmap is still null when the connection threw or the stream could not be
				// decoded. Both cases end as what 1.
				if (bitmap != null) {
					handler.obtainMessage(2, bitmap).sendToTarget();
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

}
