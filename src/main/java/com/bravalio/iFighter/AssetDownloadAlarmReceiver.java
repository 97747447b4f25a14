package com.bravalio.iFighter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class AssetDownloadAlarmReceiver extends BroadcastReceiver {

	// this can get called by the system. All we do is, using
	// DownloaderClientMarshaller,
	// send the context and intent to the downloader service (for this package,
	// for this application).
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The downloader service's alarm lands here; the marshaller starts
            // GoogleDownloaderService only if expansion files still need fetching.
            DownloaderClientMarshaller.startDownloadServiceIfRequired(
                    context, intent, GoogleDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is only logged, and nothing is rescheduled here.
            e.printStackTrace();
        }
    }

}
