package com.bravalio.iFighter;

/**
 * Runs on the observer's handler. Of what it carries, only the purchase state and item id are
 * passed to onPurchaseStateChanged.
 */
final class PurchaseResultRunnable implements Runnable {
	private PurchaseObserver observer;
	private final PurchaseState purchase;
	private final String signedData;
	private final int code;
	private final long timestamp;
	private final String extra;

	PurchaseResultRunnable(PurchaseObserver observer, PurchaseState purchase, String signedData, int code, long timestamp, String extra) {
		this.observer = observer;
		this.purchase = purchase;
		this.signedData = signedData;
		this.code = code;
		this.timestamp = timestamp;
		this.extra = extra;
	}

	@Override
	public final void run() {
		PurchaseObserver observer = this.observer;
		PurchaseState purchase = this.purchase;
		String metaData = this.signedData;
		int code = this.code;
		long timestamp = this.timestamp;
		String extra = this.extra;

		observer.onPurchaseStateChanged(purchase, metaData);
	}
}
