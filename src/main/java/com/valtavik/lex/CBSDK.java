/*
 * Shows Chartboost's more-apps screen at the fixed location "Default".
 */
package com.valtavik.lex;

import com.chartboost.sdk.Chartboost;

public class CBSDK {
	public static void ShowMoreApps(final int where) {
		String loc = "Default";
		Chartboost.showMoreApps(loc);
	}
}
