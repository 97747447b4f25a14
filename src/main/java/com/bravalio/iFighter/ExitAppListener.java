/*
 * Dialog button handler that ends the game by calling finish() on the activity given to its
 * constructor.
 */
package com.bravalio.iFighter;

import android.content.DialogInterface;

final class ExitAppListener implements DialogInterface.OnClickListener {
    
    ExitAppListener(iFighter act) {
        activity = act;
    }
    
    private iFighter activity;
    
    
    public final void onClick(DialogInterface dialog, int id) {
        activity.finish();
    }
}
