// Stand-in for the DownloaderService class of the APK-expansion downloader library,
// written for this project. Licensing with Google Play can't be had here, so the
// licence check always refuses and nothing is ever downloaded.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service
{
	private static final String LOG_TAG = "DownloaderService";

	private int mState = IDownloaderClient.STATE_IDLE;
	private Messenger mClientMessenger;

	private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE)
			{
				mClientMessenger = msg.replyTo;
				sendStateToClient();
			}
		}
	});

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	@Override
	public void onCreate()
	{
		super.onCreate();
		if (!checkLicence())
		{
			mState = IDownloaderClient.STATE_FAILED_UNLICENSED;
		}
	}

	/** Stand-in licence check: there is no Play licensing here, so it always refuses. */
	private boolean checkLicence()
	{
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return mServiceMessenger.getBinder();
	}

	private void sendStateToClient()
	{
		if (mClientMessenger == null)
		{
			return;
		}
		Message msg = Message.obtain(null, DownloaderClientMarshaller.MSG_ON_DOWNLOAD_STATE_CHANGED,
				mState, 0);
		try
		{
			mClientMessenger.send(msg);
		}
		catch (RemoteException e)
		{
			Log.w(LOG_TAG, "Client unreachable", e);
		}
	}
}
