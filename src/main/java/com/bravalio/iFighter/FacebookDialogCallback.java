/*
 * Receives Facebook share dialog results routed through FacebookHelper.onActivityResult. Success
 * tells native code the story was posted and logs it; an error is only logged.
 */
package com.bravalio.iFighter;

import android.os.Bundle;
import android.util.Log;

import com.bravalio.jni.BravalioJNI;
import com.facebook.widget.FacebookDialog;

final class FacebookDialogCallback implements FacebookDialog.Callback
{
	FacebookDialogCallback(FacebookHelper helper)
	{
		
	}
	
	@Override
	public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) 
	{
		BravalioJNI.systemFacebookPosted();
		Log.d("FacebookToolkit", "--------------Success!");
	}

	@Override
	public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) 
	{
		Log.d("FacebookToolkit", String.format("Error: %s", error.toString()));
	}
}
