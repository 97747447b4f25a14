// Stand-in for the Facebook SDK class FacebookDialog, written for this project (sign-in can't be had here).
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog
{
	public interface Callback
	{
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall
	{
	}

	private FacebookDialog()
	{
	}
}
