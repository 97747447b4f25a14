/*
 * OK-button handler that only cancels its dialog, used by result alerts.
 */
package com.bravalio.iFighter;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
