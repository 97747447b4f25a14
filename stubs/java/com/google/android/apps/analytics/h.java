// Stand-in for the analytics SDK's class of this name (no analytics server here), written for this project.
// (shortened name): the page tracker. a() the instance, a(boolean) debug, a(String, Context) start,
// a(String) track a page view, b() dispatch, d() stop.
package com.google.android.apps.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public final class h
{
	private static final h instance = new h();

	public static h a()
	{
		return instance;
	}

	public void a(boolean debug)
	{
	}

	public void a(String accountId, Context context)
	{
		FlurryAgent.log.add("tracker start " + accountId);
	}

	public void a(String pageView)
	{
		FlurryAgent.log.add("tracker page " + pageView);
	}

	public void b()
	{
		FlurryAgent.log.add("tracker dispatch");
	}

	public void d()
	{
		FlurryAgent.log.add("tracker stop");
	}
}
