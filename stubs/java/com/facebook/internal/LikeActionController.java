// Stand-in for the Facebook SDK class LikeActionController, written for this project (sign-in can't be had here).
package com.facebook.internal;

public class LikeActionController
{
	private boolean objectLiked = false;

	public boolean isObjectLiked()
	{
		return objectLiked;
	}
}
