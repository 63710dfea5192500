package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK (a sign-in and sharing service, not rebuilt here): a link with its title. */
public final class ShareLinkContent extends ShareContent<ShareLinkContent, ShareLinkContent.Builder> {
	private final String contentTitle;

	private ShareLinkContent(Builder builder) {
		super(builder.contentUrl);
		contentTitle = builder.contentTitle;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public static final class Builder {
		private String contentTitle;
		private Uri contentUrl;

		public Builder setContentTitle(String contentTitle) {
			this.contentTitle = contentTitle;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
