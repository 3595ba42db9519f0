/*
 * Device and app information helpers. A lazily built instance holds one snapshot of installed
 * packages, split into user and system lists when it is constructed; getUserPackages hands out
 * copies of the user list, and reset drops the snapshot so the next call queries the
 * PackageManager again. The remaining static methods read the IMEI, model and OS version, screen
 * height, and own version name, or start another app through its launcher activity.
 */
package com.peltetia.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取手机一些相关信息
 *
 */
public final class PhoneUtils {

    /**
     * Built with the context of the first getUserPackages call and kept until reset.
     */
    private static PhoneUtils instance;
    private Context context;
    /**
     * 0 means not yet measured; the first measured height is then returned for the rest of the
     * process, even after rotation.
     */
    private static int cachedScreenHeight = 0;
    private static String TAG = "phoneUtil";

    private PhoneUtils(Context context) {
        super();
        this.context = context;
        // The package lists are filled only here, so a new query needs reset first.
        loadPackages(1);
    }

    /**
     * 获取IMEI码
     *
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Requires the READ_PHONE_STATE permission, without which the platform throws
        // SecurityException.
        return mTm.getDeviceId();
    }

    /**
     * 获取用户安装包列表的副本
     *
     * @param context
     * @param pkInfo
     *            未使用
     * @return
     */
    public static List<PackageInfo> getUserPackages(Context context, int pkInfo) {
        System.out.println(instance);
        if (instance == null)
            instance = new PhoneUtils(context);
        // 把其中他三方包名copy出去防止修改list
        final List<PackageInfo> doublelist = new ArrayList<PackageInfo>();
        // The new list lets callers add or remove entries without changing the cached list, but
        // the PackageInfo objects in it are the same ones.
        doublelist.addAll(instance.userPackages);
        return doublelist;
    }

    /**
     * 释放缓存的实例
     */
    public static void reset() {
        if (instance != null) {
            System.out.println(instance);
            instance = null;
        }
    }

    // 用户安装包 || 系统安装包
    private List<PackageInfo> userPackages = new ArrayList<PackageInfo>(),
            systemPackages = new ArrayList<PackageInfo>();

    /**
     * 分类存储用户安装包与系统安装包
     */
    private List<PackageInfo> loadPackages(int d) {
        if (context != null) {
            final PackageManager pm = context.getPackageManager();
            final List<PackageInfo> installedPackages = pm.getInstalledPackages(0);

            // 分别添加到用户安装包和系统安装包列表
            for (int index = 0; index < installedPackages.size(); index++) {
                PackageInfo pag = installedPackages.get(index);

                // FLAG_SYSTEM is one bit, so the masked value is 0 or positive, and this test and
                // the one below are exact opposites: each package goes into exactly one list.
                if ((pag.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    // 不是系统程序

                    if (!pag.packageName.equals(context.getPackageName())) {
                        // 是用户安装程序,但是不是本程序
                        userPackages.add(pag);
                    } else {
                        // 本程序重新获取包信息
                        try {
                            // If this lookup fails, pag still holds the entry from the installed
                            // list, which is added instead.
                            pag = pm.getPackageInfo(context.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // The app's own package is therefore included in the user list too.
                        userPackages.add(pag);
                    }
                }
                if ((pag.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    systemPackages.add(pag);
                }
            }
        }

        return userPackages;
    }

    /**
     * 返回型号与系统版本
     *
     * @return
     */
    public static String getModelAndVersion() {
        String model = android.os.Build.MODEL;
        String os = android.os.Build.VERSION.RELEASE;
        // String.valueOf turns a null model into "null"; for model "Pixel 5" and release "11" the
        // result is "Pixel 5/11", then "Pixel5/11" once spaces are removed.
        String result = new StringBuilder(String.valueOf(model)).append("/").append(os).toString();
        result = result.replaceAll(" ", "");
        return result;
    }

    /**
     * 获取手机窗口高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        // A cached value is returned even when context is null.
        if (cachedScreenHeight != 0) return cachedScreenHeight;

        int height;
        if (context != null) {
            final WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            final DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels;
            cachedScreenHeight = height;
        } else {
            // The fallback is not cached, so a later call with a context still measures.
            height = 800;
        }
        return height;
    }

    /**
     * 启动应用程序
     *
     * @param packagename 包名
     */
    public static void launchApp(Context c, String packagename) {

        @SuppressWarnings("unused") final ActivityManager am = (ActivityManager) c.getSystemService(c.ACTIVITY_SERVICE);
        final PackageManager pm = c.getPackageManager();
        PackageInfo pi = null;
        try {
            // If the package is missing, nothing is launched.
            pi = pm.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        final Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);

        // Only MAIN/LAUNCHER activities of that package match; when there are several, the first
        // is used.
        final Iterator<ResolveInfo> it = pm.queryIntentActivities(resolveIntent, 0).iterator();

        // A package with no launcher activity gives null here, and nothing is started.
        final ResolveInfo next = it.hasNext() ? it.next() : null;
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        if (next != null) {
            final String packagea = next.activityInfo.packageName;
            final String className = next.activityInfo.name;
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            /** 设置ComponentName参数1:packagename参数2:MainActivity路径 */
            final ComponentName cn = new ComponentName(packagea, className);
            intent.setComponent(cn);
            // The intent has no FLAG_ACTIVITY_NEW_TASK, so c must be an Activity; an application
            // or service context is rejected by the platform.
            c.startActivity(intent);
        }
    }


    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static final String getVersionName(Context context) {
        final PackageManager manager = context.getPackageManager();
        String name = "1.0";
        try {
            final PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            // This can be null when the manifest sets no versionName; "1.0" is returned only when
            // the lookup itself fails.
            name = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }


}
