/*
 * Dialog button handler that dismisses its dialog rather than cancelling it, so no cancel listener
 * on that dialog fires.
 */
package com.bravalio.iFighter;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    
    DismissListener(iFighter act) {
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
