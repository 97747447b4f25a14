package com.bravalio.iFighter;

final class PurchaseDispatchRunnable implements Runnable {
	private final PurchaseState purchase;
	private final String signedData;
	private final long nonce;
	private final String extra;

	PurchaseDispatchRunnable(PurchaseState purchase, String signedData, long nonce, String extra) {
		this.purchase = purchase;
		this.signedData = signedData;
		this.nonce = nonce;
		this.extra = extra;
	}

	@Override
	public final void run() {
		// Holding the class lock keeps setObserver and clearObserver from swapping the observer
		// between the null check and the post.
		synchronized (PurchaseDispatcher.class) {
			if (PurchaseDispatcher.observer != null) {
				PurchaseObserver observer = PurchaseDispatcher.observer;
				PurchaseState purchase = this.purchase;
				String signedData = this.signedData;
				int code = 1;
				long timestamp = this.nonce;
				String extra = this.extra;

				observer.postPurchaseResult(purchase, signedData, code, timestamp, extra);
			}
		}

	}
}
