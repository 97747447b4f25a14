/*
 * Dialog button listener that cancels its dialog when clicked.
 */
package com.bravalio.iFighter;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	CancelClickListener(ShowPostDialogRunnable showPostDialogRunnable)
	{
		
	}

	@Override
	public void onClick(DialogInterface dialog, int id) 
	{
		dialog.cancel();
	}
}
