/*
 * Checks that the Chartboost and Adjust wrappers start with the right settings and forward calls,
 * reading their effects from Robolectric's captured log by tag.
 */
package com.valtavik.lex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;

import host.Launcher;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChartboostAdjustTest {

	/**
	 * Gives the messages logged under one tag, in order.
	 */
	private static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void chartboostStartsFromTheManifestAndFollowsTheLifecycle() {
		// The activity reads the Chartboost id and signature from manifest meta-data and passes
		// each lifecycle step on, in order.
		ActivityController<AppActivity> controller = Launcher.start(null);
		assertFalse(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertEquals(List.of("start chartboost-app-id chartboost-app-signature", "onCreate", "onStart", "onResume",
				"onPause", "onStop", "onDestroy"), log("Chartboost"));
	}

	@Test
	public void cbCallStartsChartboostAndMoreAppsReachesTheDelegate() {
		AppActivity activity = Launcher.start(null).get();
		// An explicit Init starts Chartboost again with other ids; the more-apps delegate logs
		// under the empty tag when no ad is found.
		CBCall.Init("app-2", "sig-2");
		CBCall.ShowMoreApps(1);
		Launcher.idle();
		assertTrue(log("Chartboost").contains("start app-2 sig-2"));
		assertTrue(log("").contains("moreapps Default NO_AD_FOUND"));

		// With Chartboost started, a back press still finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adjustStartsInTheSandboxAndTracksRevenueAndUser() {
		Launcher.start(null);
		// The second argument selects the sandbox environment, which the Adjust log confirms.
		AdjustCall.Init("abcdefghijkl", true);
		Launcher.idle();
		assertTrue(Adjust.isEnabled());
		assertTrue(log("Adjust").stream().anyMatch(msg -> msg.startsWith("SANDBOX")));
		AdjustCall.Buy("evt123", 6.0, "USD", "order-1");
		AdjustCall.LogUser("u1", 3);
		// Revenue is logged with five decimals, so 6.0 appears as 6.00000; the user id and level
		// become session callback parameters.
		assertTrue(Launcher.idleUntil(() -> log("Adjust").toString().contains("Added order ID 'order-1'")
				&& log("Adjust").toString().contains("(event(6.00000 USD, 'evt123'))")
				&& log("Adjust").contains("Wrote Session Callback parameters: {uid=u1, lvl=3}")));
	}
}
