/*
 * Reads a version number and file size from an XML index in the app's assets, describes the
 * expected main expansion file with them, and asks the expansion downloader to start its service
 * if that file is needed. If no download is required, the activity returns RESULT_READY to its
 * caller and finishes without building a screen. Otherwise it creates a client stub and the
 * download screen, connects the stub in onResume and disconnects it in onStop. Once the service
 * connects, state and progress callbacks drive the status text, progress bar and buttons until
 * completion returns RESULT_READY or a stopped state lets the user leave with RESULT_NOT_READY.
 */
package com.bravalio.iFighter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Activity that downloads the expansion asset and reports the result to its
 * caller.
 *
 */
public class GoogleDownloader extends Activity implements IDownloaderClient {

	/**
	 * Result codes handed to setResult together with the intent that started this activity, so the
	 * caller can tell a usable asset from an abandoned download.
	 */
	private static final int RESULT_READY = 2;
	private static final int RESULT_NOT_READY = 3;
	final String asset_XML_index = "index.xml";
	
	private TextView infoText;
	private TextView statusText;
	private ProgressBar verifyProgressBar;
	private ProgressBar downloadProgressBar;
	private Button quitButton;
	private Button settingBttn;
	private Button downloadBttn;
	private Button playBttn;
	private Button confirmButton;
	/**
	 * Created only when a download is required; it stays null on the no-download path, which is
	 * why onResume and onStop test it before connecting or disconnecting.
	 */
	private IStub mDownloaderClientStub;
	/**
	 * Assigned in onServiceConnected; it is null until the service has bound.
	 */
	private IDownloaderService mRemoteService;

	private static final String LOG_TAG = "LVLDownloader";

	// add a private inner class to hold file sizes
	private static class XAPKFile {
		/**
		 * One expected expansion file: whether it is the main file, the version used to build its
		 * file name, and the byte size it must have.
		 */
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;
		
		XAPKFile(boolean isMain, int fileVersion, long fileSize) {
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}
	
	private boolean mCancelValidation;
	/**
	 * Both values are filled only by readXMLIndexFile; if parsing fails they keep their default of
	 * 0, and the expected file is then built from version 0 and size 0.
	 */
	private int versionFromXML;
	private long assetNonCRCFileSize;
	/**
	 * Starts at 0, so setState rewrites the status text only when a callback reports a different
	 * state.
	 */
	private int mState;
	private boolean mStatePaused;
	private AssetManager assetManager;
	private XAPKFile[] xAPKS;
	private Document xmlDoc;
	private Intent callerIntent;
	Intent notifierIntent;
	PendingIntent pendingIntent;
	private AdView mAdView = null;
	private AdRequest request = null;
	/**
	 * Set by onDownloadStateChanged; when true, the confirm button and the back key end the
	 * activity with RESULT_NOT_READY instead of sending the user to the home screen.
	 */
	boolean isStoppedState = false;

	/**
	 * Go through each of the APK Expansion files defined in the structure above
	 * and determine if the files are present and match the required size. Free
	 * applications should definitely consider doing this, as this allows the
	 * application to be launched for the first time without having a network
	 * connection present. Paid applications that use LVL should probably do at
	 * least one LVL check that requires the network to be present, so this is
	 * not as necessary.
	 * 
	 * @return true if they are present.
	 */
	boolean expansionFilesDelivered() {
		// Returns false at the first file whose name, built from main flag and version, is absent
		// or has another size; an empty array yields true.
		for (XAPKFile xf : xAPKS) {
			String fileName = Helpers.getExpansionAPKFileName(this, xf.mIsMain,
					xf.mFileVersion);
			if (!Helpers.doesFileExist(this, fileName, xf.mFileSize, false))
				return false;
		}
		return true;
	}

	
	/**
	 * Function to read asset files
	 */
	private void readXMLIndexFile() {
		try {
			assetManager = getAssets();
			// The index is parsed before the asset listing is checked, so a missing index.xml
			// throws here and is handled by the catch below.
			InputStream idxFile = assetManager.open(asset_XML_index);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			xmlDoc = db.parse(idxFile);
			idxFile.close();
			// Lists the root asset folder; values are read only if index.xml appears there,
			// otherwise the method returns with the fields unchanged.
			String[] fileList = assetManager.list("");
			for (String s : fileList) {
				if (s.equals(asset_XML_index)){
					// Normalizing merges adjacent text nodes, so the first child of the size
					// element holds the whole number text.
					xmlDoc.getDocumentElement().normalize();
					Element versionEle = xmlDoc.getDocumentElement();
					// The version is an attribute of the root element, the size is the text of its
					// first Non_CRC_binary_file_size child; for version="5" and text 1234 the
					// fields become 5 and 1234. A missing attribute or element throws and is
					// caught below.
					Attr attr = versionEle.getAttributeNode("version");
					versionFromXML = Integer.parseInt(attr.getValue());
					Element nonCRCFileSizeEle = (Element)versionEle.getElementsByTagName("Non_CRC_binary_file_size").item(0);
					String nonCRCFileSizeStr = nonCRCFileSizeEle.getChildNodes().item(0).getNodeValue();
					assetNonCRCFileSize = Long.parseLong(nonCRCFileSizeStr);
					return ;
				}
			}
		} catch (Exception e) {
			// Any failure here, whether I/O, XML or number parsing, is only printed; onCreate then
			// carries on with whatever values the fields hold.
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Sets up the download screen.
	 */
	private void initUI() {
		// Called only when a download is required, so the layout exists only on that path.
		setContentView(R.layout.main);

		verifyProgressBar = (ProgressBar) findViewById(R.id.verifyProgressBar);
		verifyProgressBar.setVisibility(View.INVISIBLE);

		downloadProgressBar = (ProgressBar) findViewById(R.id.downloadProgressBar);
		downloadProgressBar.setVisibility(View.VISIBLE);

		confirmButton = (Button) findViewById(R.id.confirmButton);
		confirmButton.setVisibility(View.INVISIBLE);
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same behaviour as onBackPressed: a stopped download ends the activity with
				// RESULT_NOT_READY, otherwise the activity stays alive behind the home screen.
				if(isStoppedState==true){
					CharSequence text = "Downloading process is stopped, please try again later.";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(GoogleDownloader.this, text, duration);
					toast.show();
					setResult(RESULT_NOT_READY, callerIntent);
					finish();					
				}
				else{
					CharSequence text = "Downloading process is switched to background.";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(GoogleDownloader.this, text, duration);
					toast.show();
					// Going to the home screen instead of finishing keeps this activity and its
					// stub connection until onStop.
					Intent backToHomeIntent = new Intent(Intent.ACTION_MAIN);
					backToHomeIntent.addCategory(Intent.CATEGORY_HOME);
					startActivity(backToHomeIntent);
				}
			}
		});
		
		downloadBttn = (Button) findViewById(R.id.downloadBttn);
		downloadBttn.setVisibility(View.INVISIBLE);

		quitButton = (Button) findViewById(R.id.quitBttn);
		quitButton.setVisibility(View.INVISIBLE);

		settingBttn = (Button) findViewById(R.id.settingBttn);
		settingBttn.setVisibility(View.INVISIBLE);
		
		settingBttn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button is made visible only for states where the network or cellular
				// permission pauses the download.
				GoogleDownloader.this
						.startActivity(new Intent(
								android.provider.Settings.ACTION_WIFI_SETTINGS));
			}
		});
		
		playBttn = (Button) findViewById(R.id.playBttn);
		playBttn.setVisibility(View.INVISIBLE);

		infoText = (TextView) findViewById(R.id.infoText);
		infoText.setTextColor(Color.BLACK);
		statusText = (TextView) findViewById(R.id.statusText);
		statusText.setTextColor(Color.BLACK);
		
		// The ad view must exist in the layout; the request is stopped again in onDestroy.
		mAdView = (AdView) this.findViewById(R.id.adView);
		request = new AdRequest();
		mAdView.loadAd(request);

	}

	private void setState(int newState) {
		if (mState != newState) {
			mState = newState;
			// The downloader library maps each state to a string resource for the status line.
			statusText.setText(Helpers.getDownloaderStringResourceIDFromState(newState));
		}
	}


	/**
	 * Called when the activity is first create; we wouldn't create a layout in
	 * the case where we have the file and are moving to another activity
	 * without downloading.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before xAPKS is built, because the expected file takes its version and size
		// from the index.
		readXMLIndexFile();   

		xAPKS = new XAPKFile[] { new XAPKFile(true, versionFromXML,
				assetNonCRCFileSize) };
		callerIntent = getIntent();
		try {
			// The pending intent reopens this activity from the download notification;
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance on top instead of stacking
			// a new one.
			notifierIntent = new Intent(this, getClass());
			notifierIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			pendingIntent = PendingIntent.getActivity(
					this,
					0,
					notifierIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// Build an Intent to start this activity from the Notification

			// Request to start the download
			int startResult = DownloaderClientMarshaller
					.startDownloadServiceIfRequired(this, pendingIntent,
							GoogleDownloaderService.class);

			// Any result other than NO_DOWNLOAD_REQUIRED means the service is fetching files, so
			// the stub and screen are needed to follow it.
			if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
				// The DownloaderService has started downloading the files,
				// show progress
				mDownloaderClientStub = DownloaderClientMarshaller
						.CreateStub(this, GoogleDownloaderService.class);
				initUI();
			} else {
				// the main file is delivered, launch the game or something
				// appropriate.
				setResult(RESULT_READY, callerIntent);
				finish();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On this path neither the screen nor a result is set and the activity is not
			// finished.
			Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Connecting binds to the service; onServiceConnected follows once it is bound.
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.connect(this);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.disconnect(this);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Set so any running validation can see the activity is being torn down.
		this.mCancelValidation = true;

		if (mAdView != null) {
			mAdView.stopLoading();
		}

		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		if(isStoppedState==true){
			CharSequence text = "Downloading process is stopped, please try again later.";
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(GoogleDownloader.this, text, duration);
			toast.show();
			setResult(RESULT_NOT_READY, callerIntent);
			finish();					
		}
		else{
			CharSequence text = "Downloading process is switched to background.";
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(GoogleDownloader.this, text, duration);
			toast.show();
			Intent backToHomeIntent = new Intent(Intent.ACTION_MAIN);
			backToHomeIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(backToHomeIntent);
		}
	}


	@Override
	public void onServiceConnected(Messenger m) {
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		// Registering the stub's messenger tells the service where to send the state and progress
		// callbacks below.
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}

	@Override
	public void onDownloadStateChanged(int newState) {
		// Updates the status text first; the switch then sets buttons, the stopped flag and
		// whether the bar is indeterminate.
		setState(newState);
		boolean indeterminate = false;
		switch (newState) {
		case IDownloaderClient.STATE_IDLE:
			// STATE_IDLE means the service is listening, so it's
			// safe to start making remote service calls.
			if (settingBttn.getVisibility() == View.VISIBLE)
				settingBttn.setVisibility(View.INVISIBLE);
			if (confirmButton.getVisibility() == View.VISIBLE)
				confirmButton.setVisibility(View.INVISIBLE);
			indeterminate = true;
			isStoppedState = false;
			break;
		case IDownloaderClient.STATE_FETCHING_URL:
		case IDownloaderClient.STATE_CONNECTING:
			if (settingBttn.getVisibility() == View.VISIBLE)
				settingBttn.setVisibility(View.INVISIBLE);
			if (confirmButton.getVisibility() == View.VISIBLE)
				confirmButton.setVisibility(View.INVISIBLE);
			indeterminate = true;
			isStoppedState = false;
			break;
		case IDownloaderClient.STATE_DOWNLOADING:
			indeterminate = false;
			if (settingBttn.getVisibility() == View.VISIBLE)
				settingBttn.setVisibility(View.INVISIBLE);
			isStoppedState = false;
			if (confirmButton.getVisibility() == View.VISIBLE)
				confirmButton.setVisibility(View.INVISIBLE);
			break;

		// Completion hands RESULT_READY back to the caller and closes the download screen.
		case IDownloaderClient.STATE_COMPLETED:
			// After successful downloading, ifighter should run immediately
			{
				CharSequence text = "Downloading asset for iFighter1945 is completed.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(GoogleDownloader.this, text, duration);
				toast.show();
				setResult(RESULT_READY, callerIntent);
				finish();
			}
			break;

		case IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE:
			if (settingBttn.getVisibility() == View.INVISIBLE)
				settingBttn.setVisibility(View.VISIBLE);
			indeterminate = true;
			isStoppedState = false;
			break;

		case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
		case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED:
		case IDownloaderClient.STATE_PAUSED_NEED_WIFI:
			indeterminate = true;
			isStoppedState = false;
			break;

		case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
		case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
			if (settingBttn.getVisibility() == View.INVISIBLE)
				settingBttn.setVisibility(View.VISIBLE);
			indeterminate = true;
			isStoppedState = false;
			break;

		case IDownloaderClient.STATE_PAUSED_ROAMING:
			indeterminate = true;
			isStoppedState = false;
			break;

		// These failures leave the download stopped: the confirm button appears labelled Exit and
		// the bar shows real progress.
		case IDownloaderClient.STATE_PAUSED_NETWORK_SETUP_FAILURE:
		case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
		case IDownloaderClient.STATE_FAILED_UNLICENSED:
		case IDownloaderClient.STATE_FAILED_FETCHING_URL:
		case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
			indeterminate = false;
			isStoppedState = true;
			if (confirmButton.getVisibility() == View.INVISIBLE) {
				confirmButton.setVisibility(View.VISIBLE);
				confirmButton.setText("Exit");
			}
			break;

		// Any state not listed is treated as stopped.
		default:
			indeterminate = true;
			isStoppedState = true;
			break;
		}		

		downloadProgressBar.setIndeterminate(indeterminate);
	}

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		// Shifting by 8 divides the byte counts by 256 so they fit the int range of ProgressBar;
		// 600,000,000 total and 300,000,000 done give a max of 2,343,750 and progress of
		// 1,171,875, half the bar.
		downloadProgressBar.setMax((int) (progress.mOverallTotal >> 8));
		downloadProgressBar.setProgress((int) (progress.mOverallProgress >> 8));
		// The library formats done and total bytes into a readable progress string under the
		// heading line.
		infoText.setText("Downloading Asset from Google Play...... " + "\n" + Helpers.getDownloadProgressString(progress.mOverallProgress,progress.mOverallTotal));
	}
}
