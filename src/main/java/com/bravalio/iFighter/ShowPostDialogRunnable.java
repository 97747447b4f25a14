/*
 * Runnable that either shows a plain notice dialog or shares a story through FacebookHelper.share,
 * depending on the Android API level. It reads all text from string resources.
 */
package com.bravalio.iFighter;

import android.app.AlertDialog;
import android.os.Build;

final class ShowPostDialogRunnable implements Runnable
{	
	@Override
	public void run() 
	{
    	// Below API level 11 it shows only a notice dialog whose OK button cancels it; nothing is
    	// shared.
    	if (Build.VERSION.SDK_INT < 11)
    	{
    		AlertDialog.Builder builder = new AlertDialog.Builder(JNIManager.mainActivity);
    		builder.setMessage(JNIManager.mainActivity.getResources().getString(R.string.image_saved)).setTitle(JNIManager.mainActivity.getResources().getString(R.string.facebook_loginWithAccount_title)).setCancelable(false).setPositiveButton("OK", new CancelClickListener(this));
    		AlertDialog alert = builder.create();
    		alert.show();
    	}
    	else
    	{
    		// Strings come from JNIManager.mainActivity's resources, so that field must be set
    		// before run.
    		String description = JNIManager.mainActivity.getResources().getString(R.string.g_description_1);
    		
    		String name = JNIManager.mainActivity.getResources().getString(R.string.g_name);
    		String caption = JNIManager.mainActivity.getResources().getString(R.string.g_caption_1);
    		String link = JNIManager.mainActivity.getResources().getString(R.string.g_link);
    		String picture = JNIManager.mainActivity.getResources().getString(R.string.g_picture);
    		FacebookHelper.share(name, caption, description, link, picture);
    	}
	}
}
