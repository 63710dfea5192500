package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Stand-in for the customer-service SDK (served by no registry, and its chat is its own service): the app's image loader, which the SDK gets its images from. */
public interface UnicornImageLoader {
	Bitmap loadImageSync(String uri, int width, int height);

	void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
