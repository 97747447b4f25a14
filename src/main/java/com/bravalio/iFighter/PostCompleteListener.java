/*
 * Reports the result of the feed dialog opened by FacebookHelper.performPendingAction. It shows a
 * toast for success, cancellation or error, and tells native code only about a successful post.
 */
package com.bravalio.iFighter;

import android.os.Bundle;
import android.widget.Toast;

import com.bravalio.jni.BravalioJNI;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

final class PostCompleteListener implements WebDialog.OnCompleteListener
{
	private FacebookHelper helper = null;
			
	PostCompleteListener(FacebookHelper helper)
	{
		this.helper = helper;
	}
	
	@Override
	public void onComplete(Bundle values, FacebookException error) 
	{
		if (error == null) 
		{
			final String postId = values.getString("post_id");
			// A null error without post_id is treated as a cancelled post, so native code is not
			// notified.
			if (postId != null) 
			{
				Toast.makeText(helper.activity, "Posted story, id: " + postId, Toast.LENGTH_SHORT).show();
				BravalioJNI.systemFacebookPosted();
			}
			else
			{
				Toast.makeText(helper.activity.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
			}
		}
		else if (error instanceof FacebookOperationCanceledException) 
		{
			Toast.makeText(helper.activity.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(helper.activity.getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
		}
	}
}
