/*
 * Runs the activity's timestamp check against local servers in four cases: a working server, no
 * server, a server that answers HTTP 500, and a working server again. It then checks what follows
 * from each result: the info passed to the engine, the alert dialogs, whether firstRun clears, a
 * single Market restore, and the banner's margins as ticking stops and starts. Every test must set
 * controller, because stop() tears it down together with GameHost.server.
 */
package com.bravalio.iFighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.bravalio.jni.BravalioJNI;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerCheckTest
{
	/**
	 * Each test sets this controller, and stop() tears it down after the test.
	 */
	private ActivityController<iFighter> controller;

	@After
	public void stop()
	{
		controller.pause().stop().destroy();
		GameHost.server.stop();
	}

	/**
	 * Moves the main looper's clock forward so that delayed ticks become due. GameHost.idle then
	 * drains the looper and creates any services that were started.
	 */
	private static void run(int seconds) throws Exception
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		GameHost.idle();
	}

	/**
	 * The property points the next check at url, and pause then resume starts that check. The wait
	 * ends once activity.resumed turns false, or when GameHost.await gives up.
	 */
	private void resumeWith(String url) throws Exception
	{
		System.setProperty("ifighter.timestamp.url", url);
		controller.pause().resume();
		final iFighter activity = controller.get();
		GameHost.await(() -> !activity.resumed);
	}

	@Test
	public void timestampReachesTheEngineWithoutItsLineBreak() throws Exception
	{
		GameHost.newProcess();
		controller = GameHost.launch();

		assertTrue(controller.get().timestampValid);
		// The fourth call follows the three path calls. The pattern allows only digits, so the
		// line break the server appends to the seconds would make it fail.
		String info = BravalioJNI.calls.get(3);
		assertTrue(info, info.matches("systemSetInfo\\(\\d+\\)"));
	}

	@Test
	public void failedChecksOnTheFirstRunShowTheErrorAndInitialiseAgain() throws Exception
	{
		GameHost.newProcess();
		String url = GameHost.server.url();
		// The property still names this server's URL, so the first check at launch cannot connect.
		GameHost.server.stop();
		controller = GameHost.launch();
		iFighter activity = controller.get();

		AlertDialog noServer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.alert_title), shadowOf(noServer).getTitle());
		assertEquals(activity.getString(R.string.internet_connection_error), shadowOf(noServer).getMessage());
		// The first recorded call appearing twice shows that the engine set-up ran a second time
		// after the failed check.
		assertEquals(2, Collections.frequency(BravalioJNI.calls, BravalioJNI.calls.get(0)));
		assertFalse(activity.timestampValid);

		// This server listens on a free port and answers every path with status 500 and no body,
		// so the check reaches a server but gets an error.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", exchange -> { exchange.sendResponseHeaders(500, -1); exchange.close(); });
		failing.start();
		resumeWith("http://127.0.0.1:" + failing.getAddress().getPort() + "/gettimestamp.php");
		failing.stop(0);
		// The error from the 500 answer opens a new dialog rather than reusing the no-server one.
		assertNotSame(noServer, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		run(2);
		assertTrue(activity.firstRun);

		// This working server replaces the stopped one, so stop() also has a live server to stop.
		GameHost.server = new com.bravalio.server.TimestampServer();
		resumeWith(GameHost.server.url());
		run(1);
		assertFalse(activity.firstRun);
		assertTrue(GameHost.market.requests.contains("RESTORE_TRANSACTIONS"));
	}

	@Test
	public void theFirstValidTimestampRestoresTransactionsOnce() throws Exception
	{
		GameHost.newProcess();
		controller = GameHost.launch();

		run(1);
		// One second is enough for the launch check to succeed and clear firstRun.
		assertFalse(controller.get().firstRun);
		run(3);
		// A second successful check after resume must not repeat the first-run work. The
		// assertions below expect one restore and one systemGetRandom call.
		resumeWith(GameHost.server.url());
		run(2);

		assertEquals(1, Collections.frequency(GameHost.market.requests, "RESTORE_TRANSACTIONS"));
		assertEquals(1, Collections.frequency(BravalioJNI.calls, "systemGetRandom()"));
	}

	@Test
	public void bannerComesOnScreenOnlyWhileTicking() throws Exception
	{
		GameHost.newProcess();
		controller = GameHost.launch();
		iFighter activity = controller.get();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.banner.getLayoutParams();

		// After two seconds of ticks the banner is pushed down by its own height. For example, a
		// height of 50 gives a top margin of 50 and a bottom margin of -50.
		run(2);
		assertEquals(activity.bannerHeight, params.topMargin);
		assertEquals(-activity.bannerHeight, params.bottomMargin);

		controller.pause().stop();
		// A surface change with zero frames, while the activity is stopped, runs no render.
		GameHost.surface(activity, 480, 800, 0);
		run(3);
		assertEquals(2, activity.bannerState);

		controller.start();
		run(1);
		assertEquals(0, activity.bannerState);
		params = (RelativeLayout.LayoutParams) activity.banner.getLayoutParams();
		assertEquals(0, params.topMargin);
		assertEquals(0, params.bottomMargin);
		// Resumes so that the teardown's pause acts on a resumed activity.
		controller.resume();
	}
}
