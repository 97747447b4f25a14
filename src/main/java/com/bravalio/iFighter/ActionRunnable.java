/*
 * Runnable whose run calls PlayGamesStub.signIn with no arguments.
 */
package com.bravalio.iFighter;

final class ActionRunnable implements Runnable
{	
	@Override
	public void run() 
	{
		PlayGamesStub.signIn();
	}
}
