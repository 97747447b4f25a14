// The host's part (stand-in for what Android and the GL thread do for the game), written for this
// project and run by Robolectric. It starts the timestamp-server stand-in and points the game's
// timestamp setting at it, gives billing binds the Market stand-in, starts iFighter from the
// launcher intent, gives its GL view a surface and frames as the GL thread would, runs the main
// looper and the services that the program starts, then pauses, stops and destroys it.
// Run it with: mvn -q test -Dtest=GameHost
package com.bravalio.iFighter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.bravalio.jni.BravalioJNI;
import com.bravalio.server.TimestampServer;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.google.ads.InterstitialAd;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHost.ShadowFighter.class)
public class GameHost
{
	/** Shows where the program calls iFighter.reset(), which a supported billing check reaches. */
	@Implements(iFighter.class)
	public static class ShadowFighter extends ShadowActivity
	{
		static int resets = 0;

		@Implementation
		protected static void reset()
		{
			resets++;
		}
	}

	static TimestampServer server;
	static MarketBillingService market;
	static int startId = 0;

	/**
	 * A new process: the program's static state as it is at a fresh start, the two servers up.
	 */
	static void newProcess() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();

		BravalioJNI.calls.clear();
		FlurryAgent.log.clear();
		InterstitialAd.log.clear();
		BravaLioJNIView.adAreaAvailable = false;
		BravaLioJNIView.adAreaHeight = 0;
		BillingService.setService(null);
		BillingService.pendingRequests.clear();
		BillingService.sentRequests.clear();
		PurchaseDispatcher.clearObserver();
		Session.setActiveSession(null);

		server = new TimestampServer();
		System.setProperty("ifighter.timestamp.url", server.url());

		market = new MarketBillingService(app);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "com.android.vending.billing.MarketBillingService"), market);
	}

	/**
	 * Starts iFighter from the launcher intent through create, start and resume, and waits for
	 * the server check that resume begins.
	 */
	static ActivityController<iFighter> launch() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<iFighter> controller = Robolectric.buildActivity(iFighter.class, launcher).create().start().resume().visible();
		final iFighter activity = controller.get();

		await(() -> !activity.resumed);
		return controller;
	}

	/** The GL thread's work: the surface's size, then frames. */
	static void surface(iFighter activity, int width, int height, int frames)
	{
		activity.view.renderer.onSurfaceChanged(null, width, height);

		for (int i = 0; i < frames; i++)
		{
			activity.view.renderer.onDrawFrame(null);
		}
	}

	/**
	 * Runs what is due on the main looper and creates each service that the program started, as
	 * Android would, until nothing is left.
	 */
	static void idle() throws Exception
	{
		do
		{
			shadowOf(Looper.getMainLooper()).idle();
		}
		while (nextService());
	}

	/** Creates the next service that the program started and hands it its intent. */
	static boolean nextService() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;

		// Binds are recorded here too; only starts name their service's class.
		while ((intent = shadowOf(app).getNextStartedService()) != null)
		{
			if (intent.getComponent() != null)
			{
				Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				Robolectric.buildService(service, intent).create().startCommand(0, ++startId);
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the main looper until the condition holds, for five seconds at most: network and
	 * purchase threads answer on their own time.
	 */
	static void await(BooleanSupplier condition) throws Exception
	{
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void run() throws Exception
	{
		newProcess();
		ActivityController<iFighter> controller = launch();

		surface(controller.get(), 480, 800, 3);
		// Two seconds of the game running: the activity's ticks, and what billing answers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		idle();

		controller.pause().stop().destroy();
		idle();

		System.out.println("== Engine (BravalioJNI) received:");
		for (String call : BravalioJNI.calls)
		{
			System.out.println("  " + call);
		}
		System.out.println("== Market billing received: " + market.requests);
		System.out.println("== Billing supported, reaching the observer's iFighter.reset(): " + ShadowFighter.resets + " time(s)");
		System.out.println("== Analytics received:");
		for (String entry : FlurryAgent.log)
		{
			System.out.println("  " + entry);
		}
		System.out.println("== Ads received:");
		for (String entry : InterstitialAd.log)
		{
			System.out.println("  " + entry);
		}
	}
}
