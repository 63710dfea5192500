/*
 * Tests the game-side customer service calls. A "qiyu-init" whose argument holds an app key and a
 * name on two lines sets up the SDK, "qiyu-open" starts the service screen, and the screen's
 * results reach native code. Each test starts from a reset SDK and a fresh activity, and each Call
 * is followed by Launcher.idle() before its effects are checked.
 */
package com.caldavo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.valtavik.lex.AppActivity;

import example.UiKitExample;
import host.Launcher;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import nativelib.NativeLib;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
	private AppActivity activity;

	@Before
	public void start() {
		// A new process: the SDK and QiyuSDK hold nothing yet.
		Unicorn.init(null, null, null, null);
		QiyuSDK.mName = null;
		activity = Launcher.start(null).get();
	}

	private Intent serviceScreen() {
		// getNextStartedActivity removes the intent it returns, so each started screen is seen
		// once, and null comes back when none was started.
		Intent screen = shadowOf(activity).getNextStartedActivity();
		assertEquals(Unicorn.ACTION_SERVICE, screen.getAction());
		return screen;
	}

	@Test
	public void initThenOpenShowsTheServiceScreenUnderTheNameAndResultsReachNative() {
		CCInterface.Call("qiyu-init", "app-key\n客服");
		Launcher.idle();
		assertEquals("app-key", Unicorn.getAppKey());
		assertNotNull(Unicorn.getOptions().statusBarNotificationConfig);
		assertNotNull(Unicorn.getOptions().savePowerConfig);
		assertNotNull(Unicorn.getImageLoader());

		CCInterface.Call("qiyu-open", "");
		Launcher.idle();
		Intent screen = serviceScreen();
		// The name from the init argument's second line is used as both the screen title and the
		// source title.
		assertEquals("客服", screen.getStringExtra("title"));
		assertEquals("客服", screen.getStringExtra("source.title"));
		assertEquals("http://consult.example:2002", screen.getStringExtra("source.uri"));

		// The call name and result reach native code as one recorded OnResult call.
		CCInterface.OnResultUI("qiyu-open", "closed");
		assertEquals(List.of("OnResult(qiyu-open, closed)"), NativeLib.calls("OnResult"));
	}

	@Test
	public void oneLineInitAndUnknownNamesDoNothingAndOpenBeforeInitPassesNull() {
		// Without a second line the init is ignored and no app key is set. An unknown call name
		// starts nothing.
		CCInterface.Call("qiyu-init", "app-key");
		CCInterface.Call("qiyu-other", "x");
		Launcher.idle();
		assertNull(Unicorn.getAppKey());
		assertNull(shadowOf(activity).getNextStartedActivity());

		CCInterface.Call("qiyu-open", "");
		Launcher.idle();
		// Open still starts the service screen before any successful init, only without a title.
		assertNull(serviceScreen().getStringExtra("title"));
	}

	@Test
	public void imageLoaderLoadsAPictureScaledAndFailsForAMissingFile() throws Exception {
		CCInterface.Call("qiyu-init", "app-key\n客服");
		Launcher.idle();
		UnicornImageLoader loader = Unicorn.getImageLoader();
		File picture = UiKitExample.writePicture(new File(activity.getFilesDir(), "pic.png"), 120, 80);
		// The 120x80 picture asked for at 60x40 loads 60 wide, half its size.
		assertEquals(60, loader.loadImageSync(picture.getPath(), 60, 40).getWidth());

		List<Object> results = new ArrayList<>();
		ImageLoaderListener listener = new ImageLoaderListener() {
			@Override
			public void onLoadComplete(@NonNull Bitmap bitmap) {
				results.add(bitmap);
			}

			@Override
			public void onLoadFailed(Throwable e) {
				results.add(e);
			}
		};
		loader.loadImage("file://" + picture.getPath(), 30, 20, listener);
		// loadImage answers through the listener later, so the test idles until the one result
		// arrives.
		assertTrue(Launcher.idleUntil(() -> results.size() == 1));
		// Asking for 30x20 from the 120x80 picture gives a height of 20.
		assertEquals(20, ((Bitmap) results.get(0)).getHeight());
		// A missing file is reported through onLoadFailed rather than thrown.
		loader.loadImage("file:///no/such/picture.png", 30, 20, listener);
		assertTrue(Launcher.idleUntil(() -> results.size() == 2));
		assertTrue(results.get(1) instanceof Throwable);
	}
}
