/*
 * Provides static helpers around activities: one finishes every activity held in a static list and
 * then ends the process. The two query methods ask the ActivityManager for up to 100 running tasks
 * and compare fully qualified class names, so callers must pass names like a.b.MainActivity rather
 * than simple names.
 */
package com.peltetia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ActivityStackUtils {

    private static List<Activity> activities = new ArrayList<Activity>();

    /**
     * Finishes each non-null entry, then kills the app's own process, so no code after this call
     * runs.
     */
    public static void finishAllActivities() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns true when activityName equals the base or the top activity class of any listed task,
     * and false when none match or the list is empty.
     */
    public static boolean isActivityRunning(Context context, String activityName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = activityManager.getRunningTasks(100);
        ActivityManager.RunningTaskInfo taskInfo;
        for (Object o : l) {
            taskInfo = (ActivityManager.RunningTaskInfo) o;
            String baseActivityName = "activityName:" + taskInfo.baseActivity.getClassName();
            String topActivityName = "TopActivityName:" + taskInfo.topActivity.getClassName();
            if (taskInfo.baseActivity.getClassName().equals(activityName)
                    || taskInfo.topActivity.getClassName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches only each task's top activity, so an activity lying below another one in its task
     * yields false here but true in isActivityRunning.
     */
    public static boolean isTopActivity(Context context, String activityName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = activityManager.getRunningTasks(100);
        ActivityManager.RunningTaskInfo taskInfo;
        for (Object o : l) {
            taskInfo = (ActivityManager.RunningTaskInfo) o;
            if (taskInfo.topActivity.getClassName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }
}
