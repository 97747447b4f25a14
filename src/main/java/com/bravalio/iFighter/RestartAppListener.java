/*
 * Restarts the app from a dialog button, using the activity's restartIntent as the alarm target.
 * RTC alarms run on wall-clock time, which is why the one-second delay is added to
 * System.currentTimeMillis().
 */
package com.bravalio.iFighter;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;

final class RestartAppListener implements DialogInterface.OnClickListener {
    
    RestartAppListener(iFighter act) { 
        activity = act; 
    }
    
    private iFighter activity;
    
    
    public final void onClick(DialogInterface dialog, int id) {
        // Schedule a relaunch in one second, then kill the process
        AlarmManager mgr = (AlarmManager)iFighter.appContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, activity.restartIntent);
        System.exit(2);
        dialog.dismiss();
    }
}
