/*
 * Shows a full-width drop-down popup of four blood-type labels below a parent view and passes the
 * tapped label's text to a callback. The popup is built once in the constructor and reused by
 * show() and dismiss(); tapping a label does not close it, so the caller decides when to dismiss.
 */
package com.qualeza.babygood.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualeza.babygood.R;

/**
 * 选择血型
 */
public class BloodTypePopwindow {

	public interface BloodTypeInterface {
		void getType(String type);
	}

	private PopupWindow popupWindow;
	private View parent;

	public BloodTypePopwindow(Context context, final BloodTypeInterface bloodTypeInterface, View parent) {
		this.parent = parent;
		View view = LayoutInflater.from(context).inflate(R.layout.item_bloodtype, null);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All four labels share this listener, so the callback gets whatever text the
				// tapped view shows; each view must be a TextView for the cast to hold.
				bloodTypeInterface.getType(((TextView) v).getText().toString());
			}
		};
		view.findViewById(R.id.tv_a).setOnClickListener(listener);
		view.findViewById(R.id.tv_b).setOnClickListener(listener);
		view.findViewById(R.id.tv_ab).setOnClickListener(listener);
		view.findViewById(R.id.tv_o).setOnClickListener(listener);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
	}

	public void show() {
		popupWindow.showAsDropDown(parent);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

}
