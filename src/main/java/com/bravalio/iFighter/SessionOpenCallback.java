/*
 * Status callback used when share has to open a session. Once the session is open, it sends an
 * asynchronous /me request whose result is ignored.
 */
package com.bravalio.iFighter;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

final class SessionOpenCallback implements Session.StatusCallback
{
	SessionOpenCallback(FacebookHelper helper)
	{
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) 
	{
		// The check uses session.isOpened, so states and exceptions passed to this callback are
		// otherwise ignored.
		if (session.isOpened()) 
		{
			// make request to the /me API
			Request.newMeRequest(session, new EmptyGraphUserCallback(this)).executeAsync(); 
		}
	}
}
