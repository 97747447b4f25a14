// Stand-in for the ad SDK's class of this name (no ad network here), written for this project.
package com.google.ads;

import android.app.Activity;

public class AddActivity
{
	private static AddActivity instance;

	public static AddActivity getInstance(Activity activity)
	{
		if (instance == null)
		{
			instance = new AddActivity();
		}
		return instance;
	}

	public void isStatusBarVisible(boolean visible)
	{
	}

	public void setappId(String appId)
	{
		InterstitialAd.log.add("AddActivity.setappId " + appId);
	}

	public void sendRequest(int kind)
	{
		InterstitialAd.log.add("AddActivity.sendRequest " + kind);
	}
}
