package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/** Stand-in for the customer-service SDK (served by no registry, and its chat is its own service). */
public interface ImageLoaderListener {
	void onLoadComplete(@NonNull Bitmap bitmap);

	void onLoadFailed(Throwable e);
}
