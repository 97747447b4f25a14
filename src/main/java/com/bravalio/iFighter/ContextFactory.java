/*
 * Creates and destroys EGL contexts for a GLSurfaceView. The context asks for client version 1 and
 * shares no objects with another context. EGL errors are checked through
 * BravaLioJNIView.checkEglError both before and after creation.
 */
package com.bravalio.iFighter;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class ContextFactory implements GLSurfaceView.EGLContextFactory
{
    private static int contextClientVersion = 0x3098; // EGL_CONTEXT_CLIENT_VERSION;

    @Override
    public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)
    {
        Log.w(BravaLioJNIView.LOG_TAG, "creating OpenGL ES 1.0 context");
        BravaLioJNIView.checkEglError("Before eglCreateContext", egl);
        
        // One key and value pair requesting client version 1, closed by EGL_NONE; EGL_NO_CONTEXT
        // means no objects are shared.
        int[] contextAttribs = new int[] { contextClientVersion, 1, EGL10.EGL_NONE };
        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);
        
        BravaLioJNIView.checkEglError("After eglCreateContext", egl);
        
        return context;
    }
    
    @Override
    public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
    {
    	egl.eglDestroyContext(display, context);
    }
}
