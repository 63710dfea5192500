/*
 * Bridges native code and GPlaySDK billing. InitSDK queues startSetup with the key and the
 * space-separated SKUs, and Pay queues a purchase flow. GPlaySDK reports each outcome through
 * _OnPayResult.
 */
package com.valtavik.lex;

import jalrivio.MainStatic;

public class GPlayCall extends MainStatic {
	public static native void OnPayResult(boolean result,String sku,String info);
	public static native boolean OnPayResultSave(boolean result,String sku,String info);

	/**
	 * Returns false and queues nothing until billing setup has succeeded and set isOK.
	 */
	public static boolean Pay(final String sku, final String data) {
		boolean ok = false;
		if (GPlaySDK.thiz.isOK) {
			ok = true;
			RunInUI(new Runnable(){
	            @Override
	            public void run() {
	            	GPlaySDK.thiz.pay(sku, data);
	            }
	        });
		}
        return ok;
	}

	public static void _OnPayResult(final boolean ok, final String sku, final String info) {
		// The Save handler is called on the current thread before OnPayResult is queued through
		// RunInGL; its boolean result is ignored.
		OnPayResultSave(ok, sku, info);
		Log("Pay Result:" + ok+sku+" info:"+info);
		RunInGL(new Runnable(){
			@Override
			public void run() {
				OnPayResult(ok, sku, info);
				Log("Pay Result UI Call cpp");
			}
		});
	}

	public static void InitSDK(final String key, final String skus_splite_space) {
		RunInUI(new Runnable(){
			@Override
			public void run() {
				GPlaySDK.thiz.startSetup(key,skus_splite_space);
			}
		});
	}
}
