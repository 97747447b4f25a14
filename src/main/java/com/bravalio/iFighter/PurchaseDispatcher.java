/*
 * Static relay between billing code and one registered PurchaseObserver: each dispatch forwards to
 * the observer only when one is set and is dropped otherwise. Every method except
 * dispatchPurchaseResult synchronizes on the class; that one starts a PurchaseDispatchRunnable
 * thread, which takes the same lock itself.
 */
package com.bravalio.iFighter;

import android.app.PendingIntent;
import android.content.Intent;

public class PurchaseDispatcher {
	/**
	 * Package-private so PurchaseDispatchRunnable can read it; guarded by the class lock.
	 */
	static PurchaseObserver observer;

	public static synchronized void clearObserver() {
		observer = null;
	}

	public static synchronized void startPendingIntent(PendingIntent pendingIntent, Intent intent) {
		if (observer != null) {
			observer.startPendingIntent(pendingIntent, intent);
		}
	}

	public static synchronized void setObserver(PurchaseObserver observer) {
		PurchaseDispatcher.observer = observer;
	}

	public static synchronized void dispatchNotificationStatus(ConfirmNotificationsRequest notifyInfo, ResponseCode responseCode) {
		if (observer != null) observer.onNotificationStatus(responseCode);
	}

	public static synchronized void dispatchRestoreStatus(RestoreTransactionsRequest restoreInfo, ResponseCode responseCode) {
		if (observer != null) observer.onRestoreStatus(responseCode);
	}

	public static void dispatchPurchaseResult(PurchaseState purchaseState, String itemId, long purchaseTime, String developerPayload) {
		new Thread(new PurchaseDispatchRunnable(purchaseState, itemId, purchaseTime, developerPayload)).start();
	}

	public static synchronized void dispatchBillingSupported(boolean supported, String type) {
		if (observer != null) observer.onBillingSupported(supported, type);
	}

}
