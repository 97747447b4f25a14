// Stand-in for the ad SDK's class of this (shortened) name (no ad network here), written for this project.
// a: loaded, b: opened, c: closed.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void a()
	{
	}

	public void b()
	{
	}

	public void c()
	{
	}

	public void onAdFailedToLoad(int error)
	{
	}
}
