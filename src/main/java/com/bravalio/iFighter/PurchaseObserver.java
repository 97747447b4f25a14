package com.bravalio.iFighter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Receives in-app billing callbacks. Purchase state changes are delivered
 * through the handler passed to the constructor.
 */
public abstract class PurchaseObserver {
	private final Activity activity;
	private final Handler handler;
	/**
	 * This is null when the activity has no public startIntentSender with this signature. In that
	 * case the PendingIntent is sent directly.
	 */
	private Method startIntentSenderMethod;
	private Object[] startIntentSenderArgs;
	
	public PurchaseObserver(Activity activity, Handler handler) {
		super();
		// Every startPendingIntent call on this observer refills this one array before invoking.
		this.startIntentSenderArgs = new Object[5];
		this.activity = activity;
		this.handler = handler;
		try {
			// getMethod finds only public methods, including inherited ones. A security or lookup
			// failure falls back to the direct send.
			this.startIntentSenderMethod = this.activity.getClass().getMethod("startIntentSender", PurchaseObserver.startIntentSenderTypes);
		}
		catch (SecurityException securityException) {
			this.startIntentSenderMethod = null;
		}
		catch (NoSuchMethodException noSuchMethodException) {
			this.startIntentSenderMethod = null;
		}
	}
	
	/**
	 * Called with whether billing is supported.
	 */
	public abstract void onBillingSupported(boolean supported, String type);
	
	/*
	 * This is called when the state of a purchased item changes.
	 */
	public abstract void onPurchaseStateChanged(PurchaseState purchaseState, String itemId);
	
	/**
	 * This is called with the result of a notification request.
	 */
	public abstract void onNotificationStatus(ResponseCode result);

	/**
	 * This is called with the result of a restore transactions request.
	 */
	public abstract void onRestoreStatus(ResponseCode result);
	
	/**
	 * These types match startIntentSender(IntentSender, Intent, int flagsMask, int flagsValues,
	 * int extraFlags).
	 */
	private static final Class[] startIntentSenderTypes = new Class[] { 
																		IntentSender.class, 
																		Intent.class, 
																		Integer.TYPE, 
																		Integer.TYPE, 
																		Integer.TYPE 
																		};

	// Uses the activity's startIntentSender when available, otherwise sends the PendingIntent directly.
	final void startPendingIntent(PendingIntent intent, Intent fillIntent) {
		if (this.startIntentSenderMethod != null) {
			try {
				this.startIntentSenderArgs[0] = intent.getIntentSender();
				this.startIntentSenderArgs[1] = fillIntent;
				// The flag mask, flag values and extra flags are all zero.
				this.startIntentSenderArgs[2] = 0;
				this.startIntentSenderArgs[3] = 0;
				this.startIntentSenderArgs[4] = 0;
				this.startIntentSenderMethod.invoke(this.activity, this.startIntentSenderArgs);
			}
			catch (Exception exception) {
				Log.e("PurchaseObserver", "error starting activity", exception);
			}
		}
		else {
			try {
				intent.send(this.activity, 0, fillIntent);
			}
			catch (PendingIntent.CanceledException canceledException) {
				Log.e("PurchaseObserver", "error starting activity", canceledException);
			}
		}
	}
	
	/**
	 * The callback runs on the handler's thread, not the caller's. Only the state and item id
	 * reach onPurchaseStateChanged.
	 */
	final void postPurchaseResult(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) {
		this.handler.post(new PurchaseResultRunnable(this, purchaseState, itemId, 1, purchaseTime, developerPayload));
	}

}
