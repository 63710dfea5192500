package com.qiyukf.nim.uikit.common.media.picker.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qiyukf.unicorn.R;

/**
 * A picker cell's check box: shows the checked or the unchecked image.
 */
public class CheckboxImageView extends ImageView {

    public CheckboxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shows the unchecked image from construction, before any setChecked call.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        setImageResource(checked ? R.drawable.ysf_picker_image_selected : R.drawable.ysf_picker_image_unselected);
    }
}
