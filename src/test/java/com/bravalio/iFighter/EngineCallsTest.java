/*
 * Robolectric tests of the JNIManager entry points the engine calls, checked through dialogs,
 * toasts, started activities and the calls the fake BravalioJNI records. They cover the gift-code
 * prompt, score and event posts through Facebook feed dialogs and the session states around them,
 * opening links, the locale check, the Play Games calls while the service is unavailable, and the
 * like broadcast. Each test launches through GameHost and tears the activity and server down
 * afterwards.
 */
package com.bravalio.iFighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.bravalio.jni.BravalioJNI;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest
{
	ActivityController<iFighter> controller;
	iFighter activity;

	@Before
	public void start() throws Exception
	{
		GameHost.newProcess();
		controller = GameHost.launch();
		activity = controller.get();
	}

	@After
	public void stop()
	{
		// Null when a test has already destroyed the activity itself.
		if (controller != null)
		{
			controller.pause().stop().destroy();
		}
		// giftCodes is static, so codes added by one test must not stay valid in the next.
		BravalioJNI.giftCodes.clear();
		GameHost.server.stop();
	}

	AlertDialog latest()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void assertDialog(String title, String message)
	{
		ShadowAlertDialog dialog = shadowOf(latest());
		assertEquals(title, dialog.getTitle().toString());
		assertEquals(message, dialog.getMessage().toString());
	}

	AlertDialog giftPrompt() throws Exception
	{
		// Idle before the check so the prompt is the latest dialog.
		JNIManager.enterGiftCode();
		GameHost.idle();
		assertDialog("Gift code", "Please enter your gift code.");
		return latest();
	}

	void enterCode(String code, String message) throws Exception
	{
		AlertDialog prompt = giftPrompt();
		((EditText) shadowOf(prompt).getView()).setText(code);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameHost.idle();
		assertDialog(activity.getString(R.string.alert_title), message);
	}

	@Test
	public void giftCodePromptAnswersByCode() throws Exception
	{
		// Adding the code to the fake's list makes it valid: the first use is accepted, the second
		// is reported as used, and an unknown code is invalid.
		BravalioJNI.giftCodes.add("XMAS-7");
		enterCode("XMAS-7", "Gift code accepted. Your reward is waiting in the game.");
		enterCode("XMAS-7", "This gift code has already been used.");
		enterCode("XMAS-8", "This gift code is not valid.");

		AlertDialog prompt = giftPrompt();
		// Cancelling closes the prompt and shows a toast.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		GameHost.idle();
		assertFalse(prompt.isShowing());
		assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The two link lines the fake dialog appends after each score or event post's text.
	 */
	static final String LINKS = "https://www.example.com/ifighter\nhttps://www.example.com/ifighter/icon.png";

	void post(int score, int flag) throws Exception
	{
		JNIManager.postToFacebook(score, flag);
		GameHost.idle();
	}

	@Test
	public void scorePostShowsFeedDialogAndReportsResult() throws Exception
	{
		// An opened session with publish permission lets the post go straight to the feed dialog.
		Session.getActiveSession().changeState(SessionState.OPENED, null, "publish_actions");
		post(12345, 0);
		WebDialog feed = (WebDialog) latest();
		assertDialog("iFighter 1945", "Can you beat my score?\nScore 12345 (a new record) in iFighter 1945\n" + LINKS);
		assertTrue(feed.isShowing());
		// Dismissing without completing is reported as a cancel.
		feed.dismiss();
		assertEquals("Publish cancelled", ShadowToast.getTextOfLatestToast());

		// listener is private in WebDialog; reflection lets each outcome be driven directly.
		Field field = WebDialog.class.getDeclaredField("listener");
		field.setAccessible(true);
		WebDialog.OnCompleteListener listener = (WebDialog.OnCompleteListener) field.get(feed);
		// A bundle without post_id counts as cancelled, an exception counts as an error, and
		// neither records a posted call; only a post_id does.
		listener.onComplete(new Bundle(), null);
		assertEquals("Publish cancelled", ShadowToast.getTextOfLatestToast());
		listener.onComplete(new Bundle(), new FacebookException("down"));
		assertEquals("Error posting story", ShadowToast.getTextOfLatestToast());
		assertEquals(0, posts());
		Bundle posted = new Bundle();
		posted.putString("post_id", "42");
		listener.onComplete(posted, null);
		assertEquals("Posted story, id: 42", ShadowToast.getTextOfLatestToast());
		assertEquals(1, posts());
		// A callback built with null, completed with nulls, is also counted as a post.
		new FacebookDialogCallback(null).onComplete(null, null);
		assertEquals(2, posts());
	}

	int posts()
	{
		return Collections.frequency(BravalioJNI.calls, "systemFacebookPosted()");
	}

	@Test
	public void scorePostWaitsForSession() throws Exception
	{
		Session session = Session.getActiveSession();
		// Without an active session, posting does nothing and does not create one.
		Session.setActiveSession(null);
		post(1, 1);
		assertNull(Session.getActiveSession());

		Session.setActiveSession(session);
		// For each kind of login failure, posting opens a new session in OPENING, and its failure
		// shows the permission dialog.
		for (FacebookException failure : new FacebookException[] { new FacebookOperationCanceledException(), new FacebookAuthorizationException() })
		{
			post(1, 1);
			assertNotSame(session, Session.getActiveSession());
			session = Session.getActiveSession();
			assertEquals(SessionState.OPENING, session.getState());
			session.changeState(SessionState.CLOSED_LOGIN_FAILED, failure);
			assertDialog("Cancelled", "Unable to post: permission was not granted.");
		}
		// Closing the last session with a cancel adds no dialog, so the total stays at the two
		// from the loop.
		session.changeState(SessionState.CLOSED, new FacebookOperationCanceledException());
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void eventPostsShareTheirTexts() throws Exception
	{
		Session.getActiveSession().changeState(SessionState.OPENED, null, "publish_actions");
		JNIManager.postAboutChristmasEvent();
		GameHost.idle();
		assertDialog("iFighter 1945", "The Christmas event has begun\nJoin the Christmas event in iFighter 1945 and win a brand new jet!\n" + LINKS);
		JNIManager.postAboutNewFighter();
		GameHost.idle();
		assertDialog("iFighter 1945 Christmas Event", "Caption: Christmas Event\nDescription: Time to celebrate Christmas! A brand new powerful jet for you to unlock in iFighter 1945!\nhttps://www.example.com/ifighter/christmas\nhttps://www.example.com/ifighter/christmas.png");
	}

	void assertOpens(String url)
	{
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void linksLocaleAndPlayGames() throws Exception
	{
		JNIManager.openURL("https://www.example.com/news");
		assertOpens("https://www.example.com/news");
		JNIManager.showFacebookHomePage();
		assertOpens("https://www.facebook.example/pages/GameStudio/1000000000000000");

		// setQualifiers switches the locale: both zh-rCN and zh-rTW count as China, en-rUS does
		// not.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		assertEquals(1, JNIManager.localeIsChina());
		RuntimeEnvironment.setQualifiers("zh-rTW");
		assertEquals(1, JNIManager.localeIsChina());
		RuntimeEnvironment.setQualifiers("en-rUS");
		assertEquals(0, JNIManager.localeIsChina());

		// With Play Games unavailable, the leaderboard and score calls show no dialog and start no
		// activity.
		JNIManager.showLeaderboard();
		JNIManager.submitScore(3, 1200);
		assertEquals(0, JNIManager.playgameserviceIsAvailable());
		GameHost.idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void likeBroadcastSendsNothing() throws Exception
	{
		LocalBroadcastManager likes = LocalBroadcastManager.getInstance(activity);
		Intent update = new Intent("com.facebook.sdk.LikeActionController.UPDATED");
		// sendBroadcast returns true only when a receiver matched. The broadcast is received, yet
		// no liked call reaches the engine.
		assertTrue(likes.sendBroadcast(update));
		GameHost.idle();
		assertFalse(BravalioJNI.calls.contains("systemFacebookLiked()"));
		controller.pause().stop().destroy();
		controller = null;
		// False after destroy, because the activity's receiver was unregistered.
		assertFalse(likes.sendBroadcast(update));
	}
}
