/*
 * Passes every Facebook session status change to FacebookHelper.onSessionStateChanged, dropping
 * the session argument; FacebookHelper hands it to UiLifecycleHelper.
 */
package com.bravalio.iFighter;

import com.facebook.Session;
import com.facebook.SessionState;

final class SessionStatusCallback implements Session.StatusCallback
{
	private FacebookHelper helper = null;
	
	SessionStatusCallback(FacebookHelper helper)
	{
		this.helper = helper;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) 
	{
		helper.onSessionStateChanged(state, exception);
	}					
}
