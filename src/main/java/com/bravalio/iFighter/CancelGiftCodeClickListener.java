/*
 * Handles the Cancel button of the gift-code dialog: closes the dialog and shows a short Cancel
 * toast.
 */
package com.bravalio.iFighter;

import android.content.DialogInterface;
import android.widget.Toast;

final class CancelGiftCodeClickListener implements DialogInterface.OnClickListener{
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Toast.makeText(JNIManager.mainActivity, "Cancel", Toast.LENGTH_SHORT).show();
	}
}
