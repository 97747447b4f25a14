// Stand-in for the Facebook SDK class Session, written for this project (sign-in can't be had here).
// A session only opens when a test calls changeState.
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Session
{
	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest
	{
		public NewPermissionsRequest(Activity activity, String... permissions)
		{
			// Nothing is requested: sign-in can't be had here.
		}
	}

	private static Session activeSession = null;

	// Callbacks of live UiLifecycleHelpers; they hear the state changes of every session.
	static final List<StatusCallback> lifecycleCallbacks = new ArrayList<StatusCallback>();

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;

	public Session(Context context)
	{
	}

	public static Session getActiveSession()
	{
		return activeSession;
	}

	public static void setActiveSession(Session session)
	{
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback)
	{
		Session session = new Session(activity);
		session.state = SessionState.OPENING;
		session.callbacks.add(callback);
		setActiveSession(session);
		return session;
	}

	public List<String> getPermissions()
	{
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	public SessionState getState()
	{
		return state;
	}

	public boolean isOpened()
	{
		return state.isOpened();
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request)
	{
		// No sign-in here, so the request changes nothing.
	}

	// Test-facing: the only way a session changes state here.
	public final void changeState(SessionState state, Exception exception, String... grantedPermissions)
	{
		permissions.addAll(Arrays.asList(grantedPermissions));
		this.state = state;

		List<StatusCallback> targets = new ArrayList<StatusCallback>(callbacks);
		targets.addAll(lifecycleCallbacks);
		for (StatusCallback callback : targets)
		{
			callback.call(this, state, exception);
		}
	}
}
