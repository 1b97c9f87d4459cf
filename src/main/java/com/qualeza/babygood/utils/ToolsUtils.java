/*
 * Collects static helpers for dialogs, bitmap to PNG bytes, round avatar cropping, the camera
 * photo file, the system crop screen and timestamp formatting.
 */
package com.qualeza.babygood.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.Window;

import com.qualeza.babygood.R;

public class ToolsUtils {

	/**
	 * 显示加载框，返回该 Dialog 以便关闭
	 */
	public static Dialog showProgressDialog(Context context) {
		// The caller must keep and dismiss the returned dialog; nothing here closes it.
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_progress_dialog);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示提示信息
	 */
	public static void showDialog(Context context, String msg) {
		// A null listener means the button only closes the dialog.
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
	}

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 裁成圆形图片
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Takes the centred square; a 400 by 300 bitmap gives size 300, left 50 and top 0.
		int size = Math.min(width, height);
		int left = (width - size) / 2;
		int top = (height - size) / 2;

		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		canvas.drawARGB(0, 0, 0, 0);
		// The circle is drawn first, then SRC_IN keeps the source only where the circle is,
		// leaving transparent corners.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * 相机拍照保存的文件
	 */
	public static Uri getUri() {
		// A fixed name in the storage root, so every photo replaces the previous one.
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg"));
	}

	/**
	 * 裁剪图片，结果以 data 返回（请求码 113）
	 */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A square 1:1 crop scaled to 200 by 200 pixels, returned inline rather than written to a
		// file.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 113);
	}

	/**
	 * 服务器时间（毫秒）按给定格式显示
	 */
	public static String FormatTime(String time, SimpleDateFormat format) {
		// time must be decimal milliseconds since the epoch; a null or non-numeric string throws
		// NumberFormatException.
		return format.format(new Date(Long.parseLong(time)));
	}

}
