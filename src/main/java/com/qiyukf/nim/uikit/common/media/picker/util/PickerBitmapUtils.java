/*
 * Turns a picture by an orientation in degrees, or hands back the same bitmap when the turn is 0.
 */
package com.qiyukf.nim.uikit.common.media.picker.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class PickerBitmapUtils {
    /**
     * The bitmap turned by orientation degrees; the same bitmap for 0.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        if (orientation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(orientation);
        // The whole source is mapped through the matrix, so a 90 or 270 turn swaps the sides:
        // 120x80 becomes 80x120.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
