/*
 * Runs the photo grid adapter under Robolectric against an example picker activity that gets three
 * picture files and the rotations 0, 90 and 0 through its intent. The tests check cell sizes
 * derived from the screen width in both orientations. They check that a cell first shows no bitmap
 * and later one turned by its picture's angle. They also check that selection stops at two
 * pictures with a toast, and that tapping a picture again frees its place.
 */
package com.qiyukf.nim.uikit.common.media.picker.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qiyukf.nimlib.util.sys.ScreenUtil;
import com.qiyukf.unicorn.R;
import com.valtavik.lex.AppActivity;

import example.PickerExampleActivity;
import example.UiKitExample;
import host.Launcher;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerPhotoAdapterTest {
	private PickerExampleActivity picker;

	@Before
	public void start() throws Exception {
		// The customer-service side is started first; its activity supplies the files directory
		// the pictures are written to.
		AppActivity app = UiKitExample.startWithCustomerService();
		String[] paths = new String[3];
		for (int i = 0; i < paths.length; i++) {
			// Files are named p0.png to p2.png in order, so grid position i shows picture i.
			paths[i] = UiKitExample.writePicture(new File(app.getFilesDir(), "p" + i + ".png"), 120, 80).getPath();
		}
		picker = Robolectric.buildActivity(PickerExampleActivity.class, new Intent().putExtra("paths", paths)
				.putExtra("orientations", new int[] { 0, 90, 0 })).setup().get();
	}

	/**
	 * Reads which drawable resource the select box of a grid cell was built from; getChildAt
	 * counts laid-out children, so the index matches the adapter position only while the grid is
	 * scrolled to the top.
	 */
	private int checkboxImage(int position) {
		ImageView box = picker.grid.getChildAt(position).findViewById(R.id.picker_photo_grid_item_select);
		return shadowOf(box.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void cellsAreAQuarterOfTheScreenOrASixthInLandscape() {
		PickerPhotoAdapter adapter = (PickerPhotoAdapter) picker.grid.getAdapter();
		View cell = adapter.getView(0, null, picker.grid);
		// Portrait gives four cells per screen width, and the box's tap area is half a cell: on a
		// 1080-wide screen that is 270 and 135.
		assertEquals(ScreenUtil.getScreenWidth() / 4, cell.findViewById(R.id.picker_photo_grid_item_img).getLayoutParams().width);
		assertEquals(ScreenUtil.getScreenWidth() / 8, cell.findViewById(R.id.picker_photo_grid_item_select_hotpot).getLayoutParams().width);

		Configuration landscape = new Configuration();
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The adapter is told of the change directly, and a fresh cell is built so the new size is
		// read from a new view.
		adapter.onConfigurationChanged(landscape);
		cell = adapter.getView(0, null, picker.grid);
		// Landscape gives six cells per width, checked on the height.
		assertEquals(ScreenUtil.getScreenWidth() / 6, cell.findViewById(R.id.picker_photo_grid_item_img).getLayoutParams().height);
	}

	@Test
	public void placeholderThenTheLoadedPictureTurnedByItsOrientation() {
		PickerPhotoAdapter adapter = (PickerPhotoAdapter) picker.grid.getAdapter();
		View straightCell = adapter.getView(0, null, picker.grid);
		View turnedCell = adapter.getView(1, null, picker.grid);
		// Pictures load off the main thread, so a new cell shows no bitmap until loading finishes.
		assertNull(UiKitExample.shownBitmap(turnedCell));
		assertTrue(Launcher.idleUntil(() -> UiKitExample.shownBitmap(straightCell) != null
				&& UiKitExample.shownBitmap(turnedCell) != null));
		int size = ScreenUtil.getScreenWidth() / 4;
		Bitmap straight = UiKitExample.shownBitmap(straightCell);
		Bitmap turned = UiKitExample.shownBitmap(turnedCell);
		assertEquals(size, straight.getWidth());
		assertEquals(size, straight.getHeight());
		// The shown bitmap is the loaded one turned by 90 degrees: (1, 0) maps to (0, 1).
		assertEquals(size, shadowOf(turned).getCreatedFromBitmap().getWidth());
		float[] point = { 1, 0 };
		shadowOf(turned).getCreatedFromMatrix().mapPoints(point);
		// The 1e-4 tolerance absorbs float rounding from the sine and cosine in the rotation
		// matrix.
		assertEquals(0, point[0], 1e-4);
		assertEquals(1, point[1], 1e-4);
	}

	@Test
	public void tappingSelectsUpToTheMaximumThenToastsAndTappingAgainUnselects() {
		assertEquals(R.drawable.ysf_picker_image_unselected, checkboxImage(0));
		UiKitExample.tapSelect(picker, 0);
		UiKitExample.tapSelect(picker, 1);
		assertEquals(R.drawable.ysf_picker_image_selected, checkboxImage(0));
		// clicked records each picture whose selection was accepted, in tap order.
		assertEquals(List.of(picker.images.get(0), picker.images.get(1)), picker.clicked);

		UiKitExample.tapSelect(picker, 2);
		// The third tap is refused: the toast names the limit, the picture stays unselected and
		// clicked does not grow.
		assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.images.get(2).isSelected());
		assertEquals(2, picker.clicked.size());

		// Unselecting picture 0 frees one of the two places, so the refused picture 2 can now be
		// taken.
		UiKitExample.tapSelect(picker, 0);
		assertFalse(picker.images.get(0).isSelected());
		assertEquals(R.drawable.ysf_picker_image_unselected, checkboxImage(0));
		UiKitExample.tapSelect(picker, 2);
		assertTrue(picker.images.get(2).isSelected());
	}
}
