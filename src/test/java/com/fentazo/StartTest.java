package com.fentazo;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldaza.plugin.ZQBAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1: app start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
        assertTrue(host.saw("dialog 用户协议与隐私政策"));
        assertTrue(host.shows("广告"));
        ViewGroup unity = (ViewGroup) field(host.main(), "mUnityPlayer");
        ImageView cover = (ImageView) field(host.main(), "bgView");
        assertEquals(unity, cover.getParent());

        host.run("tap 同意");
        assertTrue(host.saw("activity Intent { cmp=com.fentazo/com.beldaza.permissions.PermissionActivity"));
        host.run("grant");
        assertNotNull(field(ZQBAnalytics.getInstance(), "analyticsPlugin"));
        assertNotSame(plugin, field(ZQBAnalytics.getInstance(), "analyticsPlugin"));
        assertTrue(initCompleted());

        host.run("wait 6");
        assertFalse(host.shows("广告"));
        assertNull(field(host.main(), "container"));
        assertEquals(unity, cover.getParent());
        host.run("call activity.HideSplash");
        assertNull(cover.getParent());

        host.main().finish();
        UnityHost second = new UnityHost().launch(null);
        assertFalse(second.saw("dialog"));
        assertFalse(second.saw("PermissionActivity"));
    }

    @Test
    public void decliningThePrivacyDialogStillInitsThePlugins() throws Exception {
        Object plugin = field(ZQBAnalytics.getInstance(), "analyticsPlugin");
        UnityHost host = new UnityHost().launch(null);
        host.run("tap 不同意");
        assertFalse(host.saw("PermissionActivity"));
        assertNotNull(field(ZQBAnalytics.getInstance(), "analyticsPlugin"));
        assertNotSame(plugin, field(ZQBAnalytics.getInstance(), "analyticsPlugin"));
    }
}
