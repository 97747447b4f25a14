/*
 * Forwards one purchase result, on its own thread, to PurchaseDispatcher's current observer with
 * quantity 1.
 */
package com.bravalio.iFighter;

final class PurchaseDispatchRunnable implements Runnable {
	private final PurchaseState purchaseState;
	private final String itemId;
	private final long purchaseTime;
	private final String developerPayload;

	PurchaseDispatchRunnable(PurchaseState purchaseState, String itemId, long purchaseTime, String developerPayload) {
		this.purchaseState = purchaseState;
		this.itemId = itemId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}

	@Override
	public final void run() {
		// Takes the same class lock as PurchaseDispatcher's synchronized methods, so the observer
		// cannot be cleared or replaced between the null check and the call.
		synchronized (PurchaseDispatcher.class) {
			if (PurchaseDispatcher.observer != null) {
				PurchaseDispatcher.observer.postPurchaseResult(purchaseState, itemId, 1, purchaseTime, developerPayload);
			}
		}

	}
}
