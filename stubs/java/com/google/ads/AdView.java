// Stand-in for the ad SDK's class of this name (no ad network here), written for this project.
// A plain grey strip where the banner would be.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundColor(Color.GRAY);
	}

	public void loadAd(AdRequest request)
	{
		InterstitialAd.log.add("AdView.loadAd");
	}

	public void stopLoading()
	{
		InterstitialAd.log.add("AdView.stopLoading");
	}
}
