package com.bravalio.iFighter;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;

/**
 * The game's GL view: an OpenGL ES 1.x surface with an RGBA8888 config and a 16-bit depth
 * buffer, rendered by GameRenderer, which also receives the view's input.
 */
final class BravaLioJNIView extends GLSurfaceView
{
	static final String LOG_TAG = "BravaLioJNIView";

	/**
	 * Set by GameRenderer when the strip below the 2:3 game view is tall enough for a banner.
	 */
	static int adAreaHeight = 0;
	static boolean adAreaAvailable = false;

	final InputEvents inputEvents = new InputEvents(this);
	final GameRenderer renderer = new GameRenderer(inputEvents);

	BravaLioJNIView(Context context, float scale)
	{
		super(context);

		setEGLContextFactory(new ContextFactory());
		// ConfigChooser asks for at least 4 bits of alpha and then wants RGBA equal exactly.
		setEGLConfigChooser(new ConfigChooser(8, 8, 8, 8, 16, 0));
		setRenderer(renderer);
	}

	/**
	 * Logs every pending EGL error.
	 */
	static void checkEglError(String prompt, EGL10 egl)
	{
		int error;

		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS)
		{
			Log.e(LOG_TAG, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	final void destroy()
	{
		renderer.destroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		renderer.pause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		renderer.resume();
	}
}
