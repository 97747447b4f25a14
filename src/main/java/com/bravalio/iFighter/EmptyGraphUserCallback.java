/*
 * Completion callback for a user request that receives the user and response and does nothing with
 * them.
 */
package com.bravalio.iFighter;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

final class EmptyGraphUserCallback implements Request.GraphUserCallback 
{
	EmptyGraphUserCallback(SessionOpenCallback callback)
	{
		
	}
	
	@Override
	public void onCompleted(GraphUser user, Response response) 
	{
	}

}
