package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the customer-service SDK (served by no registry, and its chat is its own service): keeps what init is given and starts the service screen for a title and source.
 */
public class Unicorn {
	public static final String ACTION_SERVICE = "com.qiyukf.unicorn.SERVICE";

	private static Context context;
	private static String appKey;
	private static YSFOptions options;
	private static UnicornImageLoader imageLoader;

	public static boolean init(Context c, String key, YSFOptions o, UnicornImageLoader loader) {
		context = c;
		appKey = key;
		options = o;
		imageLoader = loader;
		return true;
	}

	public static Context getContext() {
		return context;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static YSFOptions getOptions() {
		return options;
	}

	public static UnicornImageLoader getImageLoader() {
		return imageLoader;
	}

	public static void openServiceActivity(Context c, String title, ConsultSource source) {
		c.startActivity(new Intent(ACTION_SERVICE).putExtra("title", title)
				.putExtra("source.uri", source.uri).putExtra("source.title", source.title)
				.putExtra("source.custom", source.custom));
	}
}
