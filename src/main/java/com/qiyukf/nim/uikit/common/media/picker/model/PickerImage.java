package com.qiyukf.nim.uikit.common.media.picker.model;

/**
 * A picture in the picker: its file, its thumbnail's file, how far it is turned, and whether it
 * is selected.
 */
public class PickerImage {
    private final String imagePath;
    private final String thumbPath;
    /**
     * Degrees the picture is turned, such as 0, 90 or 180.
     */
    private final int orientation;
    /**
     * The only mutable field; false until setSelected changes it.
     */
    private boolean selected;

    public PickerImage(String imagePath, String thumbPath, int orientation) {
        this.imagePath = imagePath;
        // May be null; the loader url then uses imagePath.
        this.thumbPath = thumbPath;
        this.orientation = orientation;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
