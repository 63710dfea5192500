package com.chartboost.sdk.Model;

/** Stand-in for Chartboost's errors (an ad service, not rebuilt here). */
public class CBError {
	/**
	 * Only two of the real SDK's many error values.
	 */
	public enum CBImpressionError {
		SESSION_NOT_STARTED,
		NO_AD_FOUND
	}
}
