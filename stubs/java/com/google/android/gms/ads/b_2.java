// Stand-in for the ad SDK's class of this (shortened) name (no ad network here), written for this project.
// An ad request, made by c.a().
package com.google.android.gms.ads;

public final class b_2
{
}
