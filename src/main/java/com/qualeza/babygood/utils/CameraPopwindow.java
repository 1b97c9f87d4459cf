/*
 * Shows a bottom-anchored popup offering camera or album and passes the tapped option's text to a
 * callback. The two choices share one listener and leave the popup open; only the cancel item
 * dismisses it from inside.
 */
package com.qualeza.babygood.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualeza.babygood.R;

/**
 * 选择头像来源："相机" 或 "相册"
 */
public class CameraPopwindow {

	public interface CameraInterface {
		void getChoice(String name);
	}

	private PopupWindow popupWindow;
	private View parent;

	public CameraPopwindow(Context context, final CameraInterface cameraInterface, View parent) {
		this.parent = parent;
		View view = LayoutInflater.from(context).inflate(R.layout.item_camera, null);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback receives the label's displayed text, so changing a label's text
				// changes what the callback receives; the views must be TextViews for the cast.
				cameraInterface.getChoice(((TextView) v).getText().toString());
			}
		};
		view.findViewById(R.id.tv_camera).setOnClickListener(listener);
		view.findViewById(R.id.tv_photo).setOnClickListener(listener);
		view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A set background together with outside-touchable lets a touch outside the popup close
		// it.
		popupWindow.setOutsideTouchable(true);
	}

	public void show() {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

}
