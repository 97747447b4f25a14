/*
 * Picks an EGL configuration for a GLSurfaceView in two passes. chooseConfig first asks EGL for
 * every configuration that meets configSpec, which sets a minimum of 4 bits for each color channel
 * plus the renderable-type bit. findMatchingConfig then walks that list and returns the first
 * entry whose depth and stencil are at least the sizes given to the constructor and whose red,
 * green, blue and alpha equal them exactly. attribValue is one scratch buffer reused by every
 * attribute query, so an instance should not be used from two threads at once.
 */
package com.bravalio.iFighter;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/* Chooses an EGL configuration. Bits for red, green, blue, alpha, depth and stencil are all specified.
 */
final class ConfigChooser implements GLSurfaceView.EGLConfigChooser
{
    /**
     * Read once while configSpec is built, because static initializers run in order, so changing
     * it later does not alter configSpec; 1 is the EGL_OPENGL_ES_BIT mask.
     */
    private static int glesVersionBit = 1;
    
	/**
	 * Attribute and value pairs closed by EGL_NONE; EGL treats these sizes as minimums, so the
	 * returned list can hold configurations with more bits, and findMatchingConfig filters them.
	 */
	private static int[] configSpec = new int[]
	{
		EGL10.EGL_RED_SIZE, 4,
        EGL10.EGL_GREEN_SIZE, 4,
        EGL10.EGL_BLUE_SIZE, 4,
        EGL10.EGL_ALPHA_SIZE, 4,
        EGL10.EGL_RENDERABLE_TYPE, glesVersionBit,
        EGL10.EGL_NONE
    };

    /**
     * One-element out-parameter for eglGetConfigAttrib, overwritten by each query.
     */
    private int[] attribValue = new int[1];
    
    private int redSize;
    private int greenSize;
    private int blueSize;
    private int alphaSize;
    private int depthSize;
    private int stencilSize;
    
    /**
     * Reads one attribute through attribValue; a failed query yields 0.
     */
    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue)
    {
    	if (egl.eglGetConfigAttrib(display, config, attribute, attribValue))
        {
            return attribValue[0];
        }
        
    	return 0;
    }
    
    /**
     * Returns the first match in EGL's order, or null when none matches, for example when 8/8/8/8
     * is requested but the list only holds 5/6/5/0. Depth and stencil are checked first, so color
     * sizes are queried only for candidates that pass.
     */
    private EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs)
    {
    	EGLConfig config;
        int i;
        int d;
        int s;
        int r;
        int g;
        int b;
        int a;

        for (i = 0, config = null; i < configs.length; ++i)
        {
            config = configs[i];
            
            d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
            s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
            
            // Depth and stencil may exceed the request: asking for depth 16 accepts 24. Color must
            // be equal: asking for red 5 rejects red 8.
            if ((d >= depthSize) && (s >= stencilSize))
            {
                r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                
                if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize))
                {
                    return config;
                }
            }
        }
        
        return null;
    }
    
    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
    {
        int[] numConfigs = new int[1];
        
        // With a null array this call only stores the number of matches in numConfigs.
        egl.eglChooseConfig(display, configSpec, null, 0, numConfigs);
        
        int configCount = numConfigs[0];
        
        // Throws when not even the minimum spec is met.
        if (configCount <= 0)
        {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        
        EGLConfig[] configs = new EGLConfig[configCount];
        
        // Second call fills an array sized from the first.
        egl.eglChooseConfig(display, configSpec, configs, configCount, numConfigs);
        
        // Can return null when no candidate passes the exact color match.
        return findMatchingConfig(egl, display, configs);
    }

	
	/**
	 * Sizes used by findMatchingConfig, for example (5, 6, 5, 0, 16, 0).
	 */
	public ConfigChooser(int r, int g, int b, int a, int depth, int stencil)
	{
		redSize = r;
        greenSize = g;
        blueSize = b;
        alphaSize = a;
        depthSize = depth;
        stencilSize = stencil;
	}
}
