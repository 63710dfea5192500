package com.valtavik.lex;

import jalrivio.MainStatic;

public class CBCall extends MainStatic {
	public static void Init(final String token,final String signature) {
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
