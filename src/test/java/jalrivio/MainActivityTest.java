/*
 * Tests AppActivity's start-up and key handling. Native init gets the package name or a meta-data
 * override, and the activity and doc path are published statically. The wake lock is held only
 * while the activity is resumed. The tests also cover manifest meta-data lookup and the back key,
 * which asks native code first and then shows an exit dialog.
 */
package jalrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.valtavik.lex.AppActivity;

import host.Launcher;
import java.util.List;
import nativelib.NativeLib;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startInitsNativeWithThePackageAndHoldsTheWakeLockWhileResumed() {
		ActivityController<AppActivity> controller = Launcher.start(null);
		// Start-up publishes the activity and the files directory through static fields of
		// MainStatic and FileUtils.
		assertSame(controller.get(), MainStatic.activity);
		assertEquals(controller.get().getFilesDir().getPath(), FileUtils.docPath);
		// Native init receives the package name when no override is set.
		assertEquals(List.of("init(com.yy.dwyyt.play)"), NativeLib.calls("init"));

		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The lock is released on pause and held again on resume; the latest lock is read again
		// after resume so the check holds whether the same lock or a new one is used.
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void innerGameNameMetaDataIsHandedToNativeInit() {
		// The meta-data is changed before start so init sees it: inner.name.game replaces the
		// package name given to native init.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.yy.dwyyt.play").applicationInfo.metaData
				.putString("inner.name.game", "com.other.game");
		Launcher.start(null);
		assertEquals(List.of("init(com.other.game)"), NativeLib.calls("init"));
	}

	@Test
	public void getMetaReadsTheManifestAndGivesNullForAnAbsentName() {
		Launcher.start(null);
		assertEquals("chartboost-app-id", MainStatic.GetMeta("chartboost.appid"));
		// A name absent from the meta-data gives null rather than an error.
		assertNull(MainStatic.GetMeta("no.such.name"));
	}

	@Test
	public void backKeyAsksNativeFirstThenShowsTheExitDialog() {
		AppActivity activity = Launcher.start(null).get();
		// The key is consumed, and native onBack is called before the dialog appears.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Launcher.idle();
		assertEquals(List.of("onBack()"), NativeLib.calls("onBack"));

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("离开游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The negative button closes the dialog and leaves the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Launcher.idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
