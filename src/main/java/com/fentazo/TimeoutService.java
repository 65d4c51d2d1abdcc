package com.fentazo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Started by MainActivity's alarm two hours after the app went to the background: closes the app's
 * activities and kills the process.
 */
public class TimeoutService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("killapp", "后台超时，关闭app进程");
        // Activities are finished first so they get their finish calls before the process is
        // killed.
        ActivityListUtil.getInstence().finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        // Not sticky, so the system does not restart this service after the kill.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
