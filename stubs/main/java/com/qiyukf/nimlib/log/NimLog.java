package com.qiyukf.nimlib.log;

import android.util.Log;

/** Stand-in for the customer-service SDK (served by no registry, and its chat is its own service): the SDK's log, to the Android log. */
public class NimLog {
	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
