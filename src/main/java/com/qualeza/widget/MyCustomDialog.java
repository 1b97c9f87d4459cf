/*
 * Wraps an AlertDialog that shows one layout with a message and an OK button, and leaves the OK
 * action to subclasses. The dialog is created in the constructor, but its layout and views are set
 * only when createMyDialogWithShow runs. Clicking OK cancels the dialog and then calls onOkButton.
 */
package com.qualeza.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.qualeza.babygood.R;

/**
 * 自定义dialog
 */
public abstract class MyCustomDialog {
	protected Context mContext;
	AlertDialog dialog;
	private String message;

	public MyCustomDialog(Context context) {
		this(context, null);
	}

	public MyCustomDialog(Context context, String message) {
		mContext = context;
		dialog = new AlertDialog.Builder(context).create();
		this.message = message;
	}

	public void createMyDialogWithShow() {
		// The context must be an Activity or this cast throws; nothing is shown while that
		// activity is finishing.
		if (!((Activity) mContext).isFinishing()) {
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.layout_mycustom_dialog);
			createDefaultView(window);
		}
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void cancel() {
		dialog.cancel();
		dialog.dismiss();
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	private void createDefaultView(Window window) {
		TextView msg = (TextView) window.findViewById(R.id.tv_msg);
		// With a null message the text view keeps whatever the layout gives it.
		if (message != null) {
			msg.setText(message);
		}

		Button okButton = (Button) window.findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed before the subclass callback runs, so onOkButton sees it
				// already cancelled.
				dialog.cancel();
				onOkButton();

			}
		});
	}

	public abstract void onOkButton();

}
