/*
 * Static entry points that, once mainActivity is set, hand work to runnables posted with
 * runOnUiThread, so dialogs, sharing, leaderboards and score submission run on the UI thread. The
 * listener and runnable classes read mainActivity directly. localeIsChina and openURL do their
 * work on the calling thread.
 */
package com.bravalio.iFighter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

public class JNIManager {
	private static final String TAG = "JNIManager";
	/**
	 * Shared activity used for UI-thread posting, resources and dialogs; while it is null the
	 * guarded methods do nothing and localeIsChina returns 0.
	 */
	public static Activity mainActivity = null;
	
	public static void enterGiftCode() {
		if (mainActivity != null) {
			GiftBoxRunnable runnable = new GiftBoxRunnable();
			mainActivity.runOnUiThread(runnable);
		}
	}
	
	public static void hideLikeView() {
		
	}
	
	/**
	 * Returns 1 if the locale's country equals one of the three listed strings, otherwise 0; a TW
	 * locale yields 1, a US locale 0.
	 */
	public static int localeIsChina() {
		int isChina = 0;
		
		if (mainActivity != null) {
			String country = mainActivity.getResources().getConfiguration().locale.getCountry();
			if (country.equals("CN") || country.equals("zh") || country.equals("TW")) {
				isChina = 1;
			}
		}
		return isChina;
	}
	
	public static void openURL(String url) {
		if (mainActivity != null) {
			// ACTION_VIEW with the parsed URI lets the system choose an app that can display it.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			mainActivity.startActivity(intent);
		}
	}
	
	public static int playgameserviceIsAvailable() {
		PlayGamesStub.isAvailable();
		return 0;
	}
	
	public static void postAboutChristmasEvent() {
		if (mainActivity != null) {
			ShowPostDialogRunnable runnable = new ShowPostDialogRunnable();
			mainActivity.runOnUiThread(runnable);
		}
	}
	
	public static void postAboutNewFighter() {
		if (mainActivity != null) {
			ChristmasEventRunnable runnable = new ChristmasEventRunnable();
			mainActivity.runOnUiThread(runnable);
		}
	}
	
	/**
	 * Score and flag are handed to ShowErrorDialogRunnable, which is run on the UI thread.
	 */
	public static void postToFacebook(int score, int flag) {
		if (mainActivity != null) {
			ShowErrorDialogRunnable runnable = new ShowErrorDialogRunnable(score, flag);
			mainActivity.runOnUiThread(runnable);
		}
	}
	
	public static void showFacebookHomePage() {
		String url = "https://www.facebook.example/pages/GameStudio/1000000000000000";
		openURL(url);
	}
	
	/**
	 * The EditText is given to GiftCodeClickListener so the OK handler can read what was typed.
	 * Reached through GiftBoxRunnable on the UI thread, it uses mainActivity without a null check,
	 * so it must already be set.
	 */
	static void showGiftBox()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle(mainActivity.getResources().getString(R.string.enter_gift_code));
		
		EditText input = new EditText(mainActivity);
		builder.setView(input);
		
		builder.setMessage(mainActivity.getResources().getString(R.string.please_enter_gift_code))
				.setPositiveButton("OK", new GiftCodeClickListener(input))
				.setNegativeButton("Cancel", new CancelGiftCodeClickListener());
		
		builder.create().show();
	}
	
	public static void showLeaderboard()
	{
		if (mainActivity != null) {
			ActionRunnable r = new ActionRunnable();
			mainActivity.runOnUiThread(r);
		}
	}
	
	public static void showLikeView() {
		
	}
	
	public static void submitScore(int leaderBoardID, int score) {
		if (mainActivity != null) {
			ParamRunnable r = new ParamRunnable(leaderBoardID, score);
			mainActivity.runOnUiThread(r);
		}
	}
}
