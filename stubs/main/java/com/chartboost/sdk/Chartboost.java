package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for the Chartboost ad SDK (an ad service, not rebuilt here). It keeps the session and
 * logs the lifecycle calls; with no ad server, every "more apps" request fails to load, and no
 * Chartboost view is ever open to take the back key.
 */
public class Chartboost {
	public static final String TAG = "Chartboost";

	private static String appId;
	private static boolean showLoadingView;
	private static ChartboostDelegate delegate;

	public static void startWithAppId(Activity activity, String id, String signature) {
		appId = id;
		Log.v(TAG, "start " + id + " " + signature);
	}

	public static void setShouldDisplayLoadingViewForMoreApps(boolean show) {
		showLoadingView = show;
	}

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d;
	}

	public static void onCreate(Activity activity) {
		Log.v(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.v(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.v(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.v(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.v(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.v(TAG, "onDestroy");
	}

	public static boolean onBackPressed() {
		return false;
	}

	public static void showMoreApps(String location) {
		Log.v(TAG, "showMoreApps " + location + (showLoadingView ? " with loading view" : ""));
		if (delegate != null && delegate.shouldRequestMoreApps(location)) {
			delegate.didFailToLoadMoreApps(location, appId == null
					? CBError.CBImpressionError.SESSION_NOT_STARTED : CBError.CBImpressionError.NO_AD_FOUND);
		}
	}
}
