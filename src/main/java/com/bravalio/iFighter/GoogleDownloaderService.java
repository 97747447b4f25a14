package com.bravalio.iFighter;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class GoogleDownloaderService extends DownloaderService {

	// You must use the public key belonging to your publisher account
	public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	// You should also modify this salt
	public static final byte[] SALT = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };

	/**
	 * The base service uses the key to check license responses and the salt when storing license
	 * data.
	 */
	@Override
    public String getPublicKey() {
            return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
            return SALT;
    }

    /**
     * The service's retry alarm is sent to this receiver.
     */
    @Override
    public String getAlarmReceiverClassName() {
            return AssetDownloadAlarmReceiver.class.getName();
    }
}
