package com.facebook;

/** Stand-in for the Facebook SDK (a sign-in and sharing service, not rebuilt here): a login that the service refused. */
public class FacebookAuthorizationException extends FacebookException {
	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
