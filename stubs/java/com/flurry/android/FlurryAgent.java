// Stand-in for the analytics SDK's class of this name (no analytics server here), written for this project.
// It records what it receives, so a run or a test can print it.
package com.flurry.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent
{
	/** What the analytics received, in order. */
	public static final List<String> log = new ArrayList<String>();

	public static void logEvent(String name)
	{
		log.add("logEvent " + name);
	}

	public static void logEvent(String name, boolean timed)
	{
		log.add("logEvent " + name + " timed=" + timed);
	}

	public static void logEvent(String name, Map<String, String> params, boolean timed)
	{
		log.add("logEvent " + name + " " + params + " timed=" + timed);
	}

	public static void endTimedEvent(String name)
	{
		log.add("endTimedEvent " + name);
	}

	public static void onError(String id, String message, String errorClass)
	{
		log.add("onError " + id + " " + message + " " + errorClass);
	}
}
