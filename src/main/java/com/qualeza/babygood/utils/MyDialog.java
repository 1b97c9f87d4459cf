/*
 * Wraps a title-less Dialog that shows a message and closes itself when its OK button is tapped.
 */
package com.qualeza.babygood.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualeza.babygood.R;

/**
 * 提示框：显示一条信息和确定按钮
 */
public class MyDialog {

	private Dialog dialog;

	public MyDialog(Context context, String msg) {
		dialog = new Dialog(context);
		// Requesting no title must come before setContentView, or Android throws when the feature
		// is requested.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		((TextView) dialog.findViewById(R.id.tips)).setText(msg);
		dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}

}
