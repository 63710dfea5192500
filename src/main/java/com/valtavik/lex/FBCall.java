/*
 * Bridge between native code and FBSDK. Requests are wrapped in Runnables for RunInUI. FBSDK
 * reports login and share outcomes back through LoginResult and ShareResult, which log and then
 * call the native handlers from a RunInGL Runnable.
 */
package com.valtavik.lex;

import jalrivio.MainStatic;

public class FBCall extends MainStatic {
	/**
	 * Implemented in native code through JNI. info is the user id on success, an empty string on
	 * cancel, or the error message.
	 */
	public static native void OnLoginResult(boolean ok, String info);

	public static native void OnShareResult(boolean ok, String code);

	public static void LoginResult(final boolean ok, final String info) {
		Log("FB LoginResult");
		RunInGL(new Runnable() {
			@Override
			public void run() {
				OnLoginResult(ok, info);
			}
		});
	}

	public static void ShareResult(final boolean ok, final String msg) {
		Log("FB ShareResult");
		RunInGL(new Runnable() {
			@Override
			public void run() {
				Log("FB OnSharResult");
				OnShareResult(ok, msg);
			}
		});
	}

	/**
	 * True means only that the Facebook SDK was initialized and a login was queued, not that the
	 * login succeeded.
	 */
	public static boolean Login() {
		boolean ok = false;
		if (FBSDK.IsInitialized()) {
			ok = true;
			RunInUI(new Runnable() {
				@Override
				public void run() {
					FBSDK.Login();
				}
			});
		}
		return ok;
	}

	public static void Logout() {
		RunInUI(new Runnable() {
			@Override
			public void run() {
				FBSDK.Logout();
			}
		});
	}

	public static void Share(final String link, final String msg) {
		RunInUI(new Runnable() {
            @Override
            public void run() {
				FBSDK.Share(link, msg);
            }
        });
	}

	public static boolean IsLoggedIn() {
		return FBSDK.IsLoggedIn();
	}

	public static void OpenFacebookPage(final String name) {
		RunInUI(new Runnable() {
			@Override
			public void run() {
				FBSDK.OpenFacebookPage(name);
			}
		});
	}
}
