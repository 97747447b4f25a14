// Stand-in for the Facebook SDK class FacebookAuthorizationException, written for this project (sign-in can't be had here).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException
{
	public FacebookAuthorizationException()
	{
		super();
	}

	public FacebookAuthorizationException(String message)
	{
		super(message);
	}
}
