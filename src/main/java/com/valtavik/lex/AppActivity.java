/*
 * Main activity that starts the platform SDKs and passes lifecycle events and activity results on
 * to them. onCreate sets up the billing holder, the Adjust application reference and the Facebook
 * callbacks, then starts Chartboost with an app id and key read from metadata. Each lifecycle
 * override calls super first and then the matching Chartboost hook. onActivityResult offers each
 * result to Facebook first and then to the billing helper.
 */
package com.valtavik.lex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import jalrivio.MainActivity;
import jalrivio.MainStatic;

public class AppActivity extends MainActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		MainStatic.Log("AppActivity onCreate");
		
		// The bridge classes later read GPlaySDK.thiz, AdjustSDK's application and FBSDK's
		// callback manager, and these are set only here.
		GPlaySDK.Init(this);
		AdjustSDK.Initialize(getApplication());
		FBSDK.Init(this);

		Chartboost.startWithAppId(this, MainStatic.GetMeta("chartboost.appid"), MainStatic.GetMeta("chartboost.key"));
		Chartboost.setShouldDisplayLoadingViewForMoreApps(true);

		// The delegate is installed before Chartboost.onCreate; it approves every more-apps
		// request and display and only logs the other events.
		Chartboost.setDelegate(new CBDelegate());
		Chartboost.onCreate(this);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Chartboost.onStart(this);
		MainStatic.Log("AppActivity onStart");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Chartboost.onStop(this);
		MainStatic.Log("AppActivity onStop");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Chartboost.onDestroy(this);
		MainStatic.Log("AppActivity onDestroy");
	}
	
	@Override
	public void onResume(){
		super.onResume();
		Chartboost.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Chartboost.onPause(this);
		MainStatic.Log("AppActivity onPause");
	}

	@Override
	public void onRestart(){
		super.onRestart();
		MainStatic.Log("AppActivity onRestart");
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("", "onActivityResult("+requestCode+","+resultCode+","+data);
		// super runs only when Facebook's callback manager does not claim the request code, the
		// billing helper exists, and the helper also declines it.
		if ( FBSDK.OnActivityResult(requestCode, resultCode, data)) {
			Log.d("", "onActivityResult handled by fbsdk.");
		} else {
			// mHelper stays null until GPlayCall.InitSDK has run startSetup, so results that
			// arrive before then are logged and never reach super.
			if (GPlaySDK.thiz.mHelper == null)
			{
				Log.d("", "google play sdk is not init");
			}
			else
			{
				if (GPlaySDK.thiz.mHelper.handleActivityResult(requestCode, resultCode, data)) {
					Log.d("","onActivityResult handled by IABUtil.");
				} else {
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Let Chartboost close its own view first, if one is showing.
		if (Chartboost.onBackPressed())
			return;
		else
			super.onBackPressed();
	}

	private static class CBDelegate extends ChartboostDelegate {

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			return true;
		}

		@Override
		public boolean shouldRequestMoreApps(String location) {
			return true;
		}

		@Override
		public void didCacheMoreApps(String location) {
			Log.v("", "moreapps cached ok");
		}

		@Override
		public void didClickMoreApps(String location) {
			Log.v("", "moreapps clicked");
		}

		@Override
		public void didCloseMoreApps(String location) {
			Log.v("", "moreapps closed");
		}

		@Override
		public void didDisplayMoreApps(String location) {
			Log.v("", "moreapps display");
		}

		@Override
		public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
			Log.v("", "moreapps "+location+" "+error.name());
		}
	}
}
