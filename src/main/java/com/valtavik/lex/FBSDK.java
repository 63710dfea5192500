/*
 * Wraps the Facebook SDK for login, link sharing and opening a page. Init must run first: it
 * stores the activity, creates the CallbackManager, and registers the login and share callbacks on
 * it. AppActivity must then feed its activity results into OnActivityResult so that those
 * callbacks fire. Every login or share outcome reaches native code through FBCall.LoginResult or
 * FBCall.ShareResult.
 */
package com.valtavik.lex;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;

import jalrivio.MainStatic;

public class FBSDK {
	private static AppActivity app = null;
	/**
	 * The login callback, the share dialog and OnActivityResult all use this one manager; it stays
	 * null until Init runs.
	 */
	private static CallbackManager cm;
	private static ShareDialog shareDialog;

	/**
	 * RegisterShareCallback builds its ShareDialog from app, so app must be assigned before that
	 * call.
	 */
	public static void Init(AppActivity a) {
		app = a;
		cm = CallbackManager.Factory.create();
		FacebookSdk.setIsDebugEnabled(true);
		RegisterLoginCallback();
		RegisterShareCallback();
	}

	public static void Login() {
		MainStatic.Log("FB login");
		try {
			LoginManager lm = LoginManager.getInstance();
			ArrayList<String> per = new ArrayList<String>();
			per.add("public_profile");
			// Only public_profile is requested, and the outcome arrives later through the login
			// callback. If this call throws, the exception is only logged and no LoginResult is
			// sent.
			lm.logInWithReadPermissions(app, per);
		} catch(Exception e) {
			MainStatic.Log(e.toString());
		}
	}

	public static void Share(String link, String msg) {
		ShareContent<?, ?> c = new ShareLinkContent.Builder().setContentTitle(msg).setContentUrl(Uri.parse(link)).build();
		// Only the native share dialog is tried. When it cannot show, failure is reported at once
		// with the code NO_APP and no dialog opens.
		if (shareDialog.canShow(c, ShareDialog.Mode.NATIVE)) {
			shareDialog.show(c, ShareDialog.Mode.NATIVE);
		} else {
			FBCall.ShareResult(false, "NO_APP");
		}
	}

	public static void Logout() {
		LoginManager lm = LoginManager.getInstance();
		lm.logOut();
	}

	public static boolean IsInitialized() {
		return FacebookSdk.isInitialized();
	}

	public static boolean IsLoggedIn() {
		AccessToken accesstoken = AccessToken.getCurrentAccessToken();
		// A token with an empty permission set counts as logged out.
		return accesstoken != null && !accesstoken.getPermissions().isEmpty() ;
	}

	public static void OpenFacebookPage(final String pageid) {
		try {
			// pageid is appended to the fixed facebook.com address; a failure to start the view
			// intent is only logged.
			app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/"+pageid)));
		}catch(Exception e) {
			MainStatic.Log(e.toString());
		}
	}

	public static boolean OnActivityResult(int requestCode, int resultCode, Intent data) {
		// The callback manager answers whether the code is a login's or a share's.
		return cm.onActivityResult(requestCode, resultCode, data);
	}

	private static void RegisterLoginCallback() {
		LoginManager.getInstance().registerCallback(cm, new FacebookCallback<LoginResult>() {
			public void onCancel() {
				FBCall.LoginResult(false, "");
				Log.v("","fblogin cancel");
			}

			public void onError(FacebookException exception) {
				FBCall.LoginResult(false, exception.getLocalizedMessage());
				Log.v("","fblogin err"+exception.getLocalizedMessage());
				// On an authorization error while a token is still cached, the cached session is
				// also cleared by logging out.
				if ((exception instanceof FacebookAuthorizationException) && (AccessToken.getCurrentAccessToken() != null)) {
					LoginManager.getInstance().logOut();
					Log.v("","fblogin err logout");
				}
			}

			public void onSuccess(LoginResult loginresult) {
				// The user id of the new token becomes the info string passed to native code.
				FBCall.LoginResult(true, loginresult.getAccessToken().getUserId());
				Log.v("","fblogin ok");
			}
		});
	}

	private static void RegisterShareCallback() {
		FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
			@Override
			public void onCancel() {
				MainStatic.Log("FB Cancel");
				FBCall.ShareResult(false, "");
			}

			@Override
			public void onError(FacebookException error) {
				MainStatic.Log("FB onError");
				FBCall.ShareResult(false, error.getLocalizedMessage());
			}

			@Override
			public void onSuccess(Sharer.Result result) {
				MainStatic.Log("FB onSuccess");
				FBCall.ShareResult(true, result.getPostId());
			}
		};
		// Registered on the same manager as the login callback, so one OnActivityResult call can
		// serve both.
		shareDialog = new ShareDialog(app);
		shareDialog.registerCallback(cm,callback);
	}
}
