/*
 * A process-wide executor reached through a singleton; addTask runs each Runnable on a pooled
 * thread.
 */
package com.beldaza.utils;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtils {

    // 无上限、空闲线程 60 秒回收：任务里有长时间 sleep 的，不能让它们互相等待
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    private static final ThreadPoolUtils instance = new ThreadPoolUtils();

    private ThreadPoolUtils() {
    }

    public static ThreadPoolUtils getInstance() {
        return instance;
    }

    /**
     * With a SynchronousQueue no task waits in line: each one takes an idle thread, or a new
     * thread starts.
     */
    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
