/*
 * Encodes text as a 300 by 300 black-on-white QR code with ZXing and shows it in an ImageView.
 * getInstance creates one shared instance on first use; encoding errors are only logged, leaving
 * the view unchanged.
 */
package com.qualeza.babygood.zxing;

import java.util.Hashtable;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 生成二维码图片
 */
public class CreateQRImageTest {

	private static final int QR_WIDTH = 300;
	private static final int QR_HEIGHT = 300;
	private static CreateQRImageTest instance;

	public static CreateQRImageTest getInstance() {
		if (instance == null) {
			instance = new CreateQRImageTest();
		}
		return instance;
	}

	public void createQRImage(String text, ImageView imageView) {
		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// UTF-8 lets non-ASCII text such as Chinese be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Pixels are row-major: x 2, y 1 lands at index 302.
						pixels[y * QR_WIDTH + x] = Color.BLACK;
					} else {
						pixels[y * QR_WIDTH + x] = Color.WHITE;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			// Stride QR_WIDTH matches that row layout.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			imageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

}
