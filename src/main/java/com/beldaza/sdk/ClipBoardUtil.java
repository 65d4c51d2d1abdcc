/*
 * Reads text from the system clipboard and clears it. paste returns the first clip item's text, or
 * "" when there is no clipboard service, no clip, no items or no text. clear replaces the primary
 * clip with an empty plain-text clip and swallows any exception.
 */
package com.beldaza.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

public class ClipBoardUtil {

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public static String paste(Context context) {// 获取系统剪贴板
        String content = "";
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // A missing clipboard service gives "" instead of an exception.
        if (clipboard == null) return content;
        if (clipboard.hasPrimaryClip()) {
            // Only the first clip item is read; an item without text (a URI or intent clip) gives "".
            if (clipboard.getPrimaryClip().getItemCount() > 0) {
                // 获取数据
                CharSequence addedText = clipboard.getPrimaryClip().getItemAt(0).getText();
                content = addedText == null ? "" : addedText.toString();
                // Empty text also falls through to the final "", so callers never get null.
                if (!TextUtils.isEmpty(content)) {
                    return content;
                }

            }
        }
        return "";
    }


    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public static void clear(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;
        try {
            ClipData clip = clipboard.getPrimaryClip();
            // The current clip is set again and then overwritten with an empty text clip; the
            // empty clip is what stays.
            clipboard.setPrimaryClip(clip);
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
