/*
 * Shares a fixed event post through FacebookHelper, posted on the UI thread by JNIManager; title
 * and two other arguments come from string resources.
 */
package com.bravalio.iFighter;

final class ChristmasEventRunnable implements Runnable {
	@Override
	public final void run() {
		FacebookHelper.share(JNIManager.mainActivity.getResources().getString(R.string.title_facebook), "Caption: Christmas Event", "Description: Time to celebrate Christmas! A brand new powerful jet for you to unlock in iFighter 1945!", JNIManager.mainActivity.getResources().getString(R.string.post_URL), JNIManager.mainActivity.getResources().getString(R.string.post_message));
	}
}
