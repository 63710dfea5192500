/*
 * Fills the image picker's grid. Each cell shows a square thumbnail a quarter of the screen width
 * wide in portrait or a sixth in landscape, and, when showCheckBox is set, a select hot-spot of
 * half that size. Tapping the hot-spot toggles the item's selected flag, refuses new selections
 * once selectedCount reaches maxSelect, refreshes the cell's checkbox and reports the image to the
 * hosting context. Thumbnails load asynchronously, and each ImageView is tagged with its url so
 * that a recycled cell ignores results meant for an earlier item.
 */
package com.qiyukf.nim.uikit.common.media.picker.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qiyukf.nim.uikit.UikitImageLoader;
import com.qiyukf.nim.uikit.common.media.picker.activity.CheckboxImageView;
import com.qiyukf.nim.uikit.common.media.picker.model.PickerImage;
import com.qiyukf.nim.uikit.common.media.picker.util.PickerBitmapUtils;
import com.qiyukf.nim.uikit.common.media.picker.util.PickerImageUrl;
import com.qiyukf.nim.uikit.common.media.picker.fragment.PickerImageFragment;
import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.util.ToastUtil;

import java.util.List;

public final class PickerPhotoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private GridView gridView;
    private List<PickerImage> items;
    /**
     * Starts from the caller's count and moves by one per tap here; setSelectedCount lets the
     * owner overwrite it.
     */
    private int selectedCount = 0;
    private int maxSelect;
    private boolean showCheckBox;
    private int imageSize = ScreenUtil.getScreenWidth() / 4;
    private PickerImageFragment.OnPhotoSelectListener selectListener;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public final void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public PickerPhotoAdapter(Context context, List<PickerImage> list, GridView gridView, boolean showCheckBox, int selectedCount, int maxSelect, int orientation) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.gridView = gridView;
        this.showCheckBox = showCheckBox;
        this.selectedCount = selectedCount;
        this.maxSelect = maxSelect;
        this.orientation = orientation;

        // The field is always null at this point, so the context is always cast and must implement
        // OnPhotoSelectListener, or a ClassCastException is thrown.
        if (this.selectListener == null) {
            this.selectListener = (PickerImageFragment.OnPhotoSelectListener) context;
        }

        // Integer division of the screen width: a width of 1080 gives 270 in portrait and 180 in
        // landscape.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.imageSize = ScreenUtil.getScreenWidth() / 6;
        } else {
            this.imageSize = ScreenUtil.getScreenWidth() / 4;
        }
    }

    public final void onConfigurationChanged(Configuration newConfig) {
        orientation = newConfig.orientation;
        // Only imageSize changes here; cells already bound keep their old size until getView binds
        // them again.
        if (gridView != null) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                imageSize = ScreenUtil.getScreenWidth() / 6;
            } else {
                imageSize = ScreenUtil.getScreenWidth() / 4;
            }
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    private final class ViewHolder {
        public ImageView image;
        public CheckboxImageView checkBox;
        public RelativeLayout selectLayout;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.ysf_picker_photo_grid_item, null);
            holder.image = view.findViewById(R.id.picker_photo_grid_item_img);
            holder.checkBox = view.findViewById(R.id.picker_photo_grid_item_select);
            holder.selectLayout = view.findViewById(R.id.picker_photo_grid_item_select_hotpot);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (showCheckBox) {
            holder.selectLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectLayout.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = holder.selectLayout.getLayoutParams();
        // The hot-spot is half a cell square, for example 135 by 135 when cells are 270.
        layoutParams.width = imageSize / 2;
        layoutParams.height = imageSize / 2;
        holder.selectLayout.setLayoutParams(layoutParams);

        // 选择框的点击事件
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A new listener is made on every bind, so this position is always the item the
                // cell currently shows.
                PickerImage currentImage = items.get(position);
                if (currentImage.isSelected()) {
                    // 如果已经选中，则取消
                    currentImage.setSelected(false);
                    // Deselecting is always allowed and needs no limit check.
                    --selectedCount;
                } else {
                    // 判断是否超过选择的最大张数
                    if (selectedCount >= maxSelect) {
                        // With maxSelect 9 and nine items chosen, a tenth tap only shows this
                        // toast, with maxSelect filled into the message, and nothing else changes.
                        ToastUtil.showToast(String.format(context.getResources().getString(R.string.ysf_picker_image_exceed_max_image_select), maxSelect));
                        return;
                    }
                    currentImage.setSelected(true);
                    ++selectedCount;
                }

                int firstVisiblePos = gridView.getFirstVisiblePosition();
                // The tapped cell is on screen, so its child index is its position minus the first
                // visible position; for example, 25 - 20 gives child 5.
                final ViewHolder holder = (ViewHolder) gridView.getChildAt(position - firstVisiblePos).getTag();
                holder.checkBox.setChecked(items.get(position).isSelected());
                // The listener hears about the image only after its flag and selectedCount have
                // changed.
                selectListener.onPhotoSelectClick(currentImage);
            }
        });

        // Recycled cells carry an old check state, so it is reset from the model on every bind.
        holder.checkBox.setChecked(items.get(position).isSelected());

        ViewGroup.LayoutParams layoutParams2 = holder.image.getLayoutParams();
        layoutParams2.width = imageSize;
        layoutParams2.height = imageSize;
        holder.image.setLayoutParams(layoutParams2);

        // 异步加载原图
        final PickerImage pickerImage = items.get(position);
        // A null item skips loading and leaves the image view as the recycled cell had it.
        if (pickerImage != null) {
            final String url = PickerImageUrl.buildUrl(pickerImage.getThumbPath(), pickerImage.getImagePath());
            holder.image.setTag(url);
            holder.image.setImageResource(R.drawable.ysf_image_placeholder_loading);
            UikitImageLoader.loadImage(url, imageSize, imageSize, new ImageLoaderListener() {
                @Override
                public final void onLoadComplete(@NonNull Bitmap result) {
                    // The view may have been rebound to another item while loading; a mismatched
                    // tag drops the stale bitmap.
                    if (url.equals(holder.image.getTag())) {
                        // The bitmap is rotated by the image's stored orientation before it is
                        // shown.
                        Bitmap targetBitmap = PickerBitmapUtils.rotateBitmap(result, pickerImage.getOrientation());
                        holder.image.setImageBitmap(targetBitmap);
                    }
                }

                // On failure the loading placeholder stays in place.
                @Override
                public final void onLoadFailed(Throwable e) {

                }
            });
        }
        return view;
    }

}
