package com.qiyukf.unicorn.util;

import android.widget.Toast;

import com.qiyukf.unicorn.api.Unicorn;

/** Stand-in for the customer-service SDK (served by no registry, and its chat is its own service): a toast with the context that Unicorn.init kept. */
public class ToastUtil {
	public static void showToast(String text) {
		Toast.makeText(Unicorn.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
