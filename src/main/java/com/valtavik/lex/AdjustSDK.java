/*
 * Configures the Adjust SDK and sends data to it. Initialize must store the Application before
 * Init builds its AdjustConfig from that Application. After that, LogUser attaches session
 * callback parameters and LogEvent sends revenue events carrying an order id.
 */
package com.valtavik.lex;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import jalrivio.MainStatic;

public class AdjustSDK {
	/**
	 * Set only by Initialize, which AppActivity calls in onCreate; Init passes this value to
	 * AdjustConfig even if it is still null.
	 */
	private static Application app = null;

	public static void Initialize(Application a) {
		app = a;
	}
	
	public static void Init(String key, boolean debug) {
		try {
			String env;
			// debug true selects the sandbox environment and false selects production; verbose
			// logging and background sending are set in both cases.
			if (debug) {
				env = AdjustConfig.ENVIRONMENT_SANDBOX;
			} else {
				env = AdjustConfig.ENVIRONMENT_PRODUCTION;
			}
			AdjustConfig config = new AdjustConfig(app, key, env);
			config.setSendInBackground(true);
			config.setLogLevel(LogLevel.VERBOSE);
			Adjust.onCreate(config);
			Adjust.setEnabled(true);
		} catch (Exception e) {
			MainStatic.Log(e.toString());
		}
	}

	public static void LogUser(String uid,int lvl) {
		Adjust.addSessionCallbackParameter("uid", uid);
		Adjust.addSessionCallbackParameter("lvl", String.valueOf(lvl));
	}
	
	public static void LogEvent(String eventkey,double money,String currency,String orderId){
		AdjustEvent event = new AdjustEvent(eventkey);
		event.setRevenue(money, currency);
		event.setOrderId(orderId);
		Adjust.trackEvent(event);
	}
}
