/*
 * Runnable built with a leaderboard id and a score whose run calls PlayGamesStub.signOut.
 */
package com.bravalio.iFighter;

final class ParamRunnable implements Runnable
{
	private final int leaderboardId;
	private final int score;
	
	ParamRunnable(int leaderboardId, int score)
	{
		this.leaderboardId = leaderboardId;
		this.score = score;
	}
	
	@Override
	public void run() 
	{
		PlayGamesStub.signOut();
	}
}
