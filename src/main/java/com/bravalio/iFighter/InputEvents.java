/*
 * Holds the latest input of each kind (touch down, second pointer, move, release, tilt, pointer
 * count, back) as a flag plus its values. Each on* method is synchronized and sets its flag while
 * overwriting the values. Only the last event of a kind is kept until a reader clears the flag.
 * The fields are public and have no lock of their own. A reader that does not synchronize on this
 * object can see a flag paired with values from a different event. The constructor does nothing
 * with its view argument.
 */
package com.bravalio.iFighter;

public final class InputEvents
{
	public boolean pointerCountFlag = false;
	public int pointerCount = 0;

	public boolean touchDownFlag = false;
	public float touchX = 0.0f;
	public float touchY = 0.0f;

	public boolean secondaryDownFlag = false;
	public float secondaryDownX = 0.0f;
	public float secondaryDownY = 0.0f;

	public boolean touchMoveFlag = false;
	public float touchMoveX = 0.0f;
	public float touchMoveY = 0.0f;

	public boolean touchUpFlag = false;
	public float touchUpX = 0.0f;
	public float touchUpY = 0.0f;

	public boolean secondaryUpFlag = false;
	public float secondaryUpX = 0.0f;
	public float secondaryUpY = 0.0f;
	
	public boolean tiltFlag = false;
	public float tiltX = 0.0f;
	public float tiltY = 0.0f;
	public float tiltZ = 0.0f;
	
	public boolean backFlag = false;
	public int backCount = 0;
	
	public boolean keyPressedFlag = false;
	public int keyValue = 0;

	public InputEvents(BravaLioJNIView view)
	{
	}
	
	public final synchronized void onTouchDown(float x, float y)
	{
		this.touchDownFlag = true;
		this.touchX = x;
		this.touchY = y;
	}

	public final synchronized void onTilt(float x, float y, float z)
	{
		this.tiltFlag = true;
		this.tiltX = x;
		this.tiltY = y;
		this.tiltZ = z;
	}
	
	public final synchronized void onPointerCount(int count)
	{
		this.pointerCountFlag = true;
		this.pointerCount = count;
	}

	public final synchronized void onSecondaryDown(float x, float y)
	{
		this.secondaryDownFlag = true;
		this.secondaryDownX = x;
		this.secondaryDownY = y;
	}
	
	/**
	 * Sets backFlag and resets backCount to 0; the argument is not stored.
	 */
	public final synchronized void onBack(int value)
	{
		this.backFlag = true;
		this.backCount = 0;
	}

	public final synchronized void onTouchMove(float x, float y)
	{
		this.touchMoveFlag = true;
		this.touchMoveX = x;
		this.touchMoveY = y;
	}

	public final synchronized void onTouchUp(float x, float y)
	{
		this.touchUpFlag = true;
		this.touchUpX = x;
		this.touchUpY = y;
	}

	public final synchronized void onSecondaryUp(float x, float y)
	{
		this.secondaryUpFlag = true;
		this.secondaryUpX = x;
		this.secondaryUpY = y;
	}
}
