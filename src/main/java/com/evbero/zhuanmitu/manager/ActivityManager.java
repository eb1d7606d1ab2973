/*
 * Keeps one process-wide registry of activities: getInstance lazily creates the single instance,
 * addActivity appends to its list, and removeActivity finishes an activity and drops it from that
 * list.
 */
package com.evbero.zhuanmitu.manager;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {


    private List<AppCompatActivity> activityList = new ArrayList<>();
    private static ActivityManager activityManager = null;

    private ActivityManager() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized ActivityManager getInstance() {
        if (activityManager == null) {
            activityManager = new ActivityManager();
        }
        return activityManager;
    }

    /**
     * 加入Activity
     */
    public void addActivity(AppCompatActivity appCompatActivity) {
        if (activityList != null)
            activityList.add(appCompatActivity);
    }

    /**
     * 移除Activity
     */
    public void removeActivity(AppCompatActivity appCompatActivity) {
        if (activityList != null) {
            // finish() runs before removal; the sizes logged around remove show whether the entry
            // was found, and a duplicate add leaves one copy behind.
            appCompatActivity.finish();
            Log.e("LHG", activityList.size() + "...");
            activityList.remove(appCompatActivity);

            Log.e("LHG", activityList.size() + "...");
        }
    }

}
