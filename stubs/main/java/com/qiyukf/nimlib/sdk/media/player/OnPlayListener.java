package com.qiyukf.nimlib.sdk.media.player;

/** Stand-in for the customer-service SDK (served by no registry, and its chat is its own service): what an AudioPlayer tells. */
public interface OnPlayListener {
	void onPrepared();

	void onCompletion();

	void onInterrupt();

	void onError(String error);

	void onPlaying(long curPosition);
}
