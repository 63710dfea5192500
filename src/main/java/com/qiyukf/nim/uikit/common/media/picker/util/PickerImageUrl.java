package com.qiyukf.nim.uikit.common.media.picker.util;

import android.text.TextUtils;

public class PickerImageUrl {
    /**
     * The url the image loader is asked for: the thumbnail's file when there is one, else the
     * image's.
     */
    public static String buildUrl(String thumbPath, String imagePath) {
        return "file://" + (TextUtils.isEmpty(thumbPath) ? imagePath : thumbPath);
    }
}
