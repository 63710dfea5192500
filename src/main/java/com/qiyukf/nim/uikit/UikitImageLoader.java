package com.qiyukf.nim.uikit;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * The UI kit loads its images through the loader that the app handed to Unicorn.init.
 */
public class UikitImageLoader {
    public static void loadImage(String url, int width, int height, ImageLoaderListener listener) {
        UnicornImageLoader loader = Unicorn.getImageLoader();
        // Before Unicorn.init hands over a loader, the listener is told of failure at once instead
        // of never hearing back.
        if (loader == null) {
            listener.onLoadFailed(new IllegalStateException("no image loader"));
        } else {
            loader.loadImage(url, width, height, listener);
        }
    }
}
