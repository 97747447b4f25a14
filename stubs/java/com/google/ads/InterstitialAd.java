// Stand-in for the ad SDK's class of this name (no ad network here), written for this project.
// A load is answered on the main looper with a received ad; show() only marks it shown.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd implements Ad
{
	/** What the interstitials received, in order. */
	public static final List<String> log = new ArrayList<String>();

	private final String adUnitId;
	private AdListener listener;
	private boolean ready = false;

	public InterstitialAd(Activity activity, String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		log.add("loadAd " + adUnitId);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				ready = true;
				if (listener != null)
				{
					listener.onReceiveAd(InterstitialAd.this);
				}
			}
		});
	}

	public boolean isReady()
	{
		return ready;
	}

	public void show()
	{
		log.add("show " + adUnitId);
	}
}
