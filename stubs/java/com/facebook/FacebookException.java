// Stand-in for the Facebook SDK class FacebookException, written for this project (sign-in can't be had here).
package com.facebook;

public class FacebookException extends RuntimeException
{
	public FacebookException()
	{
		super();
	}

	public FacebookException(String message)
	{
		super(message);
	}
}
