// Stand-in for the Facebook SDK class FacebookOperationCanceledException, written for this project (sign-in can't be had here).
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException
{
	public FacebookOperationCanceledException()
	{
		super();
	}

	public FacebookOperationCanceledException(String message)
	{
		super(message);
	}
}
