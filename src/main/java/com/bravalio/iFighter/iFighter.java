/*
 * Main activity of the game. onCreate shows ads and deletes OBB files and extracted asset
 * archives. initBravaLio then passes the APK and data paths to the native layer. Next it builds a
 * RelativeLayout holding the GL view and, when the native side reports it is not paused, a banner
 * at the bottom. Touch, accelerometer, analytics, billing and the Facebook helper are set up last.
 * Later callbacks work in pairs. The sensor listener is registered in onResume and removed in
 * onPause and onDestroy. Audio, the message loop and the purchase observer start in onStart and
 * stop in onStop. state is set to 10 when the activity starts or resumes and to 20 when it pauses
 * or stops.
 */
package com.bravalio.iFighter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bravalio.UserImport.EFUImBannerView;
import com.bravalio.jni.BravalioJNI;
import com.facebook.widget.LikeView;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AddActivity;
import com.google.ads.InterstitialAd;
import com.google.android.gms.ads.b_2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.fmod.FMODAudioDevice;

public class iFighter extends Activity implements AdListener
{
	/**
	 * Tag for the interstitial log lines in showme.
	 */
	private static final String LOG_TAG = "Interstitial";
	
	private AddActivity adManager;
	
	/**
	 * Takes the AddActivity singleton, hides the status bar, sets the app id and then sends the
	 * same request five times.
	 */
	private void banner()
	{ 
	
		adManager=AddActivity.getInstance(this);
        adManager.isStatusBarVisible(false);   										//设置不显示状态栏
        adManager.setappId("YOUR_APP_ID");
        adManager.sendRequest(5);
        adManager.sendRequest(5);
        adManager.sendRequest(5);
        adManager.sendRequest(5);
        adManager.sendRequest(5);

	}
	
	private InterstitialAd interstitialAd;
	
	/**
	 * Builds a new InterstitialAd on every call, replacing the previous one, with this activity as
	 * listener, so onReceiveAd shows the ad once it loads.
	 */
	public void showme()
	{

         // 创建插页式广告.
		 
		interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(this); 
		
         AdRequest adRequest = new AdRequest();
         
         // 调用loadAd方法准备在此插页式广告中显示。
         interstitialAd.loadAd(adRequest);
         
         // Checked right after loadAd, so it only logs the state at that moment; showing happens
         // in onReceiveAd.
         if (interstitialAd.isReady())
         { Log.d(LOG_TAG, "ready"); }

         else
         { Log.d(LOG_TAG, "not ready"); }
  
	}

	@Override
	public void onReceiveAd(Ad ad) {

         // Reference check, so only the current interstitial is shown; an ad from an earlier
         // showme call that arrives late is ignored.
         if (ad == interstitialAd) {
         interstitialAd.show();
         }
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {      
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	private static boolean ready = false;

	private RelativeLayout rootLayout;
	/**
	 * Static, so it outlives a single activity instance; it is created only on SDK 11 and above,
	 * which is why each forwarding call checks for null.
	 */
	private static FacebookHelper lifecycleHelper = null;
	private LikeView likeView = null;

	private static String localeTag;
	private static String exitMessage;
	private static String localizedAnswer;

	/**
	 * With '/' as separator this is "/Android/obb/"; clearObbFiles puts the external storage root
	 * in front and the package name after it.
	 */
	private static String obbDirSuffix = File.separator + "Android" + File.separator + "obb" + File.separator;

	/**
	 * Loads the native fmodex library when the class is first initialized, before any instance
	 * builds its audioDevice.
	 */
	static
	{
		System.loadLibrary("fmodex");
	}

	static boolean initialized = false;
	private FMODAudioDevice audioDevice = new FMODAudioDevice();

	BravaLioJNIView view;

	boolean sceneLoaded = false;

	int bannerHeight = 0;
	int bannerState = 2;
	int bannerTopMargin = 0;
	int bannerPadding = 0;

	static Context appContext;

	private int offsetX;
	private int offsetY;

	private SensorManager sensorManager = null;
	private Sensor accelerometer;
	
	
	private boolean hasSensor = false;
	private SensorEventListener sensorListener = null;

	static int orientation = -1;

	// The primary pointer of GameTouchListener; -1 while none is down.
	int primaryPointer = -1;

	public final LikeView getLikeView()
	{
		return likeView;
	}

	public final void openUrl(String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}
	
	/**
	 * The opened activity is left out of history once the user leaves it, and it is cleared from
	 * the task when the task is reset.
	 */
	public final void openUrlNoHistory(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (lifecycleHelper != null) {
			lifecycleHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * super is not called, so Back does not finish the activity; the press is only recorded in
	 * inputEvents for the game to read.
	 */
	@Override
	public void onBackPressed()
	{
        view.inputEvents.onBack(0);
	}

	
	EFUImBannerView banner = null;
	
	boolean timestampValid = false;
	boolean firstRun = true;
	int state = 0;
	boolean resumed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Toast.makeText(this, "资源分享，更多精彩访问 share.example", Toast.LENGTH_LONG).show();
		showme();
		banner();
		
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, which comes later in this method.
		if (Build.VERSION.SDK_INT >= 11)
		{
			// Turn on StrictMode
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().detectAll().permitNetwork().build());
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// Every launch deletes OBB files and previously extracted asset archives. initBravaLio
		// then points the asset package at the APK's sourceDir.
		clearObbFiles();
		
		String path = getFilesDir().toString() + "/BravaLio/iFighter/" + "assets.eab";
		File file = new File(path);
		
		// The result of delete is not checked, so a file that cannot be removed stays in place
		// without notice.
		if (file.exists())
			file.delete();
		
		path = getFilesDir().toString() + "/BravaLio/iFighter/" + "assets_CRC.eab";
		file = new File(path);
		
		if (file.exists())
			file.delete();

		// If getExternalFilesDir returns null, File treats the name as a relative path.
		file = new File(getExternalFilesDir(null), "assets.eab");

		if (file.exists())
		{
			file.delete();
		}
		
		
		// The result is ignored; on failure localeTag stays null, and localizeAnswer depends on
		// it.
		initBravaLio(false);
				
		// Interstitial and banner objects are created only while the native side reports 0 here;
		// the same test is repeated below.
		if (BravalioJNI.systemIsPaused() == 0)
		{	
			admobInterstitial = new com.google.android.gms.ads.e(this);
            admobInterstitial.a("YOUR_ADMOB_AD_UNIT_ID");
            
            b_2 adRequest = new com.google.android.gms.ads.c().a();

			admobInterstitial.a(adRequest);
            admobInterstitial.a(new AdListener2(this));
		}

		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		float scale = mDisplayMetrics.density;

		view = new BravaLioJNIView(getApplication(), scale);
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// The view is added before the banner, so the banner is drawn above it.
		rootLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams layoutParamsForAd;
        
		if (BravalioJNI.systemIsPaused() == 0)
		{
			layoutParamsForAd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsForAd.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParamsForAd.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		
		tracker = com.google.android.apps.analytics.h.a();
		tracker.a(true);
		tracker.a("YOUR_ANALYTICS_ID", this);

		if (BravalioJNI.systemIsPaused() == 0)
		{
			// Each value is multiplied by the density and truncated, for example 50 at density 1.5
			// gives 75 pixels.
			int bannerWidth = (int)(com.google.android.gms.ads.d.a.b() * mDisplayMetrics.density);
			int height = (int)(com.google.android.gms.ads.d.a.a() * mDisplayMetrics.density);
			
			layoutParamsForAd = new RelativeLayout.LayoutParams(bannerWidth, height);
			layoutParamsForAd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParamsForAd.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsForAd.addRule(RelativeLayout.LEFT_OF);
	          
			banner = new EFUImBannerView(this, "YOUR_BANNER_ID");
			rootLayout.addView(banner, layoutParamsForAd);
			
	        bannerHeight = height;
	
	        bannerState = 0;
	        bannerTopMargin = 0;
	        bannerPadding = 0;
	        bannerState = 2;
        
	        // The final values are bannerState 2, bannerPadding 0 and bannerTopMargin equal to the
	        // banner height.
	        bannerTopMargin = bannerHeight;
	        
	        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
	        
	        // On a banner aligned to the parent's bottom, a bottom margin of minus its height (for
	        // example -75) moves it down by that much, below the visible edge.
	        layoutParams.topMargin = bannerTopMargin;
	        layoutParams.bottomMargin = -bannerTopMargin;
	        
	        banner.setLayoutParams(layoutParams);
	        
	        EFUImBannerView.setActivity(this);
		}
		
		// Keeps the display on while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(rootLayout);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		@SuppressWarnings("deprecation")
		int version = Build.VERSION.SDK_INT;
		Display display = getWindowManager().getDefaultDisplay();

		screenWidth = display.getWidth();

		// On SDK 11 and above 48 pixels are subtracted; below SDK 8 screenHeight keeps its default
		// of 0.
		if ((version >= 8) && (version < 11))
		{
			@SuppressWarnings("deprecation")
			int tempHeight = display.getHeight();
			screenHeight = tempHeight;
		}
		else if (version >= 11)
		{
			@SuppressWarnings("deprecation")
			int tempHeight = display.getHeight() - 48;
			screenHeight = tempHeight;
		}

		int targetWidth = 320;
		int targetHeight = 480;

		// Centers a 320x480 area horizontally and puts it at the bottom. With a 720 by 1232
		// screen, offsetX = 360 - 160 = 200 and offsetY = 1232 - 480 = 752. Smaller screens clamp
		// to 0.
		offsetX = (screenWidth / 2) - (targetWidth / 2);
		offsetY = screenHeight - targetHeight;

		if (offsetX < 0)
		{
			offsetX = 0;
		}

		if (offsetY < 0)
		{
			offsetY = 0;
		}

		view.setOnTouchListener(new GameTouchListener(this));

		List<Sensor> sensorList;
		
		
		// Only the first accelerometer is used; the listener is always created but is registered
		// only when hasSensor is true.
		sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

		if (sensorList.size() > 0)
		{
			hasSensor = true;
			accelerometer = sensorList.get(0);
		}
		else
		{
			hasSensor = false;
		}

		sensorListener = new AccelerometerListener(this);
		
		com.flurry.android.d.a(60000L);
		
		com.flurry.android.d.a(true);

		com.flurry.android.d.a(this, "YOUR_FLURRY_API_KEY");
		
		// A static reference to the activity itself.
		appContext = this;

		JNIManager.mainActivity = this;
		sceneLoaded = false;
		
        // Created in onCreate on the main thread, so it posts to the main Looper.
        handler = new Handler();
        
        purchaseObserver = new BillingObserver(this, handler);
        billingService = new BillingService();
        billingService.setContext(getApplicationContext());
        
        // "inapp" selects in-app products.
        billingService.checkBillingSupported("inapp");
		
	    // On older SDKs these fields are reset in onResume instead.
	    if (Build.VERSION.SDK_INT >= 11)
	    {
	    	lifecycleHelper = new FacebookHelper(this);
	    	lifecycleHelper.onCreate(savedInstanceState);
	    	
	        resumed = false;
	        timestampValid = false;
	        state = 10;
	    }
	    
        // Built from a copy of the launching intent, which keeps its flags, so it starts this
        // activity the same way it was first launched.
        restartIntent = PendingIntent.getActivity( this.getBaseContext(), 0, new Intent( getIntent() ), 0 );
	    
	}
	
    /**
     * Precondition: localeTag is non-null. It is set only when initBravaLio finds the package,
     * and otherwise "Yes" and "No" throw. Any other answer, such as "OK", is returned unchanged.
     */
    private static String localizeAnswer(String answer)
    {
    	// The result is also kept in the static localizedAnswer.
    	localizedAnswer = answer;

    	if (answer.equals("Yes"))
    	{
        	localizedAnswer = "Yes";
        	
        	if ((localeTag.equals("zh_CN") || localeTag.equals("zh_HK") || localeTag.equals("zh_TW")))
        	{
        		localizedAnswer = "Yes";
        	}
    	}
    	else if (answer.equals("No"))
    	{
        	localizedAnswer = "No";
        	
        	if ((localeTag.equals("zh_CN") || localeTag.equals("zh_HK") || localeTag.equals("zh_TW")))
        	{
        		localizedAnswer = "No";
        	}
    	}

    	return localizedAnswer;
    }
    
	public static void reset()
	{
	}
    
	/**
	 * Deletes every entry in this package's OBB directory. list returns null when the directory is
	 * missing or is not a directory, which ends the method. File.delete does not remove a
	 * subdirectory that still holds files.
	 */
	private void clearObbFiles()
	{
		Context context = getApplicationContext();
        File root = Environment.getExternalStorageDirectory();
        String strEMMCPath = root.toString() + obbDirSuffix + context.getPackageName();
        
        File sourceFile = new File(strEMMCPath);
        String[] files = sourceFile.list();
        
        String filePath;
        
        if (files == null)
        {
        	return;
        }
                
        for (String filename : files)
        {
        	filePath = strEMMCPath + File.separator + filename;
        	File downloadingFile = new File(filePath);
        	downloadingFile.delete();
        }
	}

	/**
	 * Looks the package up by a fixed name and passes its sourceDir as both the APK and the assets
	 * package. localeTag is stored in the form "zh_CN". The result is true only when the lookup
	 * succeeded; otherwise the error is logged and localeTag and the native paths stay unset.
	 */
	boolean initBravaLio(boolean wipe)
	{
		PackageInfo packageInfo;
		boolean isValid = false;
		
		try
		{
			packageInfo = getPackageManager().getPackageInfo("com.bravalio.iFighter", 0);
			BravalioJNI.setAPKPackageName(packageInfo.applicationInfo.sourceDir);

			Locale currentLocale = Locale.getDefault();
			localeTag = currentLocale.toString();
			BravalioJNI.setAssetsPackageName(packageInfo.applicationInfo.sourceDir);

			BravalioJNI.setDocumentDir(getFilesDir().toString());
		
			isValid = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e("BravalioJNI", e.toString());
		}
		
		return isValid;
	}
	
	private com.google.android.apps.analytics.h tracker;
	com.google.android.gms.ads.e admobInterstitial;
    private BillingObserver purchaseObserver;
    private Handler handler;
    BillingService billingService;
    
    /**
     * Dialog ids handled by onCreateDialog.
     */
    private static final int EXIT_DIALOG = 3;
    private static final int BILLING_NETWORK_ERROR_DIALOG = 5;
	private static final int RESTORE_SUCCESS_DIALOG = 9;
	
	PendingIntent restartIntent;

	/**
	 * Each dialog is not cancelable, so the user must pick a button; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch (id)
		{
		case RESTORE_SUCCESS_DIALOG:
            AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
            builder5.setMessage("In-app products restored. Select Yes to restart the game.")
                   .setCancelable(false)       
                   .setPositiveButton(localizeAnswer("Yes"), new RestartAppListener(this))                   
                   .setNegativeButton(localizeAnswer("No"), new DismissListener(this));    
            dialog = builder5.create();   
            
            break;
            
		case EXIT_DIALOG:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            exitMessage = "Do you want to exit iFighter 1945 ?";
            builder.setMessage(exitMessage)
                   .setCancelable(false)       
                   .setPositiveButton(localizeAnswer("Yes"), new ExitAppListener(this))                   
                   .setNegativeButton(localizeAnswer("No"), new DialogCancelListener(this));    
            dialog = builder.create();   
            
            break;
            
		case BILLING_NETWORK_ERROR_DIALOG:
            AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
            builder3.setMessage("Please connect to the Internet to participate in the Christmas event")
                   .setCancelable(false)       
                   .setPositiveButton(localizeAnswer("OK"), new BillingCancelListener(this));
            dialog = builder3.create();   
            
            break;
		}

		return dialog;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	
		// Unregister sensor listener.
		if (hasSensor)
		{
			// Also removed in onPause; removing a listener that is already gone does no harm.
			sensorManager.unregisterListener(sensorListener);
		}
		
		view.destroy();
		tracker.d();
		
		// Releases the billing service for this activity.
		billingService.unbind();
		
		if (lifecycleHelper != null)
		{
			lifecycleHelper.onDestroy();
		}
	}
	
	private int screenWidth;
	private int screenHeight;
	
	@Override
	protected void onPause()
	{
		super.onPause();

		MobclickAgent.onPause(this);

		// Released while paused; onResume registers it again.
		if (hasSensor)
		{
			// Released while paused; onResume registers it again.
			sensorManager.unregisterListener(sensorListener);
		}
		 
		view.onPause();

		if (lifecycleHelper != null)
		{
			lifecycleHelper.onPause();
		}

		timestampValid = false;
		state = 20;
	}
	
	@Override
	protected void onResume()
	{
		// The sensor and the view resume before super.onResume.
		MobclickAgent.onResume(this);

		if (hasSensor)
		{
			sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
				
		view.onResume();

		if (lifecycleHelper != null)
		{
			lifecycleHelper.onResume();
		}
		
		super.onResume();
		
		resumed = true;

		// Below SDK 11 the state is reset directly; on newer SDKs a ServerCheckTask starts with
		// the URL from the "ifighter.timestamp.url" system property, or a built-in address when
		// the property is not set.
		if (Build.VERSION.SDK_INT < 11)
        {
			resumed = false;
	        timestampValid = false;
	        state = 10;
        }
		else
        {
        	new ServerCheckTask(this).execute(System.getProperty("ifighter.timestamp.url", "http://203.0.113.10/gettimestamp.php"));        	 
        }
	}
	
	int screenToStartVideoOnTilt = -1;
	
	/**
	 * Built when the activity is constructed, so it uses the Looper of that thread.
	 */
	private Handler messageHandler = new MessageHandler(this);

	@Override
	public void onStart()
	{
		audioDevice.a();

		// Message 0 is sent with no delay; onStop removes any that are still pending.
		messageHandler.sendMessageDelayed(messageHandler.obtainMessage(0), 0);
		
		tracker.a("/iFighter onStart reaches");
		tracker.b();
		
		// Paired with clearObserver in onStop, so purchase callbacks reach only a started
		// activity.
		PurchaseDispatcher.setObserver(purchaseObserver);

		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		if (lifecycleHelper != null) 
		{
			lifecycleHelper.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onStop()
	{
		// Pending message 0 is removed before audio stops.
		messageHandler.removeMessages(0);

		audioDevice.b();

		com.flurry.android.d.a(this);
		
		tracker.a("/iFighter onStop reaches");
		tracker.b();
		
		super.onStop();

        PurchaseDispatcher.clearObserver();

		timestampValid = false;
		state = 20;

	}

	/**
	 * Sets firstRun to false whatever value is passed.
	 */
	static void setFirstRun(iFighter fighter, boolean value)
	{
		fighter.firstRun = false;
	}

	static void restoreTransactions(iFighter fighter)
	{
		// The result is discarded before restoreTransactions is called.
		BravalioJNI.systemGetRandom();
		fighter.billingService.restoreTransactions();
	}
}
