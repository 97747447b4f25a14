// Stand-in for the Facebook SDK class WebDialog, written for this project (sign-in can't be had here).
// A plain alert shows the post; since nothing can be posted, closing it always reports a cancel.
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends AlertDialog
{
	public interface OnCompleteListener
	{
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder
	{
		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener = null;

		public FeedDialogBuilder(Context context, Session session, Bundle params)
		{
			this.context = context;
			this.params = params;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener)
		{
			this.listener = listener;
			return this;
		}

		public WebDialog build()
		{
			return new WebDialog(context, params, listener);
		}
	}

	private final OnCompleteListener listener;
	private boolean completed = false;

	private WebDialog(Context context, Bundle params, OnCompleteListener listener)
	{
		super(context);
		this.listener = listener;

		StringBuilder message = new StringBuilder();
		for (String key : new String[] { "caption", "description", "link", "picture" })
		{
			String value = params.getString(key);
			if (value != null)
			{
				if (message.length() > 0)
				{
					message.append('\n');
				}
				message.append(value);
			}
		}

		setTitle(params.getString("name"));
		setMessage(message.toString());
		setButton(BUTTON_NEGATIVE, "Close", (DialogInterface.OnClickListener) null);
	}

	// The button, cancel and dismiss all end here.
	@Override
	public void dismiss()
	{
		super.dismiss();
		if (!completed)
		{
			completed = true;
			if (listener != null)
			{
				listener.onComplete(new Bundle(), new FacebookOperationCanceledException());
			}
		}
	}
}
