// Stand-in for ByteDance AppLog's ILogger (com.bytedance.applog): where AppLog writes its own log.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
