package com.facebook;

import android.util.Log;

/** Stand-in for the Facebook SDK (a sign-in and sharing service, not rebuilt here). The real SDK starts itself with the app, so it is always initialized. */
public class FacebookSdk {
	public static final String TAG = "FacebookSdk";

	/** The request codes of the login and share screens. */
	public static final int LOGIN_REQUEST_CODE = 64206;
	public static final int SHARE_REQUEST_CODE = 64207;

	/** The result extras that those screens answer with. */
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_POST_ID = "post_id";
	public static final String EXTRA_ERROR = "error";

	public static boolean isInitialized() {
		return true;
	}

	/**
	 * Only logs here; the real SDK keeps the flag.
	 */
	public static void setIsDebugEnabled(boolean enabled) {
		Log.v(TAG, "debug " + enabled);
	}
}
