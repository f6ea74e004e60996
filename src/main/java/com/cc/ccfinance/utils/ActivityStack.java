/*
 * Holds one process-wide list of activities that callers register and unregister, so that
 * finishAll can close them all together and end the process.
 */
package com.cc.ccfinance.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {

    private List<Activity> activities;
    private static ActivityStack instance = new ActivityStack();

    private ActivityStack() {
        activities = new LinkedList<Activity>();
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Calls finish() on the registered activities in the order they were added, then exits at once
     * without waiting for them to be destroyed.
     */
    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        System.exit(0);// 正常的退出java虚拟机.如果调用System.exit(1)或其他非0值表示是错误退出.0表示是正常退出.
    }
}
