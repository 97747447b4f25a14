// Stand-in for the Helpers class of the APK-expansion downloader library,
// written for this project.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class Helpers
{
	/** The package's obb folder: external storage + /Android/obb/ + package name. */
	public static String getSaveFilePath(Context c)
	{
		return Environment.getExternalStorageDirectory().toString() + "/Android/obb/"
				+ c.getPackageName();
	}

	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode)
	{
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	public static boolean doesFileExist(Context c, String fileName, long fileSize,
			boolean deleteFileOnMismatch)
	{
		File file = new File(getSaveFilePath(c), fileName);
		if (file.isFile())
		{
			if (file.length() == fileSize)
			{
				return true;
			}
			if (deleteFileOnMismatch)
			{
				file.delete();
			}
		}
		return false;
	}

	public static String getDownloadProgressString(long overallProgress, long overallTotal)
	{
		return String.format(Locale.US, "%.2fMB / %.2fMB", overallProgress / 1048576f,
				overallTotal / 1048576f);
	}

	public static int getDownloaderStringResourceIDFromState(int state)
	{
		switch (state)
		{
		case IDownloaderClient.STATE_IDLE:
			return R.string.state_idle;
		case IDownloaderClient.STATE_FETCHING_URL:
			return R.string.state_fetching_url;
		case IDownloaderClient.STATE_CONNECTING:
			return R.string.state_connecting;
		case IDownloaderClient.STATE_DOWNLOADING:
			return R.string.state_downloading;
		case IDownloaderClient.STATE_COMPLETED:
			return R.string.state_completed;
		case IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE:
			return R.string.state_paused_network_unavailable;
		case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
			return R.string.state_paused_by_request;
		case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
			return R.string.state_paused_wifi_disabled_need_cellular_permission;
		case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
			return R.string.state_paused_need_cellular_permission;
		case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED:
			return R.string.state_paused_wifi_disabled;
		case IDownloaderClient.STATE_PAUSED_NEED_WIFI:
			return R.string.state_paused_need_wifi;
		case IDownloaderClient.STATE_PAUSED_ROAMING:
			return R.string.state_paused_roaming;
		case IDownloaderClient.STATE_PAUSED_NETWORK_SETUP_FAILURE:
			return R.string.state_paused_network_setup_failure;
		case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
			return R.string.state_paused_sdcard_unavailable;
		case IDownloaderClient.STATE_FAILED_UNLICENSED:
			return R.string.state_failed_unlicensed;
		case IDownloaderClient.STATE_FAILED_FETCHING_URL:
			return R.string.state_failed_fetching_url;
		case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
			return R.string.state_failed_sdcard_full;
		// The library gives STATE_FAILED_CANCELED and STATE_FAILED their own strings; this stub
		// does not define them, so those values land here as state_unknown.
		default:
			return R.string.state_unknown;
		}
	}
}
