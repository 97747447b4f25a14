// Stand-in for the Facebook SDK class AppEventsLogger, written for this project (sign-in can't be had here).
// Events are only logged locally.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger
{
	private static final String TAG = "AppEventsLogger";

	private AppEventsLogger()
	{
	}

	public static void activateApp(Context context)
	{
		Log.d(TAG, "activateApp");
	}

	public static void deactivateApp(Context context)
	{
		Log.d(TAG, "deactivateApp");
	}
}
