/*
 * Application subclass that runs once when the process starts. It keeps itself in a static field
 * so any code can reach the application context, and it fills public static fields with the
 * channel, device id, version name, screen metrics and a private directory path. Until onCreate
 * overwrites them, those fields hold their declared defaults. Order matters in onCreate: instance
 * is set first because later steps call getAppContext(), which dereferences it. Analytics, crash
 * reporting and JPush are started here according to two separate debug flags.
 */
package com.cc.ccfinance.ui;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.DbUtils;
import com.cc.ccfinance.utils.AnalyticsTracker;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.CrashReporter;
import com.cc.ccfinance.utils.NumberUtils;
import com.cc.ccfinance.utils.PushAliasManager;
import com.cc.ccfinance.utils.PushUtils;
import com.cc.ccfinance.view.ViewConfigManager;

public class CCApp extends Application
{

	/**
	 * Assigned in onCreate, so getInstance returns null before then.
	 */
	private static CCApp instance;

	private ViewConfigManager viewConfigManager;
	public static DbUtils db;
	
	public static double latitude  = 0l;
	public static double longitude = 0l;
	
	/**
	 * Defaults used until initScreenMetrics replaces them with the real display values;
	 * scaleFactor and headerHeight are not changed here.
	 */
	public static int screenWidth = 480;             // 屏幕宽度 （像素）
	public static int screenHeight = 800;            // 屏幕高度（像素）
	public static int screenDensityDpi = 160;
	public static float density = 1.0f;              // 屏幕密度（0.75 / 1.0 / 1.5）
	public static float scaledDensity = 1.0f;
	public static float scaleFactor = 0.58f;
	public static int headerHeight = 38;

	public static String userPrefKey = "cc_user";
	public static String gesturePrefKey = "cc_shoushi";
	public static String statePrefKey = "cc_state";
	public static String secretKey = "YOUR_SECRET_KEY";
	public static String appKey = "YOUR_APP_KEY";

	public static String apiBaseUrl = "https://www.demo.example/api/";
    public static String serverHost = "203.0.113.10";
	public static int serverPort = 6968;
	public static  boolean debugMode = false;

	public static String channelName = "";
	public static String versionName = "";
	public static String deviceInfo = "";

	public static String internalDirPath = "";

	public static String databaseName = "ccdblatest";

	public static PushAliasManager dataManager;


	public static CCApp getInstance() {
		return instance;
	}

	public static Context getAppContext()
	{
		// Throws NullPointerException if called before onCreate has set instance.
		return instance.getApplicationContext();
	}

	public ViewConfigManager getViewConfigManager()
	{
		return viewConfigManager;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Must come before initVersion and the PushAliasManager constructor, which both go through
		// getAppContext().
		instance = this;
		initChannel();
		initDeviceInfo();
		initVersion();
		viewConfigManager = new ViewConfigManager(this);
		initScreenMetrics();
		// This gate uses AppLogger.debugEnabled, while the one below uses this class's debugMode;
		// the two flags are independent.
		if (!AppLogger.debugEnabled) {
			AnalyticsTracker.getInstance().init(this);
		}
		if( debugMode ) {
			JPushInterface.setDebugMode(true);
			AppLogger.logWithClassTag(this, "getDeviceInfo:" + NumberUtils.getDeviceInfoJson(getApplicationContext()));
		} else {
			CrashReporter.getInstance().init(getApplicationContext());
		}
		// Runs in both branches, after JPush debug mode has or has not been switched on.
		JPushInterface.init(this);

		dataManager = new PushAliasManager(getAppContext());
	}


	private void initScreenMetrics()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensityDpi = dm.densityDpi;
		density = dm.density;
		scaledDensity = dm.scaledDensity;

        // Context.getDir creates the "internal" directory if it does not exist yet, so the stored
        // path is usable right away.
        internalDirPath = getApplicationContext().getDir("internal", MODE_PRIVATE).getAbsolutePath();
	}

	public void initChannel(){
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup failed, the channel falls back to an empty string.
		if (appInfo == null) {
			channelName = "";
		} else {
			// Reads the "UMENG_CHANNEL" meta-data entry; GuideActivity compares this value to
			// decide whether to show the web view screen.
			channelName = appInfo.metaData.getString("UMENG_CHANNEL");
		}
		AppLogger.logWithClassTag(this, channelName);
	}

	public void initVersion(){
		// Falls back to "1.0" when the version name is null or empty.
		versionName = TextUtils.isEmpty(PushUtils.getVersionName(getAppContext())) ? "1.0" : PushUtils.getVersionName(getAppContext());
	}

	public void initDeviceInfo() {
		// Because deviceInfo is static and starts empty, the id is computed at most once per
		// process.
		if (TextUtils.isEmpty(deviceInfo) ){
			deviceInfo = NumberUtils.getDeviceUuid(getApplicationContext());
		}
		AppLogger.logWithClassTag(this, deviceInfo);
	}
}
