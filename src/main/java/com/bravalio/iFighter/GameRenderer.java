/*
 * Drives the native game engine from a GLSurfaceView. onSurfaceChanged fits a 2:3 game area into
 * the surface and initialises the engine. After that, each onDrawFrame forwards the analytics
 * events queued by native code to Flurry, passes buffered input to the engine in game coordinates,
 * then updates by the elapsed seconds and renders. The input methods only write into the shared
 * InputEvents object; the frame loop reads each raised flag, makes one engine call for it and
 * clears it. Until gameAppInit succeeds, started stays false and frames, pause, resume and destroy
 * do nothing.
 */
package com.bravalio.iFighter;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.bravalio.jni.BravalioJNI;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class GameRenderer implements GLSurfaceView.Renderer
{	
	/**
	 * Set only when gameAppInit returns true and never cleared here, so later onSurfaceChanged
	 * calls do not initialise the engine again.
	 */
	private boolean started = false;
	/**
	 * Seconds from nowSeconds at the previous frame; first set in onSurfaceChanged, so the first
	 * delta covers the gap up to the first drawn frame.
	 */
	private double lastFrameTime;
	
	private int viewWidth;
	private int viewHeight;
	/**
	 * onSurfaceChanged always sets this to 0, so touch y values are scaled without any shift.
	 */
	private int topOffset;
	/**
	 * Shared buffer: the input methods below write into it, and onDrawFrame reads and clears its
	 * flags.
	 */
	private InputEvents inputState = null;
	
	public GameRenderer(InputEvents inputState)
	{
		this.inputState = inputState;
	}
	
	/**
	 * Monotonic clock in seconds as a double; for example, 2,500,000,000 ns gives 2.5.
	 */
	private static double nowSeconds()
	{
		return System.nanoTime()/1000.0/1000.0/1000.0;	
	}
	
	/**
	 * Like pause and resume, this reaches native code only after the engine has started.
	 */
	public final void destroy()
	{
		if (started)
		{
			BravalioJNI.gameAppDestroy();
		}
	}
	
	public final void pause()
	{
		if (started)
		{
			// The engine is paused before it is told it is entering the background; resume runs
			// the same two steps in reverse order.
			BravalioJNI.gameAppPause();
			BravalioJNI.gameAppEnterBackground();
		}
	}
	
	public final void resume()
	{
		if (started)
		{
			BravalioJNI.gameAppResumeFromBackground();
			BravalioJNI.gameAppResume();
		}
	}
	
	// Input from GameTouchListener and AccelerometerListener, each into the slot whose engine
	// call in onDrawFrame matches its meaning.
	final void onPrimaryTouchDown(float x, float y)
	{
		inputState.onTouchDown(x, y);
	}

	final void onSecondaryTouchDown(float x, float y)
	{
		inputState.onSecondaryDown(x, y);
	}

	final void onPrimaryTouchMove(float x, float y)
	{
		inputState.onTouchMove(x, y);
	}

	final void onPrimaryTouchUp(float x, float y)
	{
		inputState.onTouchUp(x, y);
	}

	final void onSecondaryTouchUp(float x, float y)
	{
		inputState.onSecondaryUp(x, y);
	}

	final void setPointerCount(int count)
	{
		inputState.onPointerCount(count);
	}

	final void onAccelerometer(float x, float y, float z)
	{
		inputState.onTilt(x, y, z);
	}

	/*
	 * Method: GLSurfaceView.Renderer
	 */
	@Override
	public final void onDrawFrame(GL10 gl10)
	{
		if (started)
		{		
			final double now = nowSeconds();
			// Seconds since the previous frame, narrowed to float for gameAppUpdate; 1/60 s apart
			// gives about 0.0167.
			final float delta = (float)(now - lastFrameTime);
			
			// Forward the analytics events queued by the native side
			int numberOfEventNameNeedToLog = BravalioJNI.numberOfEventNameNeedToLog();
			if (numberOfEventNameNeedToLog > 0)
			{
				// Each queue is read by index up to its count and then cleared, so each queued
				// entry is logged once.
				for (int i=0; i<numberOfEventNameNeedToLog; i++)
				{
					FlurryAgent.logEvent(BravalioJNI.getEventNameAt(i));
				}
				
				BravalioJNI.clearEventNameList();			
			}

			int numberOfEventNameWithParamsNeedToLog = BravalioJNI.numberOfEventNameWithParamsNeedToLog();
			if (numberOfEventNameWithParamsNeedToLog > 0)
			{
				int numberOfEventParamsNeedToLog = BravalioJNI.numberOfEventParamsNeedToLog();
				// Names and parameter maps are paired by index, so they are logged only when both
				// counts match; otherwise neither list is cleared, and the same check runs again
				// next frame.
				if (numberOfEventParamsNeedToLog == numberOfEventNameWithParamsNeedToLog)
				{
					for (int i=0; i < numberOfEventParamsNeedToLog; ++i) 
				    {
				    	FlurryAgent.logEvent(BravalioJNI.getEventNameWithParamsAt(i), BravalioJNI.getEventParamsAt(i), false);
				    }
					BravalioJNI.clearEventNameWithParamsList();
					BravalioJNI.clearEventParamsList();
				}
				else
				{
					Log.e("Flurry", String.format("Event name array size is not matched with Event param array size"));
				}
			}
			
			int numberOfTimedEventNameNeedToLog = BravalioJNI.numberOfTimedEventNameNeedToLog();
			if (numberOfTimedEventNameNeedToLog > 0)
			{
				for (int i=0; i<numberOfTimedEventNameNeedToLog; i++)
				{
					// Passing true starts a Flurry timed event, which stays open until its name
					// shows up in the ended list handled below.
					FlurryAgent.logEvent(BravalioJNI.getTimedEventNameAt(i), true);
				}
				
				BravalioJNI.clearTimedEventNameList();			
			}
			
			int numberOfTimedEventNameWithParamsNeedToLog = BravalioJNI.numberOfTimedEventNameWithParamsNeedToLog();
			if (numberOfTimedEventNameWithParamsNeedToLog > 0)
			{
				int numberOfTimedEventParamsNeedToLog = BravalioJNI.numberOfTimedEventParamsNeedToLog();
				if (numberOfTimedEventParamsNeedToLog == numberOfTimedEventNameWithParamsNeedToLog)
				{
					for (int i=0; i < numberOfTimedEventParamsNeedToLog; ++i) 
				    {
				    	FlurryAgent.logEvent(BravalioJNI.getTimedEventNameWithParamsAt(i), BravalioJNI.getTimedEventParamsAt(i), true);
				    }
					BravalioJNI.clearTimedEventNameWithParamsList();
					BravalioJNI.clearTimedEventParamsList();
				}
				else
				{
					Log.e("Flurry", String.format("Timed-event name array size is not matched with Timed-event param array size"));
				}
			}
				
			int numberOfEndedEventNameNeedToLog = BravalioJNI.numberOfEndedEventNameNeedToLog();
			if (numberOfEndedEventNameNeedToLog > 0)
			{
				for(int i=0; i<numberOfEndedEventNameNeedToLog; i++)
				{
					FlurryAgent.endTimedEvent(BravalioJNI.getEndedEventNameAt(i));
				}
				
				BravalioJNI.clearEndedEventNameList();
			}
			
			int numberOfErrorMsgNeedToLog = BravalioJNI.numberOfErrorMsgNeedToLog();
			if (numberOfErrorMsgNeedToLog > 0)
			{
				for (int i=0; i<numberOfErrorMsgNeedToLog; i++)
				{
					ArrayList<String> args = BravalioJNI.getErrorMsgAt(i);
					// An entry without exactly three strings is logged and skipped, but the whole
					// list is still cleared afterwards.
					if (args.size() == 3)
					{
						FlurryAgent.onError(args.get(0), args.get(1), args.get(2));	
					}
					else
					{
						Log.e("Flurry", String.format("Number of args for error logging is incorrect, size %d instead of 3", args.size()));
					}					
				}
				
				BravalioJNI.clearErrorMsgList();	
			}

			synchronized ( this ) 
			{
				// Map screen coordinates onto the game's 320x480 space
				float scaleX = 320.0f / viewWidth;
				// For a 720x1080 game view, scaleX is 320/720 and scaleY is 480/1080, so a touch
				// at (360, 540) reaches the engine as (160, 240).
				float scaleY = 480.0f / viewHeight;

				// Each raised flag produces at most one engine call per frame and is then cleared,
				// so the same event is not sent twice.
				if (inputState.pointerCountFlag)
				{
					BravalioJNI.gameAppSetButtonCount(inputState.pointerCount);
					inputState.pointerCountFlag = false;
				}
				if (inputState.touchDownFlag)
				{
					BravalioJNI.gameAppMouseDown(inputState.touchX*scaleX,(inputState.touchY-topOffset)*scaleY);
					inputState.touchDownFlag = false;
				}
				if (inputState.secondaryDownFlag)
				{
					BravalioJNI.gameAppMouse2ndDown(inputState.secondaryDownX*scaleX,(inputState.secondaryDownY-topOffset)*scaleY);
					inputState.secondaryDownFlag = false;
				}
				if (inputState.touchMoveFlag)
				{
					BravalioJNI.gameAppMouseDragged(inputState.touchMoveX*scaleX,(inputState.touchMoveY-topOffset)*scaleY);
					inputState.touchMoveFlag = false;
				}
				if (inputState.touchUpFlag)
				{
					BravalioJNI.gameAppMouseUp(inputState.touchUpX*scaleX,(inputState.touchUpY-topOffset)*scaleY);
					inputState.touchUpFlag = false;
				}
				if (inputState.secondaryUpFlag)
				{
					BravalioJNI.gameAppMouse2ndUp(inputState.secondaryUpX*scaleX,(inputState.secondaryUpY-topOffset)*scaleY);
					inputState.secondaryUpFlag = false;
				}
				if (inputState.tiltFlag)
				{
					BravalioJNI.gameAppSetAcc(inputState.tiltX,inputState.tiltY,inputState.tiltZ);
					inputState.tiltFlag = false;
				}
				if (inputState.backFlag)
				{
					BravalioJNI.gameAppKeyDown(inputState.backCount);
					inputState.backFlag = false;
				}
			}

			// Input is delivered before the update, so this frame's step already sees it.
			BravalioJNI.gameAppUpdate(delta);
			BravalioJNI.gameAppRender();

			// Set only after the frame is rendered, so the next delta covers the whole of this
			// frame.
			lastFrameTime = now;
		}
	}

	/*
	 * Method: GLSurfaceView.Renderer
	 */
	@Override
	public final void onSurfaceChanged(GL10 gl10, int width, int height)
	{
		// Runs until the engine starts; if gameAppInit returns false, the next surface change
		// tries again.
		if (!started)
		{
			lastFrameTime = nowSeconds();

			// The game view is limited to a 2:3 aspect ratio; the rest of the screen lies below it
			viewWidth = width;
			// Height is the smaller of the surface height and 1.5 times the width: 720x1280 gives
			// 1080 and leaves a bottomOffset of 200, while 800x1000 gives 1000 and a bottomOffset
			// of 0.
			viewHeight = (3*width/2 > height) ? height : 3*width/2;
			topOffset = 0;
			int bottomOffset = (height-viewHeight+topOffset < 0 ? 0 : height-viewHeight+topOffset);
			
			// The leftover strip is published to BravaLioJNIView as the ad area only when it is at
			// least as tall as the value this call returns; otherwise those fields keep their
			// previous values.
			if (bottomOffset >= com.google.android.gms.ads.d.a.a())
			{
				BravaLioJNIView.adAreaHeight = bottomOffset;
				BravaLioJNIView.adAreaAvailable = true;
			}
			
			// The engine receives the game view size, the height of the strip below it and the
			// full surface size.
			if (BravalioJNI.gameAppInit(viewWidth,viewHeight,bottomOffset,width,height))
			{
		    	started = true;
			}
		}
	}

	/*
	 * Method: GLSurfaceView.Renderer
	 */
	@Override
	public final void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig)
	{
	}
}
