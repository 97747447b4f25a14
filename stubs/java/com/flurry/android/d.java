// Stand-in for the analytics SDK's class of this name (no analytics server here), written for this project.
// (shortened name): a(long) session timeout, a(boolean) logging, a(Context, String) session start,
// a(Context) session end.
package com.flurry.android;

import android.content.Context;

public final class d
{
	public static void a(long sessionTimeoutMillis)
	{
		FlurryAgent.log.add("session timeout " + sessionTimeoutMillis);
	}

	public static void a(boolean enabled)
	{
		FlurryAgent.log.add("logging " + enabled);
	}

	public static void a(Context context, String apiKey)
	{
		FlurryAgent.log.add("session start " + apiKey);
	}

	public static void a(Context context)
	{
		FlurryAgent.log.add("session end");
	}
}
