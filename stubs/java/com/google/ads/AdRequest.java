// Stand-in for the ad SDK's class of this name (no ad network here), written for this project.
package com.google.ads;

public class AdRequest
{
	public enum ErrorCode
	{
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}
}
