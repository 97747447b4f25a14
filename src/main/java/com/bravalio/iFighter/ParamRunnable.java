package com.bravalio.iFighter;

/**
 * Runnable wrapper so the sign-out call can be posted and run later.
 */
final class ParamRunnable implements Runnable
{
	private final int value;
	private final int type;
	
	ParamRunnable(int value, int type)
	{
		this.value = value;
		this.type = type;
	}
	
	@Override
	public void run() 
	{
		PlayGamesStub.signOut();
	}
}
