/*
 * Checks app start: the splash and privacy dialog, the permission screen, plugin init, and the
 * cover image placed over the Unity view. Plugin init is detected in two ways. field() reads the
 * analytics singleton's private analyticsPlugin, which is compared with the value read before
 * launch, and initCompleted() looks for the onInitComplete log.
 */
package com.fentazo;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldaza.plugin.ZQBAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: app start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Walks from the object's class up through its superclasses looking for the declared field, so
     * inherited private fields are found as well. Throws if no class declares it.
     */
    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static boolean initCompleted() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            if (item.msg.startsWith("onInitComplete:")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstLaunchShowsSplashAndPrivacyThenAsksPermissionsAndInits() throws Exception {
        Object plugin = field(ZQBAnalytics.getInstance(), "analyticsPlugin");
        UnityHost host = new UnityHost().launch(null);
        // First launch shows the privacy dialog and the splash ad, and the cover image sits inside
        // the Unity player view.
        assertTrue(host.saw("dialog 用户协议与隐私政策"));
        assertTrue(host.shows("广告"));
        ViewGroup unity = (ViewGroup) field(host.main(), "mUnityPlayer");
        ImageView cover = (ImageView) field(host.main(), "bgView");
        assertEquals(unity, cover.getParent());

        // Agreeing opens the permission activity. Granting then replaces the analytics plugin with
        // a new instance and completes init.
        host.run("tap 同意");
        assertTrue(host.saw("activity Intent { cmp=com.fentazo/com.beldaza.permissions.PermissionActivity"));
        host.run("grant");
        assertNotNull(field(ZQBAnalytics.getInstance(), "analyticsPlugin"));
        assertNotSame(plugin, field(ZQBAnalytics.getInstance(), "analyticsPlugin"));
        assertTrue(initCompleted());

        // Once the splash ends, container is null but the cover stays in place until the game
        // calls HideSplash.
        host.run("wait 6");
        assertFalse(host.shows("广告"));
        assertNull(field(host.main(), "container"));
        assertEquals(unity, cover.getParent());
        host.run("call activity.HideSplash");
        assertNull(cover.getParent());

        // A second launch after finishing shows neither the dialog nor the permission screen.
        host.main().finish();
        UnityHost second = new UnityHost().launch(null);
        assertFalse(second.saw("dialog"));
        assertFalse(second.saw("PermissionActivity"));
    }

    @Test
    public void decliningThePrivacyDialogStillInitsThePlugins() throws Exception {
        Object plugin = field(ZQBAnalytics.getInstance(), "analyticsPlugin");
        UnityHost host = new UnityHost().launch(null);
        // Declining skips the permission screen, yet a new plugin instance is still created.
        host.run("tap 不同意");
        assertFalse(host.saw("PermissionActivity"));
        assertNotNull(field(ZQBAnalytics.getInstance(), "analyticsPlugin"));
        assertNotSame(plugin, field(ZQBAnalytics.getInstance(), "analyticsPlugin"));
    }

    @Test
    public void gameHandledPermissionsInitThePluginsOnceTheOaidArrives() throws Exception {
        Object plugin = field(ZQBAnalytics.getInstance(), "analyticsPlugin");
        // With the game handling permissions, no dialog appears and the plugin is replaced off the
        // test thread. The field is therefore polled every 100 ms, up to 50 times (5 s).
        try (AutoCloseable config = UnityHost.config("isUseGamePermission=false", "isUseGamePermission=true")) {
            UnityHost host = new UnityHost().launch(null);
            assertFalse(host.saw("dialog"));
            for (int i = 0; i < 50 && field(ZQBAnalytics.getInstance(), "analyticsPlugin") == plugin; i++) {
                Thread.sleep(100);
            }
            assertNotSame(plugin, field(ZQBAnalytics.getInstance(), "analyticsPlugin"));
        }
    }

    @Test
    public void launcherTapOnTheRunningAppClosesTheSecondActivity() throws Exception {
        new UnityHost().launch(null);
        // A launcher intent for MainActivity that is not the task root finishes during create.
        Intent tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, tap);
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.create().get().isFinishing());
        second.destroy();
    }
}
