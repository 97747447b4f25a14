// Stand-in for the game's native engine (libBravalio), which can't be had here. It runs no game:
// it records every call it receives, in order, so a run or a test can print or check them, and
// holds the analytics queues and gift codes that a test fills.
package com.bravalio.jni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class BravalioJNI
{
	/** Every call received, as name(arguments), in order. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/** What systemIsPaused answers; 0 unless a test sets it. */
	public static int paused = 0;
	/** What gameAppInit answers. */
	public static boolean initSucceeds = true;

	/** Gift codes a test added, and those already used. */
	public static final Set<String> giftCodes = new HashSet<String>();
	private static final Set<String> usedGiftCodes = new HashSet<String>();

	/** The analytics queues the engine fills; a test fills them here. */
	public static final ArrayList<String> eventNames = new ArrayList<String>();
	public static final ArrayList<String> eventNamesWithParams = new ArrayList<String>();
	public static final ArrayList<Map<String, String>> eventParams = new ArrayList<Map<String, String>>();
	public static final ArrayList<String> timedEventNames = new ArrayList<String>();
	public static final ArrayList<String> timedEventNamesWithParams = new ArrayList<String>();
	public static final ArrayList<Map<String, String>> timedEventParams = new ArrayList<Map<String, String>>();
	public static final ArrayList<String> endedEventNames = new ArrayList<String>();
	public static final ArrayList<ArrayList<String>> errorMsgs = new ArrayList<ArrayList<String>>();

	private static final Random random = new Random();

	private static void record(String name, Object... args)
	{
		StringBuilder call = new StringBuilder(name).append('(');

		for (int i = 0; i < args.length; i++)
		{
			call.append(i == 0 ? "" : ", ").append(args[i]);
		}

		calls.add(call.append(')').toString());
	}

	public static void setAPKPackageName(String path) { record("setAPKPackageName", path); }
	public static void setAssetsPackageName(String path) { record("setAssetsPackageName", path); }
	public static void setDocumentDir(String path) { record("setDocumentDir", path); }

	public static int systemIsPaused()
	{
		return paused;
	}

	public static boolean gameAppInit(int viewWidth, int viewHeight, int bottomOffset, int width, int height)
	{
		record("gameAppInit", viewWidth, viewHeight, bottomOffset, width, height);
		return initSucceeds;
	}

	public static void gameAppDestroy() { record("gameAppDestroy"); }
	public static void gameAppPause() { record("gameAppPause"); }
	public static void gameAppEnterBackground() { record("gameAppEnterBackground"); }
	public static void gameAppResumeFromBackground() { record("gameAppResumeFromBackground"); }
	public static void gameAppResume() { record("gameAppResume"); }
	/** The seconds the last update was handed. */
	public static float lastDelta;

	public static void gameAppUpdate(float delta) { lastDelta = delta; record("gameAppUpdate"); }
	public static void gameAppRender() { record("gameAppRender"); }

	public static void gameAppSetButtonCount(int count) { record("gameAppSetButtonCount", count); }
	public static void gameAppMouseDown(float x, float y) { record("gameAppMouseDown", x, y); }
	public static void gameAppMouse2ndDown(float x, float y) { record("gameAppMouse2ndDown", x, y); }
	public static void gameAppMouseDragged(float x, float y) { record("gameAppMouseDragged", x, y); }
	public static void gameAppMouseUp(float x, float y) { record("gameAppMouseUp", x, y); }
	public static void gameAppMouse2ndUp(float x, float y) { record("gameAppMouse2ndUp", x, y); }
	public static void gameAppSetAcc(float x, float y, float z) { record("gameAppSetAcc", x, y, z); }
	public static void gameAppKeyDown(int key) { record("gameAppKeyDown", key); }

	public static int numberOfEventNameNeedToLog() { return eventNames.size(); }
	public static String getEventNameAt(int i) { return eventNames.get(i); }
	public static void clearEventNameList() { eventNames.clear(); }

	public static int numberOfEventNameWithParamsNeedToLog() { return eventNamesWithParams.size(); }
	public static int numberOfEventParamsNeedToLog() { return eventParams.size(); }
	public static String getEventNameWithParamsAt(int i) { return eventNamesWithParams.get(i); }
	public static Map<String, String> getEventParamsAt(int i) { return eventParams.get(i); }
	public static void clearEventNameWithParamsList() { eventNamesWithParams.clear(); }
	public static void clearEventParamsList() { eventParams.clear(); }

	public static int numberOfTimedEventNameNeedToLog() { return timedEventNames.size(); }
	public static String getTimedEventNameAt(int i) { return timedEventNames.get(i); }
	public static void clearTimedEventNameList() { timedEventNames.clear(); }

	public static int numberOfTimedEventNameWithParamsNeedToLog() { return timedEventNamesWithParams.size(); }
	public static int numberOfTimedEventParamsNeedToLog() { return timedEventParams.size(); }
	public static String getTimedEventNameWithParamsAt(int i) { return timedEventNamesWithParams.get(i); }
	public static Map<String, String> getTimedEventParamsAt(int i) { return timedEventParams.get(i); }
	public static void clearTimedEventNameWithParamsList() { timedEventNamesWithParams.clear(); }
	public static void clearTimedEventParamsList() { timedEventParams.clear(); }

	public static int numberOfEndedEventNameNeedToLog() { return endedEventNames.size(); }
	public static String getEndedEventNameAt(int i) { return endedEventNames.get(i); }
	public static void clearEndedEventNameList() { endedEventNames.clear(); }

	public static int numberOfErrorMsgNeedToLog() { return errorMsgs.size(); }
	public static ArrayList<String> getErrorMsgAt(int i) { return errorMsgs.get(i); }
	public static void clearErrorMsgList() { errorMsgs.clear(); }

	public static void systemSetInfo(String info) { record("systemSetInfo", info); }
	public static void systemSetPos(int kind, int value) { record("systemSetPos", kind, value); }
	public static void systemFacebookPosted() { record("systemFacebookPosted"); }
	public static void systemFacebookLiked() { record("systemFacebookLiked"); }

	public static int systemGetRandom()
	{
		record("systemGetRandom");
		return random.nextInt();
	}

	/**
	 * 0 for a known code used for the first time, 1 for one used before, 2 for any other.
	 */
	public static int systemParseCode(String code)
	{
		record("systemParseCode", code);

		if (!giftCodes.contains(code))
		{
			return 2;
		}

		return usedGiftCodes.add(code) ? 0 : 1;
	}
}
