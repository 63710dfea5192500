package com.facebook;

import java.util.Set;

/** Stand-in for the Facebook SDK (a sign-in and sharing service, not rebuilt here): the token of the user who logged in. */
public class AccessToken {
	private static AccessToken current;

	private final String userId;
	private final Set<String> permissions;

	public AccessToken(String userId, Set<String> permissions) {
		this.userId = userId;
		this.permissions = permissions;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	/**
	 * Kept in memory only; the real SDK also saves the token on the device.
	 */
	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public String getUserId() {
		return userId;
	}

	public Set<String> getPermissions() {
		return permissions;
	}
}
