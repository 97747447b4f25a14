/*
 * Passes accelerometer readings to the renderer with the x and y axes turned to match the display
 * rotation, so a given tilt moves the game the same way however the screen is turned. The renderer
 * gets one call per sensor event.
 */
package com.bravalio.iFighter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class AccelerometerListener implements SensorEventListener {
    
    AccelerometerListener(iFighter act) {
        super();
        activity = act;
    }

    private iFighter activity;
    

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void onSensorChanged(SensorEvent event) {
        // Locks on this listener so that, if callbacks ever overlap, each reading is read and
        // forwarded as a whole.
        synchronized (this) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            
            // Remap the axes to match the current display rotation
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();  
            // Rotation values 0 to 3 are the Surface.ROTATION_* steps of 0, 90, 180 and 270
            // degrees, and any other value forwards nothing. For example, at rotation 1 a reading
            // of (2, 5, 9) reaches the renderer as (-5, 2, 9).
            if (rotation == 0) {
                activity.view.renderer.onAccelerometer(x,y,z); 
            } 
            else if (rotation == 1) { 
                activity.view.renderer.onAccelerometer(-y,x,z);
            } 
            else if (rotation == 2) { 
                activity.view.renderer.onAccelerometer(-x,-y,z);
            } 
            else if (rotation == 3) { 
                activity.view.renderer.onAccelerometer(y,-x,z);
            } 
        }
    }
}
