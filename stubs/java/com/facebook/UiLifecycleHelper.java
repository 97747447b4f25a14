// Stand-in for the Facebook SDK class UiLifecycleHelper, written for this project (sign-in can't be had here).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Here onResume, onPause, onActivityResult and onSaveInstanceState are empty; the Facebook SDK
 * passes them to the session.
 */
public class UiLifecycleHelper
{
	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		if (Session.getActiveSession() == null)
		{
			Session.setActiveSession(new Session(activity));
		}
		if (callback != null && !Session.lifecycleCallbacks.contains(callback))
		{
			Session.lifecycleCallbacks.add(callback);
		}
	}

	public void onResume()
	{
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback)
	{
	}

	public void onPause()
	{
	}

	public void onSaveInstanceState(Bundle outState)
	{
	}

	public void onDestroy()
	{
		Session.lifecycleCallbacks.remove(callback);
	}
}
