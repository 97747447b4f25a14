/*
 * OK button handler for the connection error dialog that ServerCheckTask shows. It cancels the
 * dialog and does not keep the task.
 */
package com.bravalio.iFighter;

import android.content.DialogInterface;

final class ErrorOkListener implements DialogInterface.OnClickListener {
    
    ErrorOkListener(ServerCheckTask task) {
    }
    
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
