// Stand-in for the IDownloaderService interface of the APK-expansion downloader library,
// written for this project.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService
{
	void onClientUpdated(Messenger clientMessenger);
}
