// Stand-in for the DownloaderServiceMarshaller class of the APK-expansion downloader library,
// written for this project.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class DownloaderServiceMarshaller
{
	/** Message to the service; its replyTo is the client's messenger. */
	public static final int MSG_REQUEST_CLIENT_UPDATE = 1;

	private static final String LOG_TAG = "DownloaderServiceMarshaller";

	public static IDownloaderService CreateProxy(final Messenger serviceMessenger)
	{
		return new IDownloaderService()
		{
			@Override
			public void onClientUpdated(Messenger clientMessenger)
			{
				Message msg = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
				msg.replyTo = clientMessenger;
				try
				{
					serviceMessenger.send(msg);
				}
				catch (RemoteException e)
				{
					Log.w(LOG_TAG, "Service unreachable", e);
				}
			}
		};
	}
}
