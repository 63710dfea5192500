package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.os.Looper;

import com.valtavik.lex.AppActivity;

import java.util.function.BooleanSupplier;

import nativelib.NativeLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, as Android starts the program: Robolectric builds AppActivity, with the Play store's
 * billing stand-in on the device, and takes it through its lifecycle. The app's log and the
 * native calls are printed. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		start(new PlayStore()).pause().stop().destroy();
		idle();
	}

	/** Starts AppActivity (created, started, resumed) with the given billing service, or none. */
	public static ActivityController<AppActivity> start(PlayStore store) {
		NativeLib.CALLS.clear();
		// Android grants the manifest's normal permissions at install.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.WAKE_LOCK);
		// A device decodes only real images.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		if (store != null) {
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
					new ComponentName("com.android.vending", PlayStore.class.getName()), store);
		}
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		idle();
		return controller;
	}

	/** Runs what is queued on the main looper (the UI thread, and the GL queue here). */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, for work that background threads post to it. */
	public static boolean idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			idle();
			if (done.getAsBoolean() || System.currentTimeMillis() > end) {
				return done.getAsBoolean();
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}
}
