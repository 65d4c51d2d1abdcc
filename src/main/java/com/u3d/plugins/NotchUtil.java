package com.u3d.plugins;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

/**
 * Notch (display cutout) state of the current activity, read through the Android P DisplayCutout
 * API once the window is attached.
 */
public class NotchUtil {
    /**
     * Both stay false and 0 until the posted check has run, and always stay so below Android P.
     */
    private static boolean isNotch = false;
    private static int notchHeight = 0;

    public static void checkNotchDeviceAndroidP() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Window window = UnityPlayer.currentActivity.getWindow();
        // A fullscreen window is kept out of the cutout by default and then reports none, so the
        // game is let into the short edges and takes the notch height as its safe margin.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
        final View decorView = window.getDecorView();
        // The insets exist only after the decor view is attached.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = decorView.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                // A cutout with no bounding rects counts as no notch.
                isNotch = cutout != null && !cutout.getBoundingRects().isEmpty();
                // Only the top safe inset is taken, in pixels.
                notchHeight = isNotch ? cutout.getSafeInsetTop() : 0;
            }
        });
    }

    public static boolean isNotchDevice() {
        return isNotch;
    }

    public static int getNotchHeight() {
        return notchHeight;
    }
}
