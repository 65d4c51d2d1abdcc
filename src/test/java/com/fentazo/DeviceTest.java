/*
 * Robolectric tests of the device-information and device-action commands, driven through a
 * UnityHost and checked against its printed lines. setUp clears four static fields that
 * MyLibraryUtil keeps for the whole process, launches the host and answers the first dialog with
 * 不同意, so each test starts as a fresh app would. The helpers feed system state in: battery
 * broadcasts, clipboard reads, and a background state made from process importance plus stopping
 * the first activity. Replies are read by position in host.run()'s output or from last().
 */
package com.fentazo;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.u3d.plugins.MyLibraryUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 device information, J14 device actions. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UnityHost host;

    @Before
    public void setUp() throws Exception {
        // MyLibraryUtil keeps these for the process; a fresh app starts without them
        for (String name : new String[]{"adcode", "permissionHelper", "batteryReceiver", "toast"}) {
            Field f = MyLibraryUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        host = new UnityHost().launch(null);
        host.run("tap 不同意");
    }

    /**
     * Latest printed line, passed as the assertion message so a failure shows what was printed.
     */
    private String last() {
        return host.out.get(host.out.size() - 1);
    }

    private void battery(int level) throws Exception {
        // The scale is 200, so a level of 90 is reported as 45.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 200));
        host.settle();
    }

    private String clip() {
        // Text of the first item of the current primary clip, as a string even when null.
        return String.valueOf(app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    private void toBackground() {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo("com.fentazo", Process.myPid(), null);
        // Importance CACHED makes the app's process look like it is in the background.
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(p));
        // Pausing and stopping the first activity triggers the code that reacts to leaving it.
        host.stack.get(0).pause().stop();
    }

    @Test
    public void deviceInfoJob() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        String ids = host.run("cmd 1003 {}").get(1);
        // cmd 1003 returns two 36-character UUID strings.
        assertTrue(ids, ids.matches(".*\"resultStatus\":\"[-0-9a-f]{36}\", \"cmd\":\"1003\",\"strUuid\":\"[-0-9a-f]{36}\"}"));
        // A repeated call gives the same line, so the IDs stay fixed.
        assertEquals(ids, host.run("cmd 1003 {}").get(1));
        host.run("call com.u3d.plugins.UnityAppInterface.GetUUID");
        // GetUUID first asks for a permission; after the grant, the third line is the same answer
        // as cmd 1003.
        assertEquals(ids, host.run("grant").get(2));

        // With no Wi-Fi and no signal set, strength is 0 and asu is 1.
        assertTrue(host.run("cmd 1012 {}").get(1).endsWith("{\"cmd\":1012,\"isWifi\":false,\"strength\":0,\"asu\":1}"));
        assertTrue(host.run("cmd 1018 {}").get(1).endsWith("{\"content\":-1, \"cmd\":\"1018\"}"));
        // With no marker in the package, both adcode (1018) and channel (1020) answer -1.
        assertTrue(host.run("cmd 1020 {}").get(1).endsWith("{\"content\":-1, \"cmd\":\"1020\"}"));
        assertTrue(host.run("cmd 1823 {}").get(1).matches(".*\\{\"content\":\\{.*\"oaid\":\"[^\"]+\".*}, \"cmd\":\"1823\"}"));
        String info = host.run("call com.u3d.plugins.MyLibraryUtil.GetDeviceInfo").get(1);
        // device_data holds its JSON as an escaped string beginning with the android_id set above.
        assertTrue(info, info.contains("{\"device_data\":\"{\\\"android_id\\\":\\\"a1b2\\\",") && info.endsWith(",\"cmd\":1823}"));

        assertEquals("return 35", host.run("call com.u3d.plugins.MyLibraryUtil.GetAndroidApiLevel").get(1));
        assertEquals("return a1b2", host.run("call com.u3d.plugins.MyLibraryUtil.GetAndroidId").get(1));
        // The SIM operator code set above is reported by the name shown.
        assertEquals("return 中国联通", host.run("call com.u3d.plugins.MyLibraryUtil.GetNetworkOperatorDes").get(1));
        assertEquals("return 1.0", host.run("call com.u3d.plugins.MyLibraryUtil.getAppVersionName @").get(1));
        // Thirteen digits starting with 35.
        assertTrue(host.run("call com.u3d.plugins.MyLibraryUtil.GetPesudoUniqueID").get(1).matches("return 35\\d{11}"));
    }

    @Test
    public void deniedStoragePermissionAnswersUuidWithFalse() throws Exception {
        host.run("call com.u3d.plugins.UnityAppInterface.GetUUID");
        // When storage is denied, GetUUID replies with result false and an error text for cmd
        // 1003.
        assertTrue(last(), host.run("deny").get(2).endsWith("{\"result\":false, \"errorStr\":\"获取权限失败！\", \"cmd\":\"1003\"}"));
    }

    @Test
    public void signalIsTheWifiRssiBucketOrTheLastMobileLevel() throws Exception {
        shadowOf(host.main().getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(List.of(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build())).build());
        // An LTE RSRP of -90 gives a strength of 3 while Wi-Fi is not active.
        assertTrue(last(), host.run("cmd 1012 {}").get(1).endsWith("{\"cmd\":1012,\"isWifi\":false,\"strength\":3,\"asu\":1}"));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-100);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // With Wi-Fi connected, the strength comes from the RSSI bucket, 2 for -100, and asu
        // carries the raw RSSI.
        assertTrue(last(), host.run("cmd 1012 {}").get(1).endsWith("{\"cmd\":1012,\"isWifi\":true,\"strength\":2,\"asu\":-100}"));
    }

    @Test
    public void packageMarkersGiveAdCodeAndChannel() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // An entry named adcode_123 under META-INF gives adcode 123.
            zip.putNextEntry(new ZipEntry("META-INF/adcode_123"));
            zip.putNextEntry(new ZipEntry("META-INF/channel.properties"));
            // channel.properties holds JSON text, newlines included, and is returned as a parsed
            // object.
            zip.write("{\"channel\":\"9\",\n\"jihua\":\"p2\"}\n".getBytes());
        }
        // The reader opens the package at sourceDir, so it is pointed at the temporary zip.
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertTrue(last(), host.run("cmd 1018 {}").get(1).endsWith("{\"content\":123, \"cmd\":\"1018\"}"));
        assertTrue(last(), host.run("cmd 1020 {}").get(1).endsWith("{\"content\":{\"channel\":\"9\",\"jihua\":\"p2\"}, \"cmd\":\"1020\"}"));
    }

    @Test
    public void deviceActionsJob() throws Exception {
        host.run("cmd 1010 {}");
        // cmd 1010 vibrates for 360 ms.
        assertEquals(360, shadowOf(host.main().getSystemService(Vibrator.class)).getMilliseconds());

        host.run("cmd 1011 {\"Op\":1}");
        battery(90);
        // Op 1 starts battery reports: level 90 of scale 200 is sent as 45.
        assertTrue(last(), last().endsWith("{\"cmd\":1011,\"level\":45}"));
        host.run("cmd 1011 {\"Op\":0}");
        int seen = host.out.size();
        battery(80);
        // Op 0 stops them: a later broadcast prints nothing.
        assertEquals(seen, host.out.size());

        host.run("cmd 1014 {\"Data\":\" hi \"}");
        // Clipboard text is stored without trimming.
        assertEquals(" hi ", clip());
        assertEquals("toast hi", host.run("call com.u3d.plugins.MyLibraryUtil.ShowToast hi").get(1));

        toBackground();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Adding 500 before the integer division rounds to the nearest second: the alarm is set
        // 7200 s ahead.
        assertEquals(7200, (alarm.triggerAtTime - System.currentTimeMillis() + 500) / 1000);
        alarms.fireAlarm(alarm);
        Intent started = shadowOf(app).getNextStartedService();
        // The alarm starts TimeoutService.
        assertEquals(TimeoutService.class.getName(), started.getComponent().getClassName());
        // Running its command finishes the main activity and kills the process.
        Robolectric.buildService(TimeoutService.class, started).create().startCommand(0, 1);
        assertTrue(host.main().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void alarmIsArmedOnlyInTheBackgroundAndCancelledOnReturn() throws Exception {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        host.stack.get(0).pause().stop();
        // Stopping while the process does not look backgrounded sets no alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        host.stack.get(0).restart().resume();
        toBackground();
        // Once backgrounded, exactly one alarm is set.
        assertEquals(1, alarms.getScheduledAlarms().size());
        host.stack.get(0).restart().resume();
        // Coming back to the foreground cancels it.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void badInputLeavesBatteryAndClipboardAlone() throws Exception {
        host.run("cmd 1014 {\"Data\":\"keep\"}");
        // The key must be Data exactly; data and non-JSON input leave the earlier clip in place.
        host.run("cmd 1014 {\"data\":\"x\"}");
        host.run("cmd 1014 x");
        assertEquals("keep", clip());
        host.run("cmd 1011 {\"Op\":2}");
        // Op 2 and non-JSON input start no battery reports, so the later broadcast prints nothing.
        host.run("cmd 1011 x");
        int seen = host.out.size();
        battery(50);
        assertEquals(seen, host.out.size());
        // The unknown Op is logged under ErrorJson.
        assertTrue(ShadowLog.getLogsForTag("ErrorJson").stream().anyMatch(l -> l.msg.contains("Op不能识别")));
    }
}
