package com.qiyukf.nimlib.util.sys;

import android.content.res.Resources;

/** Stand-in for the customer-service SDK (served by no registry, and its chat is its own service): the display's size. */
public class ScreenUtil {
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
