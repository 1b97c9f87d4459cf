/*
 * Draws a QR code for the string received in the "key" extra into an ImageView when the screen
 * opens, using the CreateQRImageTest singleton, and closes the screen when back is pressed.
 */
package com.qualeza.babygood.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qualeza.babygood.R;
import com.qualeza.babygood.activity.BaseActivity;
import com.qualeza.babygood.zxing.CreateQRImageTest;

public class QrcodeFragmetn extends BaseActivity {

	private ImageView qrcode_imageView;
	private boolean isFromOne = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activvity_qrcode);

		String resultMess = getIntent().getStringExtra("key");
		qrcode_imageView = (ImageView) findViewById(R.id.qrcode_imageView);
		setTitle("生成二维码");
		setButtonBack(this);

		isFromOne = getIntent().getBooleanExtra("isFrom", false);

		// Runs once in onCreate, so the image reflects only the extra the screen was started with.
		CreateQRImageTest.getInstance().createQRImage(resultMess,
				qrcode_imageView);

	}

	/**
	 * Overrides the base back handler so the back button just finishes this screen.
	 */
	@Override
	public void onBack(View view) {
		finish();
	}
}
