/*
 * Game-services hooks: isAvailable always returns false; signIn and signOut do nothing.
 */
package com.bravalio.iFighter;

public final class PlayGamesStub {

	public static boolean isAvailable() {
		return false;
	}
	
	public static void signOut() {
		
	}
	
	public static void signIn() {
		
	}

}
