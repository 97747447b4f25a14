// Stand-in for the Facebook SDK class Request, written for this project (sign-in can't be had here).
// There is no network: a request completes with no user and an empty Response.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request
{
	public interface GraphUserCallback
	{
		void onCompleted(GraphUser user, Response response);
	}

	private final GraphUserCallback callback;

	private Request(GraphUserCallback callback)
	{
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback)
	{
		return new Request(callback);
	}

	public void executeAsync()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (callback != null)
				{
					callback.onCompleted(null, new Response());
				}
			}
		});
	}
}
