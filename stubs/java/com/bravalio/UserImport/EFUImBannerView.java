// Stand-in for the banner view of the ad SDK the game imports (no ad network here), written for
// this project: a plain dark strip where the banner would be.
package com.bravalio.UserImport;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.google.ads.InterstitialAd;

public class EFUImBannerView extends View
{
	public EFUImBannerView(Activity activity, String bannerId)
	{
		super(activity);
		setBackgroundColor(Color.DKGRAY);
		InterstitialAd.log.add("banner " + bannerId);
	}

	public static void setActivity(Activity activity)
	{
	}
}
