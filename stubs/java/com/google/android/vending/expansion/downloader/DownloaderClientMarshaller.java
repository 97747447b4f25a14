// Stand-in for the DownloaderClientMarshaller class of the APK-expansion downloader library,
// written for this project.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Unlike the downloader library, both start methods ignore the notification client and decide only
 * by whether a main .obb file is in the obb folder, so DOWNLOAD_REQUIRED is never returned.
 */
public class DownloaderClientMarshaller
{
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;
	public static final int DOWNLOAD_REQUIRED = 2;

	/** Message to the client: the state in arg1. Nothing is downloaded, so no progress is sent. */
	public static final int MSG_ON_DOWNLOAD_STATE_CHANGED = 10;

	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws PackageManager.NameNotFoundException
	{
		return startIfRequired(context, new Intent(context, serviceClass));
	}

	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
			Class<?> serviceClass) throws PackageManager.NameNotFoundException
	{
		return startIfRequired(context, new Intent(context, serviceClass));
	}

	private static int startIfRequired(Context context, Intent service)
			throws PackageManager.NameNotFoundException
	{
		// Throws NameNotFoundException when the package is unknown.
		context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		if (hasMainExpansionFile(context))
		{
			return NO_DOWNLOAD_REQUIRED;
		}
		context.startService(service);
		return LVL_CHECK_REQUIRED;
	}

	private static boolean hasMainExpansionFile(Context context)
	{
		String[] names = new File(Helpers.getSaveFilePath(context)).list();
		// Any version number matches and the file's size is not checked, whereas the library
		// compares against the expansion files it has recorded.
		String mainFile = "main\\.\\d+\\." + Pattern.quote(context.getPackageName()) + "\\.obb";
		for (String name : (names == null) ? new String[0] : names)
		{
			if (name.matches(mainFile))
			{
				return true;
			}
		}
		return false;
	}

	public static IStub CreateStub(IDownloaderClient client, Class<?> serviceClass)
	{
		return new Stub(client, serviceClass);
	}

	private static class Stub implements IStub
	{
		private final IDownloaderClient mClient;
		private final Class<?> mServiceClass;
		private boolean mBound;
		private final Messenger mMessenger;

		private final ServiceConnection mConnection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder)
			{
				if (binder != null)
				{
					mClient.onServiceConnected(new Messenger(binder));
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
			}
		};

		Stub(IDownloaderClient client, Class<?> serviceClass)
		{
			mClient = client;
			mServiceClass = serviceClass;
			mMessenger = new Messenger(new Handler(Looper.getMainLooper())
			{
				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what == MSG_ON_DOWNLOAD_STATE_CHANGED)
					{
						mClient.onDownloadStateChanged(msg.arg1);
					}
				}
			});
		}

		@Override
		public void connect(Context c)
		{
			if (!mBound)
			{
				mBound = c.bindService(new Intent(c, mServiceClass), mConnection,
						Context.BIND_AUTO_CREATE);
			}
		}

		@Override
		public void disconnect(Context c)
		{
			if (mBound)
			{
				c.unbindService(mConnection);
				mBound = false;
			}
		}

		@Override
		public Messenger getMessenger()
		{
			return mMessenger;
		}
	}
}
