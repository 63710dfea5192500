/*
 * Drives the in-app billing path under Robolectric with a local PlayStore object, or none, and
 * checks what reaches the native side through NativeLib. Each test starts the activity, has the
 * game call InitSDK, and waits for the inventory query log before paying. Purchase results arrive
 * through onActivityResult or checkPurchase and end as OnPayResult calls; a successful one also
 * consumes its purchase token.
 */
package com.valtavik.lex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valtavik.lex.gplay.Purchase;

import host.Launcher;
import host.PlayStore;
import java.util.List;
import nativelib.NativeLib;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * Purchase data whose product sku1 and token token-1 the success test expects back.
	 */
	private static final String JSON = "{\"orderId\":\"o-1\",\"productId\":\"sku1\",\"purchaseToken\":\"token-1\"}";

	private AppActivity activity;

	/** Starts the program with the store (or none) and lets the game set up billing. */
	private void startWith(PlayStore store) {
		activity = Launcher.start(store).get();
		// The SKU list is passed as one space-separated string.
		GPlayCall.InitSDK("not-a-key", "sku1 sku2");
		Launcher.idle();
	}

	private static boolean logged(String message) {
		// Matches whole messages logged under the tag ZCYHJava.
		return ShadowLog.getLogsForTag("ZCYHJava").stream().anyMatch(item -> item.msg.equals(message));
	}

	@Test
	public void setupWithTheStoreQueriesTheInventoryAndAPayEndsUnpaid() {
		startWith(new PlayStore());
		assertTrue(Launcher.idleUntil(() -> logged("Query inventory finished.")));
		assertTrue(GPlayCall.Pay("sku1", "payload"));
		Launcher.idle();
		// The default store refuses the buy, so both the saved and the plain result report failure
		// with an empty product. The opening parenthesis in the second query keeps OnPayResultSave
		// entries out, since both names share a prefix.
		assertEquals(List.of("OnPayResultSave(false, , Unable to buy item sku1)"), NativeLib.calls("OnPayResultSave"));
		assertEquals(List.of("OnPayResult(false, , Unable to buy item sku1)"), NativeLib.calls("OnPayResult("));
	}

	@Test
	public void withoutABillingServiceSetupFailsAndPayIsRefused() {
		startWith(null);
		assertTrue(logged("Google billing init error:Billing service unavailable on device."));
		assertFalse(GPlayCall.Pay("sku1", "payload"));
	}

	@Test
	public void purchaseResultsFailWhenCanceledOrUnverifiedAndImageResultsPassOn() {
		PlayStore store = new PlayStore();
		// With buyResponse 0 the store hands back a buy intent, so the flow reaches
		// onActivityResult.
		store.buyResponse = 0;
		startWith(store);
		assertTrue(Launcher.idleUntil(() -> logged("Query inventory finished.")));

		Intent canceled = null;
		Intent unverified = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", JSON).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
		// Round one cancels with no data; round two returns OK data whose signature does not
		// verify against the key given to InitSDK.
		Intent[] results = { canceled, unverified };
		int[] resultCodes = { Activity.RESULT_CANCELED, Activity.RESULT_OK };
		for (int i = 0; i < results.length; i++) {
			GPlayCall.Pay("sku1", "payload");
			Launcher.idle();
			ShadowActivity.IntentSenderRequest buy = shadowOf(activity).getLastIntentSenderRequest();
			// Each Pay must launch the store's buy screen with the purchase request code before
			// its result is fed back.
			assertEquals(GPlaySDK.RC_REQUEST, buy.requestCode);
			activity.onActivityResult(buy.requestCode, resultCodes[i], results[i]);
			Launcher.idle();
		}
		assertEquals(List.of("OnPayResult(false, , User canceled.)", "OnPayResult(false, , Signature verification failed.)"),
				NativeLib.calls("OnPayResult("));

		// A result with a different request code, here 17001, is passed on as an image result;
		// with no data it sends an empty selection.
		activity.onActivityResult(17001, Activity.RESULT_CANCELED, null);
		Launcher.idle();
		assertEquals(List.of("OnSelectResult()"), NativeLib.calls("OnSelectResult"));
	}

	@Test
	public void checkedPurchaseIsSentWithItsSignatureAndConsumed() throws Exception {
		PlayStore store = new PlayStore();
		startWith(store);
		assertTrue(Launcher.idleUntil(() -> logged("Query inventory finished.")));
		// checkPurchase is called directly, skipping the buy screen; the test then waits for the
		// consume callback's log.
		GPlaySDK.thiz.checkPurchase(new Purchase("inapp", JSON, "sig"));
		assertTrue(Launcher.idleUntil(() -> logged("OnConsumeFinishedListener:false")));
		// The result carries the product, then the purchase JSON and its signature joined by a
		// newline.
		assertEquals(List.of("OnPayResult(true, sku1, " + JSON + "\nsig)"), NativeLib.calls("OnPayResult("));
		assertEquals(List.of("token-1"), store.consumed);
	}
}
