/*
 * Connects the game activity to the Facebook SDK: the activity forwards its lifecycle calls here,
 * and the static share method posts a feed story through the most recently constructed helper. A
 * post is held as pendingAction plus static story fields. If the session lacks publish_actions,
 * share asks for it, and the post runs later when onSessionStateChanged sees OPENED_TOKEN_UPDATED.
 * If that request is cancelled or refused, the post is dropped with an alert. onCreate must run
 * first, since it creates the UiLifecycleHelper the other lifecycle methods use.
 */
package com.bravalio.iFighter;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LikeView;
import com.facebook.widget.WebDialog;

public final class FacebookHelper
{
	/**
	 * Replaced by each constructor call; share does nothing while this is null.
	 */
	private static FacebookHelper instance = null;

	/**
	 * Static so the static share can store the story before it is posted, which may happen only
	 * after a permission round trip.
	 */
	private static String pendingName = null;
	private static String pendingCaption = null;
	private static String pendingDescription = null;
	private static String pendingLink = null;
	private static String pendingPicture = null;

	/**
	 * What to run once the session can publish; it is reset to NONE when run or dropped, and it is
	 * saved and restored when the activity is recreated.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	private UiLifecycleHelper lifecycleHelper;
	private boolean active;
	private LikeStatusReceiver likeReceiver = null;
	private Session.StatusCallback sessionCallback = new SessionStatusCallback(this);
	private FacebookDialog.Callback dialogCallback = new FacebookDialogCallback(this);
	iFighter activity;
	
	public FacebookHelper(iFighter activity)
	{
		this.activity = activity;
		instance = this;
		Log.d("FacebookToolkit", "-- Constructor");
	}

	// Posts a feed story, asking for publish permission or opening a session first when needed
	public static void share(String name, String caption, String description, String link, String picture)
	{
		if (instance != null)
		{
			pendingName = name;
			pendingCaption = caption;
			pendingDescription = description;
			pendingLink = link;
			pendingPicture = picture;

			PendingAction action = PendingAction.POST_STATUS_UPDATE;

			// The story fields are already stored, but with no active session the call returns and
			// pendingAction is left as it was.
			Session currentSession = Session.getActiveSession();
			if (currentSession == null)
			{
				return;
			}

			instance.pendingAction = action;
			Session session = Session.getActiveSession();
			boolean canPresentShareDialog = session != null && session.getPermissions().contains("publish_actions");
			// With publish_actions the feed dialog opens at once. An open session without it
			// requests publish permission, and onSessionStateChanged later runs the post.
			// Otherwise the session is opened with SessionOpenCallback, whose own callback only
			// issues a /me request.
			if (canPresentShareDialog)
			{
				instance.performPendingAction();
			}
			else if (currentSession.isOpened())
			{
				currentSession.requestNewPublishPermissions(new Session.NewPermissionsRequest(instance.activity, "publish_actions"));
			}
			else
			{
				Session.openActiveSession(instance.activity, true, new SessionOpenCallback(instance));
			}
		}
	}
	
	private void performPendingAction()
	{
		PendingAction previouslyPendingAction = pendingAction;
		// Cleared before acting, so a second call, for example from another token update, finds
		// NONE and does nothing.
		pendingAction = PendingAction.NONE;

		// POST_PHOTO has no case here, so it ends with nothing shown.
		switch (previouslyPendingAction)
		{
			case POST_STATUS_UPDATE:
				Bundle params = new Bundle();
				params.putString("name", pendingName);
				params.putString("caption", pendingCaption);
				params.putString("description", pendingDescription);
				params.putString("link", pendingLink);
				params.putString("picture", pendingPicture);

				// The dialog posts with the current active session, and PostCompleteListener
				// reports the outcome.
				WebDialog feedDialog =  (new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params))
						.setOnCompleteListener(new PostCompleteListener(this)) 
						.build();

				feedDialog.show();
				break;
			case NONE:
				break;
		}
	}
	
	public final void onResume()
	{
		lifecycleHelper.onResume();
		
		// Paired with deactivateApp in onPause to bracket the foreground time for AppEventsLogger.
		AppEventsLogger.activateApp(activity);
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Passing dialogCallback routes Facebook share dialog results to FacebookDialogCallback.
		lifecycleHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	public final void onCreate(Bundle savedInstanceState)
	{
		// Must run before onResume, onPause, onActivityResult, onSaveInstanceState and onDestroy,
		// since all of them call lifecycleHelper.
		lifecycleHelper = new UiLifecycleHelper(this.activity, sessionCallback);
		lifecycleHelper.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) 
		{
			// Reads back the enum name that onSaveInstanceState stored under the same key.
			String name = savedInstanceState.getString("com.bravalio.iFighter.iFighter:PendingAction");
			pendingAction = PendingAction.valueOf(name);
		}
		
		active = false;

		LikeView likeView = activity.getLikeView();
		if (likeView != null)
		{
			likeView.setLikeViewStyle(LikeView.Style.BUTTON);
			likeView.setObjectId("https://www.facebook.com/pages/SampleStudio/1000000000000000");
			likeView.setForegroundColor(0xffffffff);
			
			activity.reset();
		}
		
		// Listens for the SDK's like-update broadcast; onDestroy unregisters it.
		likeReceiver = new LikeStatusReceiver(this);
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.facebook.sdk.LikeActionController.UPDATED");
		broadcastManager.registerReceiver(likeReceiver, filter);
	}

	public final void onSessionStateChanged(SessionState state, Exception exception) 
	{
		if (state.isOpened())
		{	
		}
		else if (state.isClosed())
		{
		}

		// A cancel or authorization failure while an action waits shows an alert and drops the
		// action. A token update, such as the one after publish permission is granted, runs the
		// action instead.
		if (pendingAction  != PendingAction.NONE &&
				(exception instanceof FacebookOperationCanceledException ||
						exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(activity)
			.setTitle(R.string.cancelled)
			.setMessage(R.string.permission_not_granted)
			.setPositiveButton(R.string.ok, null)
			.show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			performPendingAction();
		}
	}

	public final void onPause()
	{
		lifecycleHelper.onPause();
		AppEventsLogger.deactivateApp(activity);
	}

	public final void onSaveInstanceState(Bundle outState)
	{
		lifecycleHelper.onSaveInstanceState(outState);
		// Stores the enum name under the key that onCreate reads back.
		outState.putString("com.bravalio.iFighter.iFighter:PendingAction", pendingAction.name());
	}

	public final void onDestroy()
	{
		lifecycleHelper.onDestroy();
		
		// The null check and the reset stop a second onDestroy from unregistering twice.
		if ( likeReceiver != null ) 
		{
			    LocalBroadcastManager.getInstance(activity).unregisterReceiver(likeReceiver);
			    likeReceiver = null;
		}
	}
}
