package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK (a sign-in and sharing service, not rebuilt here): what is shared. */
public abstract class ShareContent<P extends ShareContent<P, E>, E> {
	private final Uri contentUrl;

	protected ShareContent(Uri contentUrl) {
		this.contentUrl = contentUrl;
	}

	public Uri getContentUrl() {
		return contentUrl;
	}
}
