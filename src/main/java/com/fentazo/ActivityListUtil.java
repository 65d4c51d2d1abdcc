package com.fentazo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activities, kept so TimeoutService can close them all before it ends the process.
 */
public class ActivityListUtil {
    private static ActivityListUtil instence;
    /**
     * Entries are removed only by finishAllActivity, which clears the whole list.
     */
    private final List<Activity> activityList = new ArrayList<>();

    public static ActivityListUtil getInstence() {
        if (instence == null) {
            instence = new ActivityListUtil();
        }
        return instence;
    }

    public void addActivityToList(Activity activity) {
        activityList.add(activity);
    }

    public void finishAllActivity() {
        // finish() only schedules closing; TimeoutService kills the process straight after this
        // returns.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
