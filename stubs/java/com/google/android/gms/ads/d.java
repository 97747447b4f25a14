// Stand-in for the ad SDK's class of this (shortened) name (no ad network here), written for this project.
// An ad size: a() is its height, b() its width, in dp; d.a is the 320x50 banner.
package com.google.android.gms.ads;

public final class d
{
	public static final d a = new d(320, 50);

	private final int width;
	private final int height;

	public d(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int a()
	{
		return height;
	}

	public int b()
	{
		return width;
	}
}
