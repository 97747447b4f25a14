package com.bravalio.iFighter;

/**
 * Package-private, so only code in com.bravalio.iFighter can use these states.
 */
enum DownloaderState {
	ON_CREATE,
	VERIFY_NON_CRC_FILE,
	DOWNLOAD,
	ASK_FOR_WIFI,
	VERIFY_CRC_FILE,
	ASSET_READY,
	ON_EXIT,
	FATAL_ERROR,
}
