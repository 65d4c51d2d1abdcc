// Stand-in for ByteDance's Hume SDK (com.bytedance.hume.readapk): reads the channel the package
// carries, here the text of the APK entry META-INF/hume_channel, or null when there is none.
package com.bytedance.hume.readapk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class HumeSDK {
    private static final String CHANNEL_ENTRY = "META-INF/hume_channel";

    public static String getChannel(Context context) {
        String apk = context.getPackageCodePath();
        if (apk == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            ZipEntry entry = zip.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
