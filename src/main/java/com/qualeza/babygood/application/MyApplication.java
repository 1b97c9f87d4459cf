/*
 * Sets up the Universal Image Loader singleton with its default configuration when the process
 * starts. This runs before any activity is created.
 */
package com.qualeza.babygood.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// ImageLoader.displayImage needs a configuration first
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

}
