package com.u3d.plugins.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * The app's own files folder, on external storage when mounted; the FileProvider paths
     * (res/xml/ct_file_paths.xml) cover both.
     */
    public static String createRootPath(Context context) {
        // Both folders are the app's own, and the choice is made again on every call.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalFilesDir(null) : context.getFilesDir();
        return dir.getAbsolutePath();
    }

    public static boolean createFile(File file) throws IOException {
        // True if the file already exists or was just created. createNewFile throws IOException
        // when the parent folder is missing.
        return file.exists() || file.createNewFile();
    }
}
