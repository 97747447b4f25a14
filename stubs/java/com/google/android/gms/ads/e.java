// Stand-in for the ad SDK's class of this (shortened) name (no ad network here), written for this project.
// The interstitial: a(String) sets its unit, a(b_2) loads, a(AdListener) sets the listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.ads.InterstitialAd;

public final class e
{
	/** The listener given with a(AdListener). */
	public AdListener listener;

	public e(Context context)
	{
	}

	public void a(String adUnitId)
	{
		InterstitialAd.log.add("admob unit " + adUnitId);
	}

	public void a(b_2 request)
	{
		InterstitialAd.log.add("admob load");
	}

	public void a(AdListener listener)
	{
		this.listener = listener;
	}
}
