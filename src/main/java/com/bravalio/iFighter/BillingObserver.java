/*
 * Turns billing results into reports to the native game through BravalioJNI.systemSetPos. It
 * restarts the app after some purchases, and it shows dialog 9 after a successful restore once a
 * purchase has set sceneLoaded. When the in-app item type is reported as supported, it calls
 * activity.reset().
 */
package com.bravalio.iFighter;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import com.bravalio.jni.BravalioJNI;

/**
 * Turns billing callbacks into BravalioJNI.systemSetPos calls: 2 with a value after a purchase, 3
 * with -1 after a failure.
 */
final class BillingObserver extends PurchaseObserver {

    public BillingObserver(iFighter act, Handler handler) {
        super(act, handler);
        activity = act;
    }

    private iFighter activity;
        

    @Override
    public final void onPurchaseStateChanged(PurchaseState purchaseState, String iid) {
        // Only PURCHASED counts as success; CANCELED and REFUNDED both report (3, -1).
        if(purchaseState == PurchaseState.PURCHASED) {
            // This branch runs for the remove-ads item, or for any item while iFighter.orientation
            // is 7; in both cases the game receives (2, 7).
            if(iid.equals("ifighter.buy.remove.ads") || iFighter.orientation == 7) {
                BravalioJNI.systemSetPos(2,7);
                // When orientation is 7 the process is killed and relaunched through restartIntent
                // instead of setting sceneLoaded. Otherwise sceneLoaded becomes true, which lets
                // the next successful restore show dialog 9.
                if(iFighter.orientation == 7) {
                    // Schedule a relaunch in one second, then kill the process
                    AlarmManager mgr = (AlarmManager) iFighter.appContext.getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, activity.restartIntent);
                    System.exit(2);
                }
                else
                    activity.sceneLoaded = true;
            }
            else if(iid.equals("ifighter.buy.xp55"))
                BravalioJNI.systemSetPos(2,1);
            else if(iid.equals("ifighter.buy.j7w"))
                BravalioJNI.systemSetPos(2,2);
            else if(iid.equals("ifighter.buy.p82"))
                BravalioJNI.systemSetPos(2,11);
            else
                BravalioJNI.systemSetPos(2,iFighter.orientation);

        }
        else {
            BravalioJNI.systemSetPos(3,-1);
        }
    }

    @Override
    public final void onNotificationStatus(ResponseCode responseCode) {
        // Any response code other than RESULT_OK reports failure (3, -1) to the game; RESULT_OK
        // itself needs no action.
        if(responseCode != ResponseCode.RESULT_OK) {
            BravalioJNI.systemSetPos(3,-1);
        }
    }

    @Override
    public final void onBillingSupported(boolean supported, String type) {
        // A null type is treated the same as "inapp", and reset() runs only when that type is
        // supported.
        if(type == null || type.equals("inapp")) {
            if (supported) {
                activity.reset();
            }
        }
        else if(type.equals("subs"));
    }

    @Override
    public final void onRestoreStatus(ResponseCode responseCode) {
        if(responseCode == ResponseCode.RESULT_OK) {
            // sceneLoaded is cleared before the dialog is shown, so each purchase leads to at most
            // one dialog 9, however many restores follow.
            if(activity.sceneLoaded) {
                activity.sceneLoaded = false;
                activity.showDialog(9);
            }
        }
    }
}
