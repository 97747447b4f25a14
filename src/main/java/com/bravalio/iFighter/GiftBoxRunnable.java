/*
 * Runs JNIManager.showGiftBox; JNIManager.enterGiftCode posts it to the UI thread.
 */
package com.bravalio.iFighter;

final class GiftBoxRunnable implements Runnable {
	@Override
	public final void run() {
		JNIManager.showGiftBox();
	}
}
