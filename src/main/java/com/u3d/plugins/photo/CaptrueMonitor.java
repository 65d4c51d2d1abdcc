/*
 * Watches the device's internal and external image stores and reports to Unity each new image
 * whose path looks like a screenshot. onInit stores the context, resets the keyword list to the
 * built-in set and registers the two observers. onStart then appends keywords read from a JSON
 * string. On each store change, an observer queries the newest row on the main thread and drops it
 * unless it was taken within the last eight seconds. Otherwise the path goes to the keyword match,
 * and a hit sends {"url": path} to Unity.
 */
package com.u3d.plugins.photo;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.u3d.plugins.UnityAppInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaptrueMonitor {
    // 监听内部图库
    private MediaContentObserver mInternalObserver;
    // 监听外部图库
    private MediaContentObserver mExternalObserver;
    // uithread handler
    private Handler mUiHandler;
    /**
     * Path of the most recent fresh row read by either observer; both observers write it.
     */
    private String data;
    /**
     * Columns read per query: DATA gives the file path, DATE_TAKEN the capture time in
     * milliseconds used for the freshness check.
     */
    private static final String[] _media_projections = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN
    };

    /**
     * Keywords are matched, lower-cased, as substrings of the lower-cased path.
     */
    private static final String[] _base_keywords = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "截屏",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
    };
    /**
     * Null until onInit, which rebuilds it from the built-in keywords, so extra keywords from an
     * earlier onStart are dropped.
     */
    private List<String> _keywords = null;
    public Context _context;

    private class MediaContentObserver extends ContentObserver {

        private Uri mediaContentUri;

        public MediaContentObserver(Uri mediaContentUri, Handler handler) {
            super(handler);
            this.mediaContentUri = mediaContentUri;
        }

        /**
         * Returns true on the first keyword found anywhere in the path, e.g.
         * "/DCIM/Screenshots/a.png" lowers to a path containing "screenshot"; an empty keyword
         * would match every path.
         */
        private boolean checkScreenShot(String path) {
            path = path.toLowerCase();
            for(String keyword : _keywords) {
                if (path.contains(keyword.toLowerCase())) {
                    return true;
                }
            }
            return false;
        }

        //收到截屏信息后处理
        private void handleMediaRowData(String data) {
            if (checkScreenShot(data)) {
                Log.w("CaptrueMonitor", "handleMediaRowData: " + data);
                String data_result = "{\"url\":\"" + data + "\"}";
                UnityAppInterface.SendDefaultToUnity(UnityAppInterface.CMD_CAPTRUE_MONITOR_RESULT,
                        data_result, null, null);
            }
        }

        private void handleMediaContentChange(Uri contentUri) {
            Cursor cursor = null;
            try {
                // Sorts by DATE_ADDED descending so the first row is the newest image in the
                // store; only that row is examined per change.
                cursor = _context.getContentResolver().query(
                        contentUri,
                        _media_projections,
                        null,
                        null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " desc");

                if (cursor == null) {
                    return;
                }

                if (cursor.moveToFirst()) {
                    // 获取拍摄时间
                    long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
                    // Skips rows captured more than 8000 ms ago: an image taken 3 s ago gives 3000
                    // and passes, one taken 10 s ago gives 10000 and returns.
                    if (System.currentTimeMillis() - dateTaken > 8 * 1000) {
                        return;
                    }

                    // 获取路径
                    int data_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    data = cursor.getString(data_index);
                    handleMediaRowData(data);
                    Log.w("CaptrueMonitor", "handleMediaContentChange: " + data);
                }
            } catch (AndroidRuntimeException e) {
                // 查询失败时忽略本次变化
            } finally {
                // Closing in finally also releases the cursor on the early return and after a
                // caught failure.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // A change notification carries no row, so the watched store is queried again each
            // time.
            handleMediaContentChange(mediaContentUri);
        }
    }

    /**
     * 初始化截图等相关监听
     */
    private void initMediaContentObserver() {
        // Registered once; a later onInit keeps them, as they read the new _context and _keywords.
        if (mExternalObserver != null) return;
        // 创建内容观察者对象传入UI线程Handler
        mUiHandler = new Handler(Looper.getMainLooper());
        // Both observers post to the main looper, so onChange and its queries run on the UI
        // thread.
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mUiHandler);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mUiHandler);
        _context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                false,
                mInternalObserver);
        _context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false,
                mExternalObserver);
    }

    public void onInit(Context context) {
        Log.w("CaptrueMonitor", "onInit: ");
        _context = context;
        _keywords = new ArrayList<>();
        Collections.addAll(_keywords, _base_keywords);
        //start listen media content changed
        initMediaContentObserver();
    }
    public void onStart(String defines) {
        // A null argument is treated as an empty object, leaving only the built-in keywords.
        defines = defines != null ? defines : "{}";
        Log.w("CaptrueMonitor", "onStart: " + defines);
        try {
            // 关键词
            JSONObject json = new JSONObject(defines);
            if (json.has("keywords")) {
                JSONArray keywords = json.getJSONArray("keywords");
                // The array is filled completely before being added, so if reading any element
                // throws, none of this call's keywords are added.
                String[] keywords_item = new String[keywords.length()];
                for (int i = 0; i < keywords.length(); i++) {
                    keywords_item[i] = keywords.getString(i);
                }

                Collections.addAll(_keywords, keywords_item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
