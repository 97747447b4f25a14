/*
 * Delivers a purchase state change to a PurchaseObserver; PurchaseObserver.postPurchaseResult
 * posts it to the observer's Handler, so the callback runs on that Handler's thread.
 */
package com.bravalio.iFighter;

final class PurchaseResultRunnable implements Runnable {
	/**
	 * Observer whose onPurchaseStateChanged receives the result.
	 */
	private PurchaseObserver observer;
	private final PurchaseState purchaseState;
	private final String itemId;
	private final int quantity;
	private final long purchaseTime;
	private final String developerPayload;

	PurchaseResultRunnable(PurchaseObserver observer, PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) {
		this.observer = observer;
		this.purchaseState = purchaseState;
		this.itemId = itemId;
		this.quantity = quantity;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}

	@Override
	public final void run() {
		observer.onPurchaseStateChanged(purchaseState, itemId);
	}
}
