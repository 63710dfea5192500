package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/** Stand-in for Chartboost's delegate (an ad service, not rebuilt here): what the app is told. */
public abstract class ChartboostDelegate {
	public boolean shouldDisplayMoreApps(String location) {
		return true;
	}

	public boolean shouldRequestMoreApps(String location) {
		return true;
	}

	public void didCacheMoreApps(String location) {
	}

	public void didClickMoreApps(String location) {
	}

	public void didCloseMoreApps(String location) {
	}

	public void didDisplayMoreApps(String location) {
	}

	public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
	}
}
