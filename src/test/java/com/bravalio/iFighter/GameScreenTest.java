/*
 * Robolectric tests of the game screen's path from Android to the engine, driving the renderer's
 * onDrawFrame directly and reading the calls the fake BravalioJNI records. They cover touches
 * scaled to the 320x480 game space, accelerometer readings remapped by display rotation and
 * stopped while paused, frame time after long uptime, the back key delivered on the next frame,
 * game-view and ad-strip sizing, pause and resume order, queued analytics forwarded to Flurry, and
 * the interstitial callbacks. An accelerometer is registered before each launch.
 */
package com.bravalio.iFighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.bravalio.jni.BravalioJNI;
import com.flurry.android.FlurryAgent;
import com.google.ads.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest
{
	private ActivityController<iFighter> controller;
	private iFighter activity;

	@Before
	public void start() throws Exception
	{
		GameHost.newProcess();
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		// Added before launch so the activity finds a sensor to listen to.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = GameHost.launch();
		activity = controller.get();
	}

	@After
	public void stop()
	{
		// Restores the static flag one test turns off, so later tests initialise normally.
		BravalioJNI.initSucceeds = true;
		controller.pause().stop().destroy();
		GameHost.server.stop();
	}

	/** What one frame hands the engine beside update and render. */
	private List<String> frame()
	{
		int from = BravalioJNI.calls.size();
		activity.view.renderer.onDrawFrame(null);
		// subList is a view of the live list, so it is copied before later calls change that list.
		List<String> calls = new ArrayList<String>(BravalioJNI.calls.subList(from, BravalioJNI.calls.size()));
		calls.removeAll(Arrays.asList("gameAppUpdate()", "gameAppRender()"));
		return calls;
	}

	private List<String> touch(int action, float... xy)
	{
		// Arguments come in x, y pairs, one pair per pointer.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];

		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their indices, so pointer 1 is the second pair.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// MotionEvent.obtain with zero times, meta state, button state, device, edge flags, source
		// and flags, and a precision of 1.
		activity.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		return frame();
	}

	@Test
	public void touchesReachTheEngineScaledInto320x480() throws Exception
	{
		GameHost.surface(activity, 480, 800, 0);
		// Puts pointer index 1 into the action's index bits, so POINTER_DOWN | second means the
		// second pointer went down.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		// On a 480-wide surface the scale is 320 / 480 = 2/3 on both axes. So (240, 360) becomes
		// (160, 240), (300, 450) becomes (200, 300) and (120, 180) becomes (80, 120).
		assertEquals(Arrays.asList("gameAppSetButtonCount(1)", "gameAppMouseDown(160.0, 240.0)"), touch(MotionEvent.ACTION_DOWN, 240, 360));
		assertEquals(Arrays.asList("gameAppMouseDragged(200.0, 300.0)"), touch(MotionEvent.ACTION_MOVE, 300, 450));
		assertEquals(Arrays.asList("gameAppSetButtonCount(2)", "gameAppMouse2ndDown(80.0, 120.0)"), touch(MotionEvent.ACTION_POINTER_DOWN | second, 300, 450, 120, 180));
		assertEquals(Arrays.asList("gameAppMouse2ndUp(80.0, 120.0)"), touch(MotionEvent.ACTION_POINTER_UP | second, 300, 450, 120, 180));
		assertEquals(Arrays.asList("gameAppMouseUp(200.0, 300.0)"), touch(MotionEvent.ACTION_UP, 300, 450));
		// -1 once the last finger is up: no primary pointer.
		assertEquals(-1, activity.primaryPointer);

		touch(MotionEvent.ACTION_DOWN, 240, 360);
		// A cancel is reported as a mouse-up at the pointer's position and clears the primary
		// pointer.
		assertEquals(Arrays.asList("gameAppMouseUp(160.0, 240.0)"), touch(MotionEvent.ACTION_CANCEL, 240, 360));
		assertEquals(-1, activity.primaryPointer);
	}

	/** Sends an accelerometer reading of (2, 5, 9) to the listeners registered. */
	private void tilt()
	{
		SensorManager sensors = activity.getSystemService(SensorManager.class);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 2, 5, 9 }).setTimestamp(1).build());
	}

	@Test
	public void tiltIsRemappedToTheDisplayRotation() throws Exception
	{
		GameHost.surface(activity, 480, 800, 0);

		tilt();
		// At rotation 0 the reading passes through unchanged.
		assertEquals(Arrays.asList("gameAppSetAcc(2.0, 5.0, 9.0)"), frame());

		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(1);
		tilt();
		// At rotation 1 the reading becomes (-y, x, z): (2, 5, 9) gives (-5, 2, 9).
		assertEquals(Arrays.asList("gameAppSetAcc(-5.0, 2.0, 9.0)"), frame());

		controller.pause();
		tilt();
		// While paused no reading reaches the engine; after resume readings flow again, with the
		// rotation still applied.
		assertEquals(Arrays.asList(), frame());
		controller.resume();
		tilt();
		assertEquals(Arrays.asList("gameAppSetAcc(-5.0, 2.0, 9.0)"), frame());
	}

	@Test
	public void frameTimeStaysExactAfterDaysOfUptime()
	{
		// Five days is 432,000,000 ms; a float at that size steps by 32 ms, so the 16 ms delta
		// must still come out as 0.016 seconds.
		ShadowSystemClock.advanceBy(Duration.ofDays(5));
		GameHost.surface(activity, 480, 800, 1);
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));

		frame();
		assertEquals(0.016f, BravalioJNI.lastDelta, 0.001f);
	}

	@Test
	public void backReachesTheEngineOnTheNextFrame()
	{
		GameHost.surface(activity, 480, 800, 0);
		// Back does not finish the activity; the key is queued and delivered once, on the next
		// frame.
		activity.onBackPressed();

		assertFalse(activity.isFinishing());
		assertEquals(Arrays.asList("gameAppKeyDown(0)"), frame());
		assertEquals(Arrays.asList(), frame());
	}

	@Test
	public void surfaceSizesTheGameViewAndTheAdStrip()
	{
		// With init failing, a 480x760 surface gives no ad strip and a frame makes no engine call
		// at all.
		BravalioJNI.initSucceeds = false;
		GameHost.surface(activity, 480, 760, 0);
		assertFalse(BravaLioJNIView.adAreaAvailable);
		int before = BravalioJNI.calls.size();
		activity.view.renderer.onDrawFrame(null);
		assertEquals(before, BravalioJNI.calls.size());

		BravalioJNI.initSucceeds = true;
		GameHost.surface(activity, 480, 800, 1);
		// The game view is 480x720, a 2:3 height, and the strip is what is left: 40 on the 760
		// surface, 80 on the 800 one. Both init calls are recorded, and only the 80 strip is
		// reported as available.
		assertTrue(BravalioJNI.calls.containsAll(Arrays.asList("gameAppInit(480, 720, 40, 480, 760)", "gameAppInit(480, 720, 80, 480, 800)", "gameAppRender()")));
		assertTrue(BravaLioJNIView.adAreaAvailable);
		assertEquals(80, BravaLioJNIView.adAreaHeight);
	}

	@Test
	public void pauseAndResumeReachTheEngineInOrder()
	{
		GameHost.surface(activity, 480, 800, 1);
		// Cleared so the first four calls come only from the pause and the resume.
		BravalioJNI.calls.clear();

		controller.pause();
		controller.resume();

		// The engine is paused before entering the background and resumed only after returning
		// from it.
		assertEquals(Arrays.asList("gameAppPause()", "gameAppEnterBackground()", "gameAppResumeFromBackground()", "gameAppResume()"), BravalioJNI.calls.subList(0, 4));
	}

	@Test
	public void queuedAnalyticsAreForwardedAndCleared()
	{
		GameHost.surface(activity, 480, 800, 0);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("n", "1");
		BravalioJNI.eventNames.add("start");
		BravalioJNI.eventNamesWithParams.add("level");
		BravalioJNI.eventParams.add(params);
		BravalioJNI.timedEventNames.add("boss");
		BravalioJNI.timedEventNamesWithParams.add("stage");
		BravalioJNI.endedEventNames.add("boss");
		// The three-string error is forwarded as onError; the one-string entry produces no log
		// line but is still cleared.
		BravalioJNI.errorMsgs.add(new ArrayList<String>(Arrays.asList("id", "message", "class")));
		BravalioJNI.errorMsgs.add(new ArrayList<String>(Arrays.asList("short")));
		FlurryAgent.log.clear();

		frame();

		assertEquals(Arrays.asList("logEvent start", "logEvent level {n=1} timed=false", "logEvent boss timed=true", "endTimedEvent boss", "onError id message class"), FlurryAgent.log);
		assertTrue(BravalioJNI.eventNames.isEmpty() && BravalioJNI.eventNamesWithParams.isEmpty() && BravalioJNI.eventParams.isEmpty());
		assertTrue(BravalioJNI.timedEventNames.isEmpty() && BravalioJNI.endedEventNames.isEmpty() && BravalioJNI.errorMsgs.isEmpty());
		// Only the timed events with parameters remain queued; the test clears them itself so the
		// next test starts empty.
		assertEquals(Arrays.asList("stage"), BravalioJNI.timedEventNamesWithParams);
		BravalioJNI.timedEventNamesWithParams.clear();
	}

	@Test
	public void adCallbacksShowTheInterstitialAndPauseTheGame()
	{
		// Launch already showed an interstitial, according to the fake ad's log.
		assertTrue(InterstitialAd.log.contains("show YOUR_INTERSTITIAL_AD_UNIT_ID"));
		// Cleared so the assertion sees only the calls from the two listener callbacks.
		BravalioJNI.calls.clear();

		activity.admobInterstitial.listener.b();
		activity.admobInterstitial.listener.c();

		assertEquals(Arrays.asList("gameAppPause()", "gameAppResume()"), BravalioJNI.calls);
	}
}
