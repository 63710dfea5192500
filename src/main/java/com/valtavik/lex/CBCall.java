/*
 * Exposes Chartboost start-up and the more-apps screen to callers, wrapping each call in a
 * Runnable for the inherited RunInUI; Init uses the inherited activity field.
 */
package com.valtavik.lex;

import com.chartboost.sdk.Chartboost;

import jalrivio.MainStatic;

public class CBCall extends MainStatic {
	public static void Init(final String token,final String signature) {
		RunInUI(new Runnable() {
			@Override
			public void run() {
				Chartboost.startWithAppId(activity, token, signature);
			}
		});
	}
	public static void ShowMoreApps(final int where) {
		RunInUI(new Runnable() {
			@Override
			public void run() {
				CBSDK.ShowMoreApps(where);
			}
		});
	}
}
