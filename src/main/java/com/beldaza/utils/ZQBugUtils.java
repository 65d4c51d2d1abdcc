/*
 * Process-wide crash hook: init installs it as the default uncaught-exception handler and
 * remembers the previous one. On a crash it logs the stack trace, hands the trace to the
 * application's upload, and blocks the crashing thread briefly. It then passes the same exception
 * on, so the platform's usual crash handling still runs.
 */
package com.beldaza.utils;

import android.content.Context;
import android.util.Log;

import com.beldaza.MainApplication;
import com.beldaza.plugin.ZQBInternalAnalytics;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 未捕获异常处理：把异常堆栈通过 MainApplication.uploadErrorData 上报，等上报完成（回调只在服务器空应答时来，最多等 3 秒）后交还给系统原来的处理器
 */
public class ZQBugUtils implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ZQBugUtils";
    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    private static ZQBugUtils instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized ZQBugUtils getInstance() {
        if (instance == null) {
            instance = new ZQBugUtils();
        }
        return instance;
    }

    public void init(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return; // 已装过（同一进程里应用再次创建）：不要把自己当成原来的处理器
        }
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        StringWriter sw = new StringWriter();
        // The full trace is captured once for both the log and the upload.
        ex.printStackTrace(new PrintWriter(sw));
        Log.e(TAG, sw.toString());
        final CountDownLatch uploaded = new CountDownLatch(1);
        MainApplication.getInstance().uploadErrorData(sw.toString(), new ZQBInternalAnalytics.InternalAnalyticsCallback() {
            @Override
            public void callback() {
                uploaded.countDown();
            }
        });
        try {
            // Returns on countdown or after 3 seconds, whichever comes first; an interrupt simply
            // ends the wait.
            uploaded.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
