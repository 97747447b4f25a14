// Stand-in for the ad SDK's class of this (shortened) name (no ad network here), written for this project.
// The ad request builder: a() builds.
package com.google.android.gms.ads;

public final class c
{
	public b_2 a()
	{
		return new b_2();
	}
}
