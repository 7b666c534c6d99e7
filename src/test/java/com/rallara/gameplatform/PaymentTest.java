/*
 * Tests both pay paths against the store object from bindPlayStore and the test server. One path
 * is FLGooglePlay's purchase flow; the other is FLChoosePayMethod choosing between MyCard and
 * Google Play from the channel status the server reports. Each test makes a fresh RSA key pair,
 * gives FLGooglePlay its public half, and passes payNextPurchase the private key the next purchase
 * is to be signed with. Results arrive in results: the tests expect 0 for a paid, acknowledged
 * purchase and 1 for an unpaid or wrongly signed one.
 */
package com.rallara.gameplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.vending.billing.PlayStoreStandIn;
import com.daltatra.FLChoosePayMethod;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import tw.com.beltetia.libraries.MyCardBilling;

public class PaymentTest extends PlatformTestBase {
	/**
	 * Developer payload for the purchase that leftoverPurchaseIsConsumedFirst buys directly,
	 * before the flow runs.
	 */
	private static final String PAYLOAD = "com.flmobile.googplay_";
	private final List<Integer> results = new ArrayList<Integer>();
	private PlayStoreStandIn store;
	private KeyPair key;

	@Before
	public void playStore() throws Exception {
		key = rsa();
		store = bindPlayStore();
		store.setProduct("gold", "NT$30.00", "TWD", "Gold");
	}

	private static KeyPair rsa() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	private Activity googlePlay(String product) throws Exception {
		// The public key is passed Base64-encoded in its X.509 form, so purchases signed with
		// key's private half verify and others do not.
		new FLGooglePlay(activity, Base64.getEncoder().encodeToString(key.getPublic().getEncoded()), 5089000)
				.FlUniPayAsyn("cp1", product, "30", "gold", "priv", code -> results.add(code));
		return runGooglePlay(store);
	}

	@Test
	public void unpaidPurchaseFails() throws Exception {
		Activity pay = googlePlay("gold");
		// Without payNextPurchase the purchase stays unpaid: the result is 1, the pay activity is
		// finishing and order FL1 on the server stays unpaid.
		waitFor(() -> results.size() == 1 && pay.isFinishing());
		assertEquals(1, (int) results.get(0));
		assertFalse(server.order("FL1").getBoolean("paid"));
	}

	@Test
	public void paidPurchaseIsAcknowledgedAndConsumed() throws Exception {
		store.payNextPurchase(key.getPrivate());
		googlePlay("gold");
		// owned(store) reaching 0 shows that the paid purchase was consumed, and the server has
		// FL1 as paid.
		waitFor(() -> results.size() == 1 && owned(store) == 0);
		assertEquals(0, (int) results.get(0));
		assertTrue(server.order("FL1").getBoolean("paid"));
	}

	@Test
	public void purchaseSignedWithAnotherKeyIsRefused() throws Exception {
		store.payNextPurchase(rsa().getPrivate());
		googlePlay("gold");
		waitFor(() -> results.size() == 1);
		assertEquals(1, (int) results.get(0));
		assertFalse(server.order("FL1").getBoolean("paid"));
	}

	@Test
	public void leftoverPurchaseIsConsumedFirst() throws Exception {
		store.payNextPurchase(key.getPrivate());
		PendingIntent buy = store.getBuyIntent(3, app.getPackageName(), "gold", "inapp", PAYLOAD).getParcelable("BUY_INTENT");
		// Running the buy activity by hand leaves one owned gold purchase before the flow starts;
		// the flow must still end with a single result.
		Robolectric.buildActivity(PlayStoreStandIn.BuyActivity.class, shadowOf(buy).getSavedIntent()).create();
		assertEquals(1, owned(store));
		googlePlay("gold");
		waitFor(() -> results.size() == 1);
	}

	@Test
	public void unknownProductIsNotFound() throws Exception {
		googlePlay("silver");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A SKU the store does not list shows this dialog, and its positive button ends the flow
		// with one result.
		assertEquals("Not found silver", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> results.size() == 1);
	}

	private void choose() throws Exception {
		new FLChoosePayMethod(activity, "key", 5089000).FlUniPayAsyn("cp1", "gold", 30, "gold", "priv", code -> results.add(code));
	}

	@Test
	public void openMyCardChannelOffersBothAndMyCardRecordsOnItsChannel() throws Exception {
		choose();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GooglePlay支付", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// With the default channel status, both methods are offered. The positive button takes
		// MyCard, which records order FL1 on channel 1 and opens a MyCard connection with FL1 as
		// CP_TxID.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> server.order("FL1") != null && MyCardBilling.lastConnection() != null
				&& "FL1".equals(MyCardBilling.lastConnection().CP_TxID));
		assertEquals("1", server.order("FL1").getString("channel"));
	}

	@Test
	public void otherMyCardStatusGoesStraightToGooglePlay() throws Exception {
		// Channel 1 with status 1 skips the dialog and starts FLGooglePlayActivity directly.
		server.setChannelStatus("1", "1");
		choose();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(FLGooglePlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void networkErrorOffersBothAndGooglePlayStarts() throws Exception {
		server.stop();
		choose();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(FLGooglePlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyChannelListShowsTheNetworkToast() throws Exception {
		// A null status for channel 1 gives the expected network toast and no dialog at all.
		server.setChannelStatus("1", null);
		choose();
		waitForToast("網絡出現異常，請重試");
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
