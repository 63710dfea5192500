/*
 * Tests the Facebook login, share and page calls by answering the screens AppActivity starts for a
 * result and checking the calls sent to NativeLib. Login and share report through OnLoginResult
 * and OnShareResult, and IsLoggedIn follows the session.
 */
package com.valtavik.lex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.FacebookSdk;

import host.Launcher;
import java.util.List;
import nativelib.NativeLib;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	private AppActivity activity;

	@Before
	public void start() {
		activity = Launcher.start(null).get();
	}

	/** Plays the screen that the last call started: hands AppActivity its result. */
	private void answerScreen(int requestCode, int resultCode, Intent data) {
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, screen.requestCode);
		shadowOf(activity).receiveResult(screen.intent, resultCode, data);
		Launcher.idle();
	}

	@Test
	public void loginSendsTheUserIdAndLogoutEndsTheSession() {
		// Login returns true once the login screen is requested; the user id comes back only
		// through the result.
		assertTrue(FBCall.Login());
		Launcher.idle();
		answerScreen(FacebookSdk.LOGIN_REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putExtra(FacebookSdk.EXTRA_USER_ID, "1001"));
		assertEquals(List.of("OnLoginResult(true, 1001)"), NativeLib.calls("OnLoginResult"));
		assertTrue(FBCall.IsLoggedIn());

		// After a successful result IsLoggedIn is true, and Logout turns it false.
		FBCall.Logout();
		Launcher.idle();
		assertFalse(FBCall.IsLoggedIn());
	}

	@Test
	public void canceledOrRefusedLoginSendsFailure() {
		FBCall.Login();
		Launcher.idle();
		// A canceled result with no data gives failure with an empty reason; an OK result carrying
		// an error extra gives failure with that text.
		answerScreen(FacebookSdk.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
		FBCall.Login();
		Launcher.idle();
		answerScreen(FacebookSdk.LOGIN_REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putExtra(FacebookSdk.EXTRA_ERROR, "denied"));
		assertEquals(List.of("OnLoginResult(false, )", "OnLoginResult(false, denied)"), NativeLib.calls("OnLoginResult"));
		assertFalse(FBCall.IsLoggedIn());
	}

	@Test
	public void shareNeedsTheAppAndSendsThePostId() {
		FBCall.Share("http://example.com/game", "Come play");
		Launcher.idle();
		// Without the package com.facebook.katana installed, the share fails with NO_APP.
		assertEquals(List.of("OnShareResult(false, NO_APP)"), NativeLib.calls("OnShareResult"));

		PackageInfo facebookApp = new PackageInfo();
		facebookApp.packageName = "com.facebook.katana";
		// Registering the package with the shadow package manager is enough for the wrapper to
		// find the app.
		shadowOf(activity.getPackageManager()).installPackage(facebookApp);
		FBCall.Share("http://example.com/game", "Come play");
		Launcher.idle();
		answerScreen(FacebookSdk.SHARE_REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putExtra(FacebookSdk.EXTRA_POST_ID, "post-9"));
		assertEquals(List.of("OnShareResult(false, NO_APP)", "OnShareResult(true, post-9)"),
				NativeLib.calls("OnShareResult"));
	}

	@Test
	public void openFacebookPageViewsThePage() {
		FBCall.OpenFacebookPage("mygame");
		Launcher.idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The page name is appended to a fixed Facebook address and opened with a view intent.
		assertEquals("http://www.facebook.com/mygame", view.getDataString());
	}
}
