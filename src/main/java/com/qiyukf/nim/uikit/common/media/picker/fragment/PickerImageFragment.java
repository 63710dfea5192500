package com.qiyukf.nim.uikit.common.media.picker.fragment;

import com.qiyukf.nim.uikit.common.media.picker.model.PickerImage;

/**
 * Holds only the listener that the picker grid's host implements.
 */
public class PickerImageFragment {
    /**
     * Told when a picture's select box is tapped; the picker grid's host implements it.
     */
    public interface OnPhotoSelectListener {
        void onPhotoSelectClick(PickerImage image);
    }
}
