package com.u3d.plugins;

import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

/**
 * Device ids for Unity (CMD_DEVICE_IMEI and GetUUID).
 */
public class DeviceInfo {
    private static String uuid;

    /**
     * A random UUID made once and kept in a hidden file on external storage, so it survives a
     * reinstall; GetUUID asks for the storage permission first. Without it the file cannot be read
     * or written and the id lasts only for this process.
     */
    public static String GetUuid() {
        // Cached for the process, so the file is read at most once while a value is held.
        if (uuid != null) {
            return uuid;
        }
        File file = new File(Environment.getExternalStorageDirectory(), "." + UnityPlayer.currentActivity.getPackageName() + ".uuid");
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            uuid = reader.readLine();
        } catch (IOException ignored) {
        }
        // An unreadable or empty file gets a fresh id; a failed write is ignored, so the next
        // process makes yet another one.
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(uuid);
            } catch (IOException ignored) {
            }
        }
        return uuid;
    }

    /**
     * A name-based UUID from the Android ID and the build fields: the same on every call on this
     * device and needs no permission.
     */
    public static String GetUuidByStr() {
        String str = MyLibraryUtil.GetAndroidId() + MyLibraryUtil.GetPesudoUniqueID();
        // nameUUIDFromBytes builds an MD5-based version 3 UUID. getBytes uses the platform default
        // charset.
        return UUID.nameUUIDFromBytes(str.getBytes()).toString();
    }
}
