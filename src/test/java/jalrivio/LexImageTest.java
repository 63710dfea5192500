/*
 * Tests image picking and camera capture through LexImage. Each request starts a screen for a
 * result on AppActivity. The result is resized to the requested width and height, saved as
 * local_image.jpg under the doc path and reported with OnSelectResult. A canceled capture or
 * unmounted storage reports an empty path.
 */
package jalrivio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.valtavik.lex.AppActivity;
import com.valtavik.lex.GPlayCall;

import host.Launcher;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import nativelib.NativeLib;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LexImageTest {
	private AppActivity activity;

	@Before
	public void start() {
		activity = Launcher.start(null).get();
		// The game sets up billing at start; AppActivity passes results on only after that.
		GPlayCall.InitSDK("", "");
		Launcher.idle();
	}

	/**
	 * Returns the latest OnSelectResult call; it fails with an index error if none was made.
	 */
	private String lastResult() {
		List<String> calls = NativeLib.calls("OnSelectResult");
		return calls.get(calls.size() - 1);
	}

	private void assertSavedImage(int width, int height) {
		// Selection and capture both save to the same file, so each check reads the latest result.
		String path = FileUtils.GetDocPath("local_image.jpg");
		assertEquals("OnSelectResult(" + path + ")", lastResult());
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(width, saved.getWidth());
		assertEquals(height, saved.getHeight());
	}

	@Test
	public void selectedFileIsResizedSavedAndSent() throws Exception {
		// Requests a 40 by 30 result and checks that a document picker for images was opened.
		LexImage.SelectImage(40, 30);
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
		assertEquals("image/*", picker.getType());

		File picture = new File(activity.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A 200 by 100 picture, whose 2:1 shape differs from the requested 4:3, is saved at
		// exactly 40 by 30, so the resize does not keep the aspect ratio.
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Launcher.idle();
		assertSavedImage(40, 30);
	}

	@Test
	public void cameraThumbnailIsResizedAndANoImageResultSendsEmpty() {
		// Storage must be mounted for TakePhoto to start the camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LexImage.TakePhoto(16, 16);
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's thumbnail comes as a bitmap in the data extra; 64 by 48 becomes 16 by 16.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, photo);
		Launcher.idle();
		assertSavedImage(16, 16);

		LexImage.TakePhoto(16, 16);
		// A canceled capture with an empty intent reports an empty path.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, new Intent());
		Launcher.idle();
		assertEquals("OnSelectResult()", lastResult());
	}

	@Test
	public void takePhotoWithoutStorageSendsEmpty() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		LexImage.TakePhoto(16, 16);
		Launcher.idle();
		// With storage unmounted, the empty result is the only call, sent without any screen being
		// answered.
		assertEquals(List.of("OnSelectResult()"), NativeLib.calls("OnSelectResult"));
	}
}
