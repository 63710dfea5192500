package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.caldavo.data.CCInterface;
import com.qiyukf.nim.uikit.common.media.audio.AudioItem;
import com.qiyukf.nim.uikit.common.media.audio.BaseAudioPlayer;
import com.qiyukf.unicorn.R;
import com.valtavik.lex.AppActivity;

import host.Launcher;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The UI kit's audio player and photo grid at work in the program, after the game has set up
 * customer service. Run: mvn -q test -Dtest=UiKitExample
 */
@RunWith(RobolectricTestRunner.class)
public class UiKitExample {

	@Test
	public void run() throws IOException {
		// Sends Android log output, the picker's select log among it, to the console.
		ShadowLog.stream = System.out;
		// The UI kit needs customer service set up first, or it has no image loader.
		AppActivity app = startWithCustomerService();

		String[] paths = new String[3];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = writePicture(new File(app.getFilesDir(), "photo" + i + ".png"), 120, 80).getPath();
		}
		// Three pictures turned 0, 90 and 180 degrees, one orientation per path.
		PickerExampleActivity picker = Robolectric.buildActivity(PickerExampleActivity.class, new Intent()
				.putExtra("paths", paths).putExtra("orientations", new int[] { 0, 90, 180 })).setup().get();
		// Images load asynchronously; this waits until the first and last cells show a bitmap, not
		// the placeholder.
		Launcher.idleUntil(() -> shownBitmap(picker.grid.getChildAt(0)) != null
				&& shownBitmap(picker.grid.getChildAt(2)) != null);
		// Three taps against a cap of two, so the third meets the limit.
		for (int i = 0; i < paths.length; i++) {
			tapSelect(picker, i);
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

		ExampleAudioPlayer audio = new ExampleAudioPlayer(app);
		audio.addCallback(new BaseAudioPlayer.AudioPlayCallback() {
			@Override
			public void onStart(AudioItem item) {
				System.out.println("audio start " + item.getPath());
			}

			@Override
			public void onStop(AudioItem item) {
				System.out.println("audio stop " + item.getPath());
			}
		});
		AudioItem first = new AudioItem(knowSound(app, "first.aac", 1000));
		AudioItem second = new AudioItem(knowSound(app, "second.aac", 500));
		// At 300 ms, first has played about 100 of its 1000 ms when second is asked for.
		audio.play(first, 200);
		advance(300);
		audio.play(second, 0);
		// 1000 ms covers second's 500 ms length.
		advance(1000);
	}

	/** Starts the program and lets the game set up customer service, as the UI kit needs. */
	public static AppActivity startWithCustomerService() {
		AppActivity app = Launcher.start(null).get();
		// Two lines, the app key and then the service name; a one-line message sets nothing up.
		CCInterface.Call("qiyu-init", "app-key\n客服");
		Launcher.idle();
		return app;
	}

	/** A PNG picture, its left half red and its right half blue. */
	public static File writePicture(File file, int width, int height) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Blue everywhere, then red over the left half: for width 120, columns 0 to 59.
		bitmap.eraseColor(Color.BLUE);
		for (int x = 0; x < width / 2; x++) {
			for (int y = 0; y < height; y++) {
				bitmap.setPixel(x, y, Color.RED);
			}
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * A sound file's path; the device's media player learns its length, and that of the end tip,
	 * as a device knows its files.
	 */
	public static String knowSound(AppActivity app, String name, int millis) {
		String path = new File(app.getFilesDir(), name).getPath();
		// Robolectric's media player prepares only the data sources it has info for: length
		// millis, no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
		// The end tip that plays after a sound completes gets 300 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
				+ R.raw.ysf_audio_end_tip), new ShadowMediaPlayer.MediaInfo(300, 0));
		return path;
	}

	public static void tapSelect(PickerExampleActivity picker, int position) {
		// Child views are indexed from the first visible position, not from the adapter's start.
		View cell = picker.grid.getChildAt(position - picker.grid.getFirstVisiblePosition());
		cell.findViewById(R.id.picker_photo_grid_item_select_hotpot).performClick();
		// Runs what the click posted before the next tap.
		Launcher.idle();
	}

	/** The picture that a cell shows once loaded; null while it shows the placeholder. */
	public static Bitmap shownBitmap(View cell) {
		ImageView image = cell.findViewById(R.id.picker_photo_grid_item_img);
		// Robolectric remembers the resource a drawable was made from; the loading placeholder
		// means not loaded yet.
		boolean placeholder = shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.ysf_image_placeholder_loading;
		return placeholder ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	public static void advance(long millis) {
		// Runs main-looper tasks due within millis and moves the clock; delayed starts only happen
		// through this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
