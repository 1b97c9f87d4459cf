/*
 * Shows a bottom-anchored popup with a date picker and passes the picked date, formatted as
 * yyyy-MM-dd, to the getDate method of a ParentsPopwindow.PopInterface. Confirming reports the
 * date but leaves the popup open; cancel closes it.
 */
package com.qualeza.babygood.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.qualeza.babygood.R;

/**
 * 选择日期，确定时回调 getDate("yyyy-MM-dd")
 */
public class BronPopwindow {

	private PopupWindow popupWindow;
	private View parent;

	public BronPopwindow(Context context, final ParentsPopwindow.PopInterface popInterface, View parent) {
		this.parent = parent;
		View view = LayoutInflater.from(context).inflate(R.layout.bron_view, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker1);
		view.findViewById(R.id.makesure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// DatePicker months run from 0, hence the +1; month index 0 and day 5 become 01
				// and 05, zero-padded to two digits.
				String date = String.format("%04d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth());
				popInterface.getDate(date);
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
	}

	public void show() {
		// Placed at the bottom centre of the parent's window, not below the parent view itself.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

}
