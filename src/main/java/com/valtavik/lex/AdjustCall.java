/*
 * Forwards Adjust requests to AdjustSDK: each method captures its final arguments in a Runnable
 * and hands it to the inherited RunInUI rather than calling the SDK directly.
 */
package com.valtavik.lex;

import jalrivio.MainStatic;

public class AdjustCall extends MainStatic {
	public static void Init(final String key, final boolean debug){
		RunInUI(new Runnable(){
			@Override
			public void run() {
				AdjustSDK.Init(key,debug);
			}
		});
	}
	
	/**
	 * vip is passed on as AdjustSDK's lvl argument.
	 */
	public static void LogUser(final String uid ,final int vip){
		RunInUI(new Runnable(){
			@Override
			public void run() {
				AdjustSDK.LogUser(uid,vip);
			}
		});
	}
	public static void Buy(final String itemName ,final double cash,final String currency,final String orderid)
	{
		RunInUI(new Runnable(){
			@Override
			public void run() {
				AdjustSDK.LogEvent(itemName,cash,currency,orderid);
			}
		});
	}	
}
