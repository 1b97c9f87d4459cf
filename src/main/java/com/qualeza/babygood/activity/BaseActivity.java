/*
 * Shared base for the app's screens. onCreate removes the window title bar; subclasses then call
 * setContentView with a layout that holds the title and back-button views, and use the helpers
 * here for the header text, the back button and short toasts.
 */
package com.qualeza.babygood.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualeza.babygood.R;
import com.qualeza.babygood.application.MyApplication;

public class BaseActivity extends FragmentActivity {

	protected NotificationManager notificationManager;
	int cancel = 0; 
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, which is why subclasses
		// call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	}

	/**
	 * Sets the title.
	 *
	 * @param title the new title
	 */
	protected void setTitle(String title) {
		TextView title_content = (TextView) findViewById(R.id.activity_title);
		title_content.setText(title);
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public MyApplication getApp() {
		return this.app;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Looks the view up in the given activity rather than in this one, and finishes that activity
	 * on click.
	 */
	public void setButtonBack(final Activity context) {
		RelativeLayout back = (RelativeLayout) context.findViewById(R.id.menu_backlayout);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
	}
	
	public void onBack(View v){
		finish();
	}
	
}
