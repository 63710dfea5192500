/*
 * Builds the token from the result's user id and treats every requested permission as granted,
 * whereas the Facebook SDK takes the granted and declined permissions from the login result.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK (a sign-in and sharing service, not rebuilt here): starts the login screen and turns its result into a token, a cancel or an error.
 */
public class LoginManager {
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";

	private static final LoginManager instance = new LoginManager();

	private Set<String> permissions = new HashSet<String>();

	public static LoginManager getInstance() {
		return instance;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		this.permissions = new HashSet<String>(permissions);
		activity.startActivityForResult(new Intent(ACTION_LOGIN)
				.putExtra("permissions", permissions.toArray(new String[0])), FacebookSdk.LOGIN_REQUEST_CODE);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerHandler(FacebookSdk.LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				String error = data == null ? null : data.getStringExtra(FacebookSdk.EXTRA_ERROR);
				String userId = data == null ? null : data.getStringExtra(FacebookSdk.EXTRA_USER_ID);
				if (error != null) {
					callback.onError(new FacebookAuthorizationException(error));
				} else if (resultCode == Activity.RESULT_OK && userId != null) {
					AccessToken token = new AccessToken(userId, permissions);
					AccessToken.setCurrentAccessToken(token);
					callback.onSuccess(new LoginResult(token));
				} else {
					callback.onCancel();
				}
			}
		});
	}
}
