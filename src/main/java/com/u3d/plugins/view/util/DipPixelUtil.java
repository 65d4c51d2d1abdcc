/*
 * Converts density-independent pixel values to whole screen pixels.
 */
package com.u3d.plugins.view.util;

import android.content.Context;

public class DipPixelUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to nearest, so 3 dp at density 1.5 gives 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
