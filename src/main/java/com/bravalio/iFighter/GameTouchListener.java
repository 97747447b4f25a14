/*
 * Splits touch events into primary and secondary touches for the renderer. The first finger down
 * becomes primary and sets the pointer count to 1; any further finger is secondary and sets it to
 * 2. Moves are forwarded only for the primary pointer, and a cancel ends a touch the same way an
 * up does.
 */
package com.bravalio.iFighter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Routes touches to the renderer, keeping one pointer as primary in activity.primaryPointer; -1
 * means no primary pointer is down.
 */
final class GameTouchListener implements View.OnTouchListener 
{
    GameTouchListener(iFighter act) { 
        activity = act; 
    }
    
    private iFighter activity;
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        int evtMask  = event.getAction();
        
        // Masking drops the pointer index bits, so pointer down and up events fall into the same
        // cases as single-finger down and up.
        switch (evtMask & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
            	{
                    // The pointer index sits in the bits above ACTION_POINTER_ID_SHIFT (8). For
                    // example, action 0x0105 is ACTION_POINTER_DOWN for index 1, while a plain
                    // ACTION_DOWN has those bits at 0 and so gives index 0.
                    int pointerIndex = (evtMask >> MotionEvent.ACTION_POINTER_ID_SHIFT);
                    
                    if (activity.primaryPointer == -1) {
                        activity.primaryPointer = pointerIndex;
                    	activity.view.renderer.setPointerCount(1);
                    	activity.view.renderer.onPrimaryTouchDown(event.getX(pointerIndex),event.getY(pointerIndex));
                    }
                    else {
                    	activity.view.renderer.setPointerCount(2);
                    	activity.view.renderer.onSecondaryTouchDown(event.getX(pointerIndex),event.getY(pointerIndex));
                    }
            	}
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            	{
                    int pointerIndex = (evtMask >> MotionEvent.ACTION_POINTER_ID_SHIFT);

                    // primaryPointer holds a pointer index and is compared with the index of the
                    // finger going up. Releasing it sets -1, so the next finger down becomes
                    // primary.
                    if (activity.primaryPointer == pointerIndex) {
                    	activity.primaryPointer = -1;
                    	activity.view.renderer.onPrimaryTouchUp(event.getX(pointerIndex),event.getY(pointerIndex));
                    }
                    else {
                    	activity.view.renderer.onSecondaryTouchUp(event.getX(pointerIndex),event.getY(pointerIndex));
                    }
            	}
            	break;
            case MotionEvent.ACTION_MOVE:
            	{
                    // ACTION_MOVE carries no index bits, so pointerIndex is 0 here, and moves are
                    // forwarded only while the primary pointer is at index 0.
                    int pointerIndex = (evtMask >> MotionEvent.ACTION_POINTER_ID_SHIFT);

                    if (activity.primaryPointer == pointerIndex) {
                    	activity.view.renderer.onPrimaryTouchMove(event.getX(pointerIndex),event.getY(pointerIndex));
                    }
            	}
            	break;
            case MotionEvent.ACTION_CANCEL:
            	{
                    int pointerIndex = (evtMask >> MotionEvent.ACTION_POINTER_ID_SHIFT);

                    if (activity.primaryPointer == pointerIndex) {
                    	activity.primaryPointer = -1;
                    	activity.view.renderer.onPrimaryTouchUp(event.getX(pointerIndex),event.getY(pointerIndex));
                    }
                    else {
                    	activity.view.renderer.onSecondaryTouchUp(event.getX(pointerIndex),event.getY(pointerIndex));
                    }
            	}
            	break;
        }
		
		// Returning true consumes every event, so the later move and up events of each gesture
		// keep coming to this listener.
		return true;
	}

}
