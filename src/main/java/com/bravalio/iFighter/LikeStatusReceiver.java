/*
 * Receives the Facebook SDK's like-update broadcasts registered by FacebookHelper.onCreate. It
 * checks the activity's LikeView controller and tells native code when the object is liked.
 */
package com.bravalio.iFighter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravalio.jni.BravalioJNI;
import com.facebook.internal.LikeActionController;
import com.facebook.widget.LikeView;

final class LikeStatusReceiver extends BroadcastReceiver 
{
	private FacebookHelper helper = null;
	
	LikeStatusReceiver(FacebookHelper helper)
	{
		this.helper = helper;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
	    if ("com.facebook.sdk.LikeActionController.UPDATED".equals(intent.getAction()))
	    {
	    	LikeView likeView = helper.activity.getLikeView();
	    	if (likeView != null)
	    	{
		        LikeActionController controller = likeView.getLikeActionController();
		        // Each matching broadcast while the object is liked calls systemFacebookLiked
		        // again; an unliked state sends nothing.
		        if ((controller != null) && (controller.isObjectLiked()))
		        {
		            BravalioJNI.systemFacebookLiked();
		        }
	    	}
	    }
	}
}
