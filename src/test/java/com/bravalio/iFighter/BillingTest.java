/*
 * Robolectric tests of the billing path: the activity is launched with GameHost's shadow and fake
 * market, and results are read from the calls the fake BravalioJNI records, the fake market's
 * request log and the dialogs shown. They cover the support check at connection time, restores
 * with and without owned items, how purchase states reach the engine, the notify, fetch and
 * confirm round trip, recovery from a RemoteException, and the exit and network dialogs. Each test
 * starts from GameHost.newProcess and stops the activity and GameHost's server afterwards.
 */
package com.bravalio.iFighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;
import com.bravalio.jni.BravalioJNI;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.ShadowFighter.class)
public class BillingTest
{
	private ActivityController<iFighter> controller;

	@Before
	public void start() throws Exception
	{
		// The counter is static on the shadow, so it is zeroed here to count only this test's
		// resets.
		GameHost.ShadowFighter.resets = 0;
		GameHost.newProcess();
	}

	@After
	public void stop()
	{
		// Every test assigns controller; this runs the activity's full teardown.
		controller.pause().stop().destroy();
		GameHost.server.stop();
	}

	/**
	 * Sorting removes any dependence on recording order. The sort is by string, so
	 * "systemSetPos(2, 11)" comes before "systemSetPos(2, 2)".
	 */
	private static List<String> positions()
	{
		List<String> positions = new ArrayList<String>();
		for (String call : BravalioJNI.calls)
		{
			if (call.startsWith("systemSetPos"))
			{
				positions.add(call);
			}
		}
		Collections.sort(positions);
		return positions;
	}

	private static void startBilling(String action, Bundle extras)
	{
		Intent intent = new Intent(action).putExtras(extras);
		// Each call builds a new service instance with startId 1; the queues it uses are static
		// and so shared with the activity's instance.
		Robolectric.buildService(BillingService.class, intent).create().startCommand(0, 1);
	}

	private static void click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Idling runs the main-looper work posted by the click, such as the dialog's dismissal.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void supportCheckIsSentWhenTheMarketConnects() throws Exception
	{
		controller = GameHost.launch();

		// At launch only the support check has gone out, and the queue was emptied once the fake
		// market connected.
		assertEquals(Arrays.asList("CHECK_BILLING_SUPPORTED"), GameHost.market.requests);
		assertTrue(BillingService.pendingRequests.isEmpty());
		assertEquals(1, GameHost.ShadowFighter.resets);
	}

	@Test
	public void restoreWithNothingOwnedGivesNothing() throws Exception
	{
		controller = GameHost.launch();
		// MessageHandler's tick is posted with a 1000 ms delay, so one simulated second lets it
		// run and trigger the restore.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GameHost.idle();

		assertTrue(GameHost.market.requests.contains("RESTORE_TRANSACTIONS"));
		// Empty because the restore's RESPONSE_CODE came back and took its entry out of the map.
		assertTrue(BillingService.sentRequests.isEmpty());
		assertEquals(Arrays.asList(), positions());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void restoreWithRemoveAdsOwnedAsksToRestart() throws Exception
	{
		GameHost.market.addOwnedItem("ifighter.buy.remove.ads");
		controller = GameHost.launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		GameHost.nextService();
		GameHost.await(() -> controller.get().sceneLoaded);
		GameHost.idle();

		// Owning only the remove-ads item gives a single engine position call.
		assertEquals(Arrays.asList("systemSetPos(2, 7)"), positions());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog restored = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("In-app products restored. Select Yes to restart the game.", shadowOf(restored).getMessage());
		click(restored, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(restored.isShowing());
		assertFalse(controller.get().sceneLoaded);
	}

	@Test
	public void purchaseStatesMapToEnginePositions() throws Exception
	{
		controller = GameHost.launch();
		String orders = "";
		String[] items = { "ifighter.buy.xp55", "ifighter.buy.j7w", "ifighter.buy.p82", "ifighter.buy.coins", "ifighter.buy.xp55", "ifighter.buy.j7w" };
		for (int i = 0; i < items.length; i++)
		{
			// Builds six orders with purchaseState max(0, i - 3): indices 0 to 3 get state 0,
			// index 4 gets 1 and index 5 gets 2, with notification ids n0 to n5.
			orders += (i == 0 ? "" : ",") + "{\"productId\":\"" + items[i] + "\",\"purchaseState\":" + Math.max(0, i - 3) + ",\"purchaseTime\":1,\"notificationId\":\"n" + i + "\"}";
		}
		Bundle states = new Bundle();
		states.putString("inapp_signed_data", "{\"orders\":[" + orders + "]}");
		startBilling("com.android.vending.billing.PURCHASE_STATE_CHANGED", states);

		Bundle failed = new Bundle();
		// Takes an id from sentRequests and answers it with RESULT_ERROR, so dispatch must hold up
		// even when the confirmation fails.
		failed.putLong("request_id", BillingService.sentRequests.keySet().iterator().next());
		failed.putInt("response_code", ResponseCode.RESULT_ERROR.ordinal());
		startBilling("com.android.vending.billing.RESPONSE_CODE", failed);
		// Waits until seven position calls are recorded before comparing.
		GameHost.await(() -> positions().size() == 7);

		// The list is in string order, not dispatch order.
		assertEquals(Arrays.asList("systemSetPos(2, -1)", "systemSetPos(2, 1)", "systemSetPos(2, 11)", "systemSetPos(2, 2)", "systemSetPos(3, -1)", "systemSetPos(3, -1)", "systemSetPos(3, -1)"), positions());
	}

	@Test
	public void purchaseNotificationIsFetchedDeliveredAndConfirmed() throws Exception
	{
		controller = GameHost.launch();
		// The fake market raises an IN_APP_NOTIFY for a state-0 purchase; the idle and await cover
		// the fetch, the dispatch and the confirmation.
		GameHost.market.notifyPurchase("ifighter.buy.j7w", 0);
		GameHost.idle();
		GameHost.await(() -> !positions().isEmpty());
		GameHost.idle();

		assertEquals(Arrays.asList("systemSetPos(2, 2)"), positions());
		assertTrue(GameHost.market.requests.containsAll(Arrays.asList("GET_PURCHASE_INFORMATION", "CONFIRM_NOTIFICATIONS")));
		// Exactly the notification id the fake market issued was confirmed, and only once.
		assertEquals(Arrays.asList("notify-1"), GameHost.market.confirmed);
	}

	@Test
	public void remoteExceptionDropsTheServiceAndTheNonce() throws Exception
	{
		controller = GameHost.launch();
		// Every billing request to this stub throws RemoteException.
		BillingService.setService(new IMarketBillingService.Stub()
		{
			public Bundle sendBillingRequest(Bundle request) throws RemoteException
			{
				throw new RemoteException("gone");
			}
		});
		// A copy, so the comparison below sees whether the nonce added during the failed restore
		// was removed again.
		HashSet<Long> nonces = new HashSet<Long>(NonceGenerator.knownNonces);

		controller.get().billingService.restoreTransactions();

		// After the exception the shared service reference is cleared and the restore is put back
		// in the queue.
		assertNull(BillingService.marketService);
		assertEquals(nonces, NonceGenerator.knownNonces);
		assertEquals(1, BillingService.pendingRequests.size());
		GameHost.idle();
		// Idling lets the queued restore reach the real fake market.
		assertTrue(GameHost.market.requests.contains("RESTORE_TRANSACTIONS"));
	}

	@Test
	public void exitAndNetworkDialogs() throws Exception
	{
		controller = GameHost.launch();
		iFighter activity = controller.get();
		final List<String> cancelled = new ArrayList<String>();
		// Records each cancel, so the check below can tell cancelling apart from finishing.
		DialogInterface.OnCancelListener onCancel = dialog -> cancelled.add("cancelled");

		// Dialog 5 is the network dialog and 3 the exit dialog; its positive button and the exit
		// dialog's negative button both cancel.
		activity.showDialog(5);
		AlertDialog network = ShadowAlertDialog.getLatestAlertDialog();
		network.setOnCancelListener(onCancel);
		click(network, AlertDialog.BUTTON_POSITIVE);

		activity.showDialog(3);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.setOnCancelListener(onCancel);
		click(exit, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("cancelled", "cancelled"), cancelled);
		assertFalse(activity.isFinishing());

		// Activity.showDialog reuses the dialog it created for an id, so exit still refers to the
		// dialog now shown.
		activity.showDialog(3);
		click(exit, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
