/*
 * Builds a grid of picker pictures from the launching intent's "paths" and "orientations" extras
 * and hands it to the UI kit's photo adapter. It then records each select tap that the adapter
 * reports. The images list, the clicked list and the grid are public, so a test can read them once
 * onCreate has run.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.qiyukf.nim.uikit.common.media.picker.adapter.PickerPhotoAdapter;
import com.qiyukf.nim.uikit.common.media.picker.fragment.PickerImageFragment;
import com.qiyukf.nim.uikit.common.media.picker.model.PickerImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The UI kit's photo grid as its SDK uses it: the pictures named in the "paths" extra (each
 * turned by the matching "orientations" degrees), at most two selectable.
 */
public class PickerExampleActivity extends Activity implements PickerImageFragment.OnPhotoSelectListener {
	public static final int MAX_SELECT = 2;

	public final List<PickerImage> images = new ArrayList<>();
	public final List<PickerImage> clicked = new ArrayList<>();
	public GridView grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] paths = getIntent().getStringArrayExtra("paths");
		int[] orientations = getIntent().getIntArrayExtra("orientations");
		// The two extras are read in step by index, so orientations needs at least as many entries
		// as paths. For example, three paths with {0, 90, 180} give three images, the last turned
		// 180 degrees.
		for (int i = 0; i < paths.length; i++) {
			images.add(new PickerImage(paths[i], null, orientations[i]));
		}
		grid = new GridView(this);
		grid.setNumColumns(4);
		grid.setAdapter(new PickerPhotoAdapter(this, images, grid, true, 0, MAX_SELECT,
				getResources().getConfiguration().orientation));
		setContentView(grid);
	}

	@Override
	public void onPhotoSelectClick(PickerImage image) {
		// Every tap is kept, deselections included, so a picture tapped twice appears twice.
		clicked.add(image);
		Log.v("PickerExample", image.getImagePath() + (image.isSelected() ? " selected" : " unselected"));
	}
}
