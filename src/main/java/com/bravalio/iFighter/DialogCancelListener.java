/*
 * Dialog button handler that cancels the dialog it belongs to. The activity passed in is not kept.
 */
package com.bravalio.iFighter;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    
    DialogCancelListener(iFighter act) {
    }
    
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
