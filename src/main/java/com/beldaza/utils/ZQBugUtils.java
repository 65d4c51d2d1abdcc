package com.beldaza.utils;

import android.content.Context;
import android.util.Log;

import com.beldaza.MainApplication;
import com.beldaza.plugin.ZQBInternalAnalytics;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把异常堆栈通过 MainApplication.uploadErrorData 上报，上报成功后交还给系统原来的处理器
 */
public class ZQBugUtils implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ZQBugUtils";
    private static ZQBugUtils instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized ZQBugUtils getInstance() {
        if (instance == null) {
            instance = new ZQBugUtils();
        }
        return instance;
    }

    public void init(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        Log.e(TAG, sw.toString());
        MainApplication.getInstance().uploadErrorData(sw.toString(), new ZQBInternalAnalytics.InternalAnalyticsCallback() {
            @Override
            public void callback() {
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        });
    }
}
