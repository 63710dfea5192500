package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for the Facebook SDK (a sign-in and sharing service, not rebuilt here). */
public class LoginResult {
	/**
	 * Token only; the real result also lists the granted and denied permissions.
	 */
	private final AccessToken accessToken;

	public LoginResult(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}
}
