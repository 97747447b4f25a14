package com.bravalio.iFighter;

/**
 * Latest-value mailbox per input kind. Each setter raises a flag and overwrites the values, so
 * only the last event between reads survives. Setters lock this instance, so readers should lock
 * it too to get matching flag and values.
 */
public final class InputEvents
{
	public boolean keyFlag = false;
	public int keyCode = 0;

	public boolean touchDownFlag = false;
	public float touchX = 0.0f;
	public float touchY = 0.0f;

	public boolean moveFlag = false;
	public float moveX = 0.0f;
	public float moveY = 0.0f;

	public boolean upFlag = false;
	public float upX = 0.0f;
	public float upY = 0.0f;

	public boolean dragFlag = false;
	public float dragX = 0.0f;
	public float dragY = 0.0f;

	public boolean scrollFlag = false;
	public float scrollX = 0.0f;
	public float scrollY = 0.0f;
	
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
	
	public final synchronized void onKey(int code)
	{
		this.keyFlag = true;
		this.keyCode = code;
	}

	public final synchronized void onMove(float x, float y)
	{
		this.moveFlag = true;
		this.moveX = x;
		this.moveY = y;
	}
	
	/**
	 * The argument is ignored. Each call sets backCount to 0.
	 */
	public final synchronized void onBack(int value)
	{
		this.backFlag = true;
		this.backCount = 0;
	}

	public final synchronized void onUp(float x, float y)
	{
		this.upFlag = true;
		this.upX = x;
		this.upY = y;
	}

	public final synchronized void onDrag(float x, float y)
	{
		this.dragFlag = true;
		this.dragX = x;
		this.dragY = y;
	}

	public final synchronized void onScroll(float x, float y)
	{
		this.scrollFlag = true;
		this.scrollX = x;
		this.scrollY = y;
	}
}
