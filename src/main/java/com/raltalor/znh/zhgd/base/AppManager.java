package com.raltalor.znh.zhgd.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of this app's BaseActivity screens.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activityStack = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    /**
     * Synchronized like the other calls, so adds and removes from different threads don't
     * interleave.
     */
    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every screen on the stack; the process ends too unless the app goes to the background.
     */
    public synchronized void AppExit(Context context, boolean isBackground) {
        // Loops over a copy so removals while screens finish can't disturb the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
        // Going to the background only clears the stack; the process lives on.
        if (!isBackground) {
            System.exit(0);
        }
    }
}
