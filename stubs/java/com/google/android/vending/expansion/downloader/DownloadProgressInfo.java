// Stand-in for the DownloadProgressInfo class of the APK-expansion downloader library,
// written for this project.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo
{
	public long mOverallTotal;
	public long mOverallProgress;

	public DownloadProgressInfo(long overallTotal, long overallProgress)
	{
		mOverallTotal = overallTotal;
		mOverallProgress = overallProgress;
	}
}
