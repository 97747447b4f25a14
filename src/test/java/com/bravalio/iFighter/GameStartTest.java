/*
 * Launches the game in a fresh process state, gives its renderer a 480x800 surface and one frame,
 * then pauses, stops and destroys it. It checks the order of the engine calls that BravalioJNI
 * recorded: the three paths first, then an init sized from the surface, a render before the pause,
 * and a destroy last.
 */
package com.bravalio.iFighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravalio.jni.BravalioJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest
{
	@After
	public void stopServer()
	{
		// Each test's GameHost.newProcess starts a new TimestampServer, so this stops it and frees
		// its port.
		GameHost.server.stop();
	}

	@Test
	public void startHandsTheEngineItsPathsAndInitialisesIt() throws Exception
	{
		GameHost.newProcess();
		ActivityController<iFighter> controller = GameHost.launch();
		iFighter activity = controller.get();
		String apk = activity.getPackageManager().getPackageInfo("com.bravalio.iFighter", 0).applicationInfo.sourceDir;

		GameHost.surface(activity, 480, 800, 1);
		controller.pause().stop().destroy();

		assertEquals("setAPKPackageName(" + apk + ")", BravalioJNI.calls.get(0));
		assertEquals("setAssetsPackageName(" + apk + ")", BravalioJNI.calls.get(1));
		assertEquals("setDocumentDir(" + activity.getFilesDir() + ")", BravalioJNI.calls.get(2));
		// The second and third arguments add up to the surface height: the 720 view height plus
		// the 80 bottom offset gives 800.
		assertTrue(BravalioJNI.calls.contains("gameAppInit(480, 720, 80, 480, 800)"));
		assertTrue(BravalioJNI.calls.indexOf("gameAppRender()") < BravalioJNI.calls.indexOf("gameAppPause()"));
		assertEquals("gameAppDestroy()", BravalioJNI.calls.get(BravalioJNI.calls.size() - 1));
	}
}
