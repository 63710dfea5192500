/*
 * Tests LexBundle's device id, clipboard and file digest helpers under Robolectric. The device id
 * prefers the telephony id and falls back to Build.SERIAL. When both are rejected it uses a UUID
 * kept in a file under the doc path, so later calls return the same value.
 */
package jalrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import host.Launcher;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LexBundleTest {
	private Application app;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		// Granted before start so the telephony id can be read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Launcher.start(null);
	}

	private void setTelephonyId(String id) {
		// Sets the id that the shadow TelephonyManager reports.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
	}

	@Test
	public void deviceIdIsTheTelephonyIdWhenValid() {
		setTelephonyId("356938035643809");
		assertEquals("356938035643809", LexBundle.GetDeviceID());
	}

	@Test
	public void invalidTelephonyIdFallsBackToTheSerialThenToAKeptUuid() {
		// An id made of zeros and dashes is rejected.
		setTelephonyId("0000-0000");
		String serial = Build.SERIAL;
		try {
			// Build.SERIAL is a static final field, so it is set by reflection and restored in
			// finally for later tests.
			ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SER42");
			assertEquals("SER42", LexBundle.GetDeviceID());

			ReflectionHelpers.setStaticField(Build.class, "SERIAL", "0000");
			// A serial of zeros is rejected too, which leaves the UUID: 36 characters, the same on
			// each call, stored in the file uuidxxxxx.
			String uuid = LexBundle.GetDeviceID();
			assertEquals(36, uuid.length());
			assertEquals(uuid, LexBundle.GetDeviceID());
			assertTrue(new File(FileUtils.GetDocPath("uuidxxxxx")).isFile());
			setTelephonyId("");
			// Once kept, the UUID is returned even when the telephony id is empty.
			assertEquals(uuid, LexBundle.GetDeviceID());
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
		}
	}

	@Test
	public void copyPasteBoardPutsTheTextOnTheClipboard() {
		LexBundle.CopyPasteBoard("invite-code 42");
		Launcher.idle();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite-code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void md5OfFileKeepsLeadingZerosAndIsNullForNoFile() throws Exception {
		File file = new File(app.getFilesDir(), "data.bin");
		Files.write(file.toPath(), "md5 92".getBytes("UTF-8"));
		// The expected digest begins with a zero byte, so hex output that dropped leading zeros
		// would not match; a directory cannot be read as a file and gives null.
		assertEquals("00bec1e91b250f6dd6c724081180e3cd", LexBundle.GetMD5ofFile(file.getPath()));
		assertNull(LexBundle.GetMD5ofFile(app.getFilesDir().getPath()));
	}
}
