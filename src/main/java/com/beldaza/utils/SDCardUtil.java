/*
 * Removes the app's entry under zqsdk on external storage, named by package name; nothing happens
 * when that entry is absent.
 */
package com.beldaza.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardUtil {

    /**
     * 删除 SD 卡上为本应用缓存的账号文件（服务器已不认这个账号时调用）
     */
    public static void delFile(Context context) {
        File file = new File(Environment.getExternalStorageDirectory(), "zqsdk/" + context.getPackageName());
        if (file.exists()) {
            file.delete();
        }
    }
}
