/*
 * Robolectric tests of GoogleDownloader, the activity that checks for and fetches the main
 * expansion file. A file with the expected name and length makes it finish with result 2 before
 * any layout. A missing file starts GoogleDownloaderService and shows the progress screen, and a
 * licence refusal ends in an Exit button and result 3. The tests also check how progress is scaled
 * into the bar, the settings button during a network pause, and the alarm receiver starting the
 * service.
 */
package com.bravalio.iFighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.File;
import java.io.RandomAccessFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<GoogleDownloader> build()
	{
		// An explicit intent naming the activity, as Android would deliver it.
		return Robolectric.buildActivity(GoogleDownloader.class, new Intent(app, GoogleDownloader.class));
	}

	private GoogleDownloader start()
	{
		// setup takes the activity through create, start, resume and visible.
		return build().setup().get();
	}

	private void assertServiceStarted()
	{
		// Pops the next started service; it is null when none was started.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GoogleDownloaderService.class.getName(), started.getComponent().getClassName());
	}

	private int visibility(GoogleDownloader activity, int id)
	{
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void mainFileNamedAndSizedByIndexXmlFinishesReadyWithoutLayout() throws Exception
	{
		// The version and the byte size come from the bundled index.xml asset, so the fake file
		// gets the name and length the test expects the activity to check.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(app.getAssets().open("index.xml")).getDocumentElement();
		int version = Integer.parseInt(root.getAttribute("version"));
		long size = Long.parseLong(root.getElementsByTagName("Non_CRC_binary_file_size").item(0).getTextContent().trim());
		// true selects the main expansion file name rather than the patch name.
		File obb = new File(Helpers.getSaveFilePath(app), Helpers.getExpansionAPKFileName(app, true, version));
		obb.getParentFile().mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(obb, "rw"))
		{
			// setLength gives the file the exact byte count without writing any content.
			f.setLength(size);
		}

		GoogleDownloader activity = start();

		assertTrue(activity.isFinishing());
		assertEquals(2, shadowOf(activity).getResultCode());
		// No view exists because the activity finished before inflating its layout.
		assertNull(activity.findViewById(R.id.downloadProgressBar));
		// Nothing is started when the file is already in place.
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(activity.expansionFilesDelivered());
	}

	@Test
	public void missingFileStartsServiceAndLicenceRefusalExitsNotReady() throws Exception
	{
		ComponentName name = new ComponentName(app, GoogleDownloaderService.class);
		Intent bind = new Intent().setComponent(name);
		// Robolectric only connects a bindService call to a registered binder, so the real
		// service's binder is registered for its component.
		shadowOf(app).setComponentNameAndServiceForBindService(name, Robolectric.buildService(GoogleDownloaderService.class, bind).create().get().onBind(bind));

		// Two rounds on fresh activities: one leaves through the back key, the other through the
		// Exit button.
		for (boolean back : new boolean[] { true, false })
		{
			// Only created, so the screen can be checked before start and resume.
			ActivityController<GoogleDownloader> controller = build().create();
			GoogleDownloader activity = controller.get();
			assertServiceStarted();
			assertFalse(activity.expansionFilesDelivered());
			assertEquals(View.VISIBLE, visibility(activity, R.id.downloadProgressBar));
			// Every control except the download bar is hidden at first.
			for (int id : new int[] { R.id.verifyProgressBar, R.id.confirmButton, R.id.downloadBttn, R.id.quitBttn, R.id.settingBttn, R.id.playBttn })
			{
				assertEquals(View.INVISIBLE, visibility(activity, id));
			}

			controller.start().resume();
			// Idling delivers the service's state change to the activity.
			shadowOf(Looper.getMainLooper()).idle();
			Button exit = (Button) activity.findViewById(R.id.confirmButton);
			assertEquals(View.VISIBLE, exit.getVisibility());
			assertEquals("Exit", exit.getText().toString());
			assertEquals(app.getString(R.string.state_failed_unlicensed), ((TextView) activity.findViewById(R.id.statusText)).getText().toString());
			assertFalse(activity.isFinishing());

			if (back)
			{
				activity.onBackPressed();
			}
			else
			{
				exit.performClick();
			}
			assertTrue(activity.isFinishing());
			// Result 3 for both ways out, in contrast to 2 when the file is ready.
			assertEquals(3, shadowOf(activity).getResultCode());
		}
	}

	@Test
	public void progressIsScaledIntoBarAndShownInMegabytes()
	{
		GoogleDownloader activity = start();

		// Total is 200,000,000 bytes and 100,000,000 are done. Both are divided by 256 to fit the
		// bar: 200,000,000 / 256 = 781,250 and 100,000,000 / 256 = 390,625. The text uses units of
		// 1,048,576 bytes: 100,000,000 gives 95.37 MB and 200,000,000 gives 190.73 MB.
		activity.onDownloadProgress(new DownloadProgressInfo(200000000L, 100000000L));

		ProgressBar bar = (ProgressBar) activity.findViewById(R.id.downloadProgressBar);
		assertEquals(781250, bar.getMax());
		assertEquals(390625, bar.getProgress());
		assertEquals("Downloading Asset from Google Play...... \n95.37MB / 190.73MB", ((TextView) activity.findViewById(R.id.infoText)).getText().toString());
	}

	@Test
	public void networkPauseOffersSettingsUntilDownloadingAndCompletionFinishesReady()
	{
		GoogleDownloader activity = start();

		activity.onDownloadStateChanged(IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE);
		// The settings button appears only while the download is paused for lack of a network.
		assertEquals(View.VISIBLE, visibility(activity, R.id.settingBttn));

		activity.onDownloadStateChanged(IDownloaderClient.STATE_DOWNLOADING);
		assertEquals(View.INVISIBLE, visibility(activity, R.id.settingBttn));
		assertFalse(activity.isFinishing());

		// Completion finishes the activity with the same result 2 as an already delivered file.
		activity.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
		assertTrue(activity.isFinishing());
		assertEquals(2, shadowOf(activity).getResultCode());
	}

	@Test
	public void alarmStartsDownloadServiceWhenMainFileIsMissing()
	{
		// The receiver is called directly; no main file exists in this test's storage, so it must
		// start the download service.
		new AssetDownloadAlarmReceiver().onReceive(app, new Intent(app, AssetDownloadAlarmReceiver.class));

		assertServiceStarted();
	}
}
