/*
 * Static helpers that build and start Android intents: opening web pages, dialing, texting,
 * playing video, and launching or installing other apps. They also read this app's version, look
 * up resources by name and manage a launcher shortcut. The methods are independent of each other,
 * and only isFirstRun keeps state between calls, as a flag in the named SharedPreferences.
 * dialPhone, callPhone, openWebPage, playVideo, openUri and composeSms let the platform's
 * exception propagate when nothing handles the intent. The explicit branch of launchOrInstallApp,
 * sendSms and jumpToActivity catch failures and show a toast instead.
 */
package com.fendafen.lib.utils;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.fendafen.lib.R;
import com.cc.ccfinance.utils.BrowserActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppIntentUtils {

    /**
     * 创建最好的能够打开HTML网页的Intent
     *
     * @param context
     * @return
     */
    public static Intent createBestHtmlIntent(Context context, String url, boolean hasClose) {
        // Builds a VIEW intent typing the url as text/html, then pins it to one matching activity.
        // The loop walks the matches from the highest index down and stops after the first
        // setClassName. With three matches, index 2 is chosen. With one match, i starts at 0 and
        // fails i > 0, so the body never runs and the intent stays implicit.
        String strData = url;
        Intent intentBest = new Intent(Intent.ACTION_VIEW);
        intentBest.setDataAndType(Uri.parse(strData), "text/html");
        Map<Integer, ResolveInfo> map = queryActivities(context, intentBest);

        for (int i = map.size() - 1; i > 0; i--) {
            ResolveInfo rinfo = map.get(i);
            try {
                intentBest.setClassName(rinfo.activityInfo.packageName, rinfo.activityInfo.name);
                break;
            } catch (Exception e) {
            }
        }
        return intentBest;
    }

    /**
     * Builds the same VIEW text/html intent as above but leaves it implicit, so the system picks
     * the handler.
     */
    public static Intent createHtmlViewIntent(Context context, String url) {
        String strData = url;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(strData), "text/html");
        return intent;
    }

    public static Map<Integer, ResolveInfo> queryActivities(Context act, Intent intent) {
        // Maps each matching activity to its position in the list that queryIntentActivities
        // returns with no flags, so keys run from 0 to n-1. With no matches or a null list, the
        // map is empty.
        Map<Integer, ResolveInfo> map = new HashMap<Integer, ResolveInfo>();
        PackageManager pm = act.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                ResolveInfo rinfo = infos.get(i);
                map.put(i, rinfo);
            }
        } else {
            return map;
        }
        return map;
    }

    public static Intent getLaunchIntent(Context act, String pkg) {
        // Returns null for a null package name or one that is blank after trim, and also when the
        // lookup throws. Otherwise it returns what getLaunchIntentForPackage gives, which is null
        // when the package has no launch activity.
        Intent result = null;
        if (pkg != null && !"".equals(pkg.trim())) {
            try {
                result = act.getPackageManager().getLaunchIntentForPackage(pkg);

            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * 检查是否已安装指定App。
     *
     * @param context
     * @param pkg
     * @return
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        // Scans every installed application for an exact package-name match. Null or empty input,
        // or any exception thrown during the scan, yields false.
        boolean result = false;
        if (pkg != null && !"".equals(pkg)) {
            try {
                PackageManager pm = context.getPackageManager();
                List<ApplicationInfo> packageAppsList = pm
                        .getInstalledApplications(0);
                for (ApplicationInfo res : packageAppsList) {
                    if (res.packageName.equals(pkg)) {
                        result = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * 检查软件是否在运行
     *
     * @param packname
     * @param context
     * @return
     */
    public static boolean isTaskRunning(String packname, Context context) {
        // Looks at up to 100 running tasks. Returns true if the package owns the top or the base
        // activity of any of them.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(100)) {
            if (task.topActivity.getPackageName().equals(packname) || task.baseActivity.getPackageName().equals(packname))
                return true;
        }
        return false;
    }

    public static void dialPhone(Context activity, String strNums) {
        // ACTION_VIEW on a tel: URI opens the dialer with the number filled in, without placing
        // the call. The number is appended as given, with no encoding.
        Intent dialIntent = new Intent();
        dialIntent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("tel:" + strNums);
        dialIntent.setData(uri);
        activity.startActivity(dialIntent);
    }

    public static void callPhone(Context activity, String strNums) {
        // ACTION_CALL places the call at once, which on Android requires the CALL_PHONE
        // permission.
        Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_CALL);
        Uri uri = Uri.parse("tel:" + strNums);
        callIntent.setData(uri);
        activity.startActivity(callIntent);
    }

    /**
     * 在内置浏览器中打开网页
     *
     * @param context
     * @param url     网页链接
     * @param title   网页标题
     */
    public static void openBrowser(Context context, String url, String title) {
        // Always passes true, so the browser screen is asked to show its close control.
        openWebPage(context, url, title, true);
    }

    /**
     * 在内置浏览器中打开网页
     *
     * @param context
     * @param url
     * @param title
     * @param hasClose
     */
    public static void openWebPage(Context context, String url, String title,
                                   boolean hasClose) {
        // Explicit intent to BrowserActivity. The close flag travels under the key hasBack, not
        // hasClose, so any reader of these extras must use the keys url, webName and hasBack.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("webName", title);
        intent.putExtra("hasBack", hasClose);
        context.startActivity(intent);
    }

    /**
     * 播放Video
     *
     * @param context
     * @param url
     */
    public static void playVideo(Context context, String url) {
        // The data is typed as video/mp4 whatever the url really holds, so only activities
        // accepting that type are offered.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/mp4");
        context.startActivity(intent);
    }

    /**
     * Parses the given URI string and opens the content.
     *
     * @param context
     * @param url
     */
    public static void openUri(Context context, String url) {
        Uri uri = Uri.parse(url);
        // FLAG_ACTIVITY_NEW_TASK allows this to start from a non-Activity Context, such as an
        // application or service context.
        Intent safeIntent = new Intent(Intent.ACTION_VIEW, uri);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(safeIntent);
    }

    public static void launchSplashActivity(Context context, String packageName, String apkName) {
        // Derives the fallback class name from the package. For example, package a.b gives class
        // a.b.SplashActivity.
        launchOrInstallApp(context, packageName, apkName, packageName + "." + "SplashActivity");
    }

    /**
     * 启动已安装的APP，未安装时安装其APK
     *
     * @param context
     * @param packageName
     * @param apkName
     * @param className
     */
    public static void launchOrInstallApp(Context context, String packageName,
                                          String apkName, String className) {
        // There are three outcomes. If the app is installed and has a launch intent, that intent
        // starts. If it is installed without one, an explicit MAIN intent to className is tried,
        // and a failure shows a toast. If it is not installed, the bundled asset apkName is copied
        // out and opened with the package-archive type.
        if (isPackageInstalled(context, packageName)) {
            Intent intent = getLaunchIntent(context, packageName);
            if (intent != null) {
                context.startActivity(intent);
            } else {
                try {
                    intent = new Intent();
                    ComponentName cn = new ComponentName(packageName, className);
                    intent.setComponent(cn);
                    intent.setAction("android.intent.action.MAIN");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context,"没有找到该应用!",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        } else {
            // The target path is the asset's name under the Download folder. Parent folders are
            // created first so the copy has a place to write.
            File file = new File("/mnt/sdcard/Download/" + apkName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            boolean c = FileHelper.copyAssetFile(context, apkName,
                    file.toString());
            // If the copy reports failure, nothing is started and no message is shown.
            if (c) {
                Intent intent2 = new Intent();
                intent2.setAction(android.content.Intent.ACTION_VIEW); //Action动作
                intent2.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive"); //Data数据

                context.startActivity(intent2);
            }
        }
    }

    public static String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // Falls back to 1.0.1 when this app's own package info cannot be found.
        String versionName = "1.0.1";
        try {
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    public static int getVersionCode(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // Falls back to 1 under the same condition as getVersionName.
        int versionCode = 1;
        try {
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionCode;
    }

    //发送短信
    public static void sendSms(Context context, String strNums, String strContent) {
        // Sends the text directly through SmsManager, without showing an editor. The sent intent
        // is an empty broadcast, so the outcome is not reported back here. Any exception, such as
        // a SecurityException when SEND_SMS is not granted, shows a toast instead of propagating.
        try {
            SmsManager smsManager = SmsManager.getDefault();

            PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);

            smsManager.sendTextMessage(strNums, null, strContent, sentIntent, null);
        } catch (Exception e) {
            Toast.makeText(context, "操作错误,请重试.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void composeSms(Context context, String strNums, String strContent) {
        // Opens an SMS editor addressed to the numbers, with the body prefilled through the
        // sms_body extra. The user still has to press send.
        Uri smsToUri = Uri.parse("smsto:" + strNums);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", strContent);
        context.startActivity(intent);
    }

    public static void jumpToActivity(Context activity, String ownerClass, String strName) {
        // A null or empty target does nothing. A value starting with http opens the in-app browser
        // with strName as its title. Anything else is treated as a fully qualified class name, so
        // a class that is not found, or any failure to start it, ends in a toast.
        if (ownerClass == null || ownerClass.length() <= 0)
            return;

        try {
            if (ownerClass.startsWith("http")) {
                openBrowser(activity, ownerClass, strName);
            } else {
                Class c = Class.forName(ownerClass);
                Intent intent = new Intent(activity, c);

                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(activity, "跳转错误，该界面不存在~", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static int getResourceIdByName(Class<?> cls, String name) {
        // Reads a static int field by name from cls using reflection. A blank name, or any failure
        // to find or read the field, returns the ic_launcher drawable id. For a static field,
        // getInt ignores its object argument, so passing name there does no harm.
        int result = R.drawable.ic_launcher;
        if (name == null || name.trim().equals("")) {
            return result;
        }
        try {
            Field field;
            field = cls.getDeclaredField(name);
            result = field.getInt(name);
        } catch (SecurityException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        return result;
    }

    /**
     * 检查收藏夹是否已经存在app图标
     */
    public static boolean hasLauncherShortcut(Context context) {
        boolean result = false;
        // Finds the launcher's settings provider through its read permission, then queries
        // favorites whose title equals this app's name. One or more rows means true. The cursor is
        // closed whenever it is non-null.
        ContentResolver cr = context.getContentResolver();
        String auth = findProviderAuthority(context.getApplicationContext(), "com.android.launcher.permission.READ_SETTINGS");
        Uri CONTENT_URI = Uri.parse("content://" + auth + "/favorites?notify=true");
        String[] PROJECTION = new String[]{"title", "iconResource"};
        String SELECTION = "title=?";
        String[] SELECTION_ARGS = new String[]{context.getString(R.string.app_name)};
        Cursor cursor = cr.query(CONTENT_URI, PROJECTION, SELECTION, SELECTION_ARGS, null);
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 手工创建或更新本应用的快捷方式图标
     *
     * @param context
     */
    public static void createShortcut(Context context) {
        // 创建或更新快捷
        Intent I = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Builds the launcher INSTALL_SHORTCUT broadcast, using the app name as the label and the
        // ic_launcher drawable as the icon.
        String name = context.getResources().getString(R.string.app_name);
        I.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                context.getApplicationContext(), R.drawable.ic_launcher);
        I.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        // duplicate=false asks the launcher not to add a second shortcut when one with the same
        // name already exists.
        I.putExtra("duplicate", false);
        // Builds the icon resource a second time, from the passed context, and sends it under the
        // icon-resource key, next to the first copy under the icon key.
        icon = Intent.ShortcutIconResource.fromContext(context,
                R.drawable.ic_launcher);
        I.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        // The shortcut's target reopens the concrete class of the passed context, so that context
        // should be the Activity the shortcut must launch. The target carries the MAIN action, the
        // LAUNCHER category and these two flags.
        Intent it = new Intent("android.intent.action.MAIN");
        it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        it.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        it.setClassName(context, context.getClass().getName());
        I.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);
        context.sendBroadcast(I);
    }

    /**
     * 查找以指定权限为读或写权限的ContentProvider的授权标示
     *
     * @param context
     * @param permission
     * @return
     */
    public static String findProviderAuthority(Context context, String permission) {
        // Walks the providers of every installed package and returns the authority of the first
        // one whose read or write permission equals the argument. Returns null when nothing
        // matches or the permission is empty.
        String authority = null;
        if (!TextUtils.isEmpty(permission)) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packs != null) {
                for (PackageInfo pi : packs) {
                    ProviderInfo[] pvds = pi.providers;
                    if (pvds != null) {
                        for (ProviderInfo pvd : pvds) {
                            if (permission.equals(pvd.readPermission) || permission.equals(pvd.writePermission)) {
                                return pvd.authority;
                            }
                        }
                    }
                }
            }
        }
        return authority;
    }

    /**
     * 是否第一次运行
     *
     * @param prefsName Preferences名字
     * @return
     * @throws NullPointerException 如果prefsName为空则抛出空指针异常
     */
    public static boolean isFirstRun(Context context, String prefsName) throws NullPointerException {
        // Returns true only on the first call for a given prefs name. That call sets isFirst to
        // false and commits synchronously, so every later call returns false, even after a
        // restart. A null or blank name, for example three spaces, throws NullPointerException.
        boolean bool = true;
        if (prefsName != null && prefsName.trim().length() > 0) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (prefs.getBoolean("isFirst", true)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isFirst", false);
                editor.commit();
            } else {
                bool = false;
            }
        } else {
            throw new NullPointerException("SharedPreferences名称不能为空!");
        }

        return bool;
    }

    public static boolean isAppInForeground(Context context) {
        // Examines only the single top task. Returns true when that task's top activity belongs to
        // this app's package.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
        String currentRunningActivityName = runningTaskInfo.topActivity.getPackageName();
        if (!TextUtils.isEmpty(currentRunningActivityName) && currentRunningActivityName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }
}
