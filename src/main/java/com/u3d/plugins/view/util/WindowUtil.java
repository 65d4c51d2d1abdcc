/*
 * Reports the display's width and height in pixels as a Point.
 */
package com.u3d.plugins.view.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class WindowUtil {

    /**
     * The screen size in pixels.
     */
    public static Point getWindowSize() {
        // Resources.getSystem() needs no Context, so this can be called from anywhere in the
        // process.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
