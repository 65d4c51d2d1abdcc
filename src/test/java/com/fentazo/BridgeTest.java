/*
 * Robolectric tests of the Unity bridge for permission requests, launch links, contacts and
 * picture picking or capture, all driven through a UnityHost and checked against the lines it
 * prints. Permission commands are built by perm() and answer the Unity object and method they
 * name, which is why replies begin with TO_PERM. The nested Rows provider stands in for the
 * contacts and media stores: a test registers it for an authority and adds rows, and every later
 * query returns them. host() resets FileProvider's cached roots and answers the launch dialog with
 * 不同意, so each test starts from the same state.
 */
package com.fentazo;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.u3d.plugins.MyLibraryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15 permissions, J16 links, J17 contacts, J18 photo: the com.u3d.plugins bridge. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private static final String CAMERA = "android.permission.CAMERA";
    /**
     * Opening of every permission reply to the Perm object's OnPerm; the result code follows it.
     */
    private static final String TO_PERM = "unity Perm OnPerm {\"content\":{\"code\":";

    /** Answers every query with its rows, as the phone's contacts or media store would. */
    public static class Rows extends ContentProvider {
        /**
         * Column names of every cursor this provider returns.
         */
        final String[] cols;
        /**
         * Tests add rows after registration; each query reads the list as it is at that moment.
         */
        final List<Object[]> rows = new ArrayList<>();

        Rows(String authority, String... cols) {
            this.cols = cols;
            // Registering with the shadow resolver routes every query on this authority to this
            // instance.
            ShadowContentResolver.registerProviderInternal(authority, this);
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // A sort order carrying " limit " fails here as it would on a device, so a query that
            // pages through the sort order is caught.
            if (o != null && o.contains(" limit ")) { // as the media store from Android 11
                throw new IllegalArgumentException("Invalid token limit");
            }
            // Projection, selection and sort are ignored: every query gets all rows in list order,
            // in a new cursor.
            MatrixCursor c = new MatrixCursor(cols);
            rows.forEach(c::addRow);
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri u) {
            return null;
        }

        /**
         * Only query is served; insert, delete and update change nothing.
         */
        @Override
        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private static UnityHost host() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true); // FileProvider keeps the folders of the first test; each test has its own
        ((Map<?, ?>) roots.get(null)).clear();
        UnityHost h = new UnityHost().launch(null);
        // Each test starts by answering the launch dialog with 不同意.
        h.run("tap 不同意");
        return h;
    }

    /** Runs the lines and returns all they printed. */
    private static String run(UnityHost h, String... lines) throws Exception {
        // Output of all lines is joined into one string, so a single contains() can span a request
        // and the grant or tap that answers it.
        StringBuilder b = new StringBuilder();
        for (String line : lines) {
            b.append(String.join("\n", h.run(line))).append('\n');
        }
        return b.toString();
    }

    /** A cmd 20000/20001 line from Unity's object Perm; content's ' stand for quotes. */
    private static String perm(int cmd, String method, String content) {
        // Example: perm(20001, "doRequest", "'a':1") gives cmd 20001
        // {"method":"doRequest","content":"{\"a\":1}","call_object":"Perm","call_method":"OnPerm"};
        // content is JSON inside a JSON string, hence the escaped quotes.
        return "cmd " + cmd + " {\"method\":\"" + method + "\",\"content\":\"{" + content.replace("'", "\\\"")
                + "}\",\"call_object\":\"Perm\",\"call_method\":\"OnPerm\"}";
    }

    private static String list(String p) {
        // Builds the permission list entry under the key permisson_list as the bridge reads it.
        return "'permisson_list':['" + p + "']";
    }

    private static ShadowPackageManager pm() {
        // Shadow used to set rationale and install-permission answers.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    @Test
    public void permissionsAskedByUnityAreAnsweredToTheCallingObject() throws Exception {
        UnityHost h = host();
        Field helper = MyLibraryUtil.class.getDeclaredField("permissionHelper");
        helper.setAccessible(true);
        helper.set(null, null); // the helper keeps the first activity of the process
        // cmd 1013 asks for four permissions in one request, in the order checked below.
        h.run("cmd 1013 {}");
        assertEquals(Arrays.asList("android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"),
                Arrays.asList(shadowOf(h.main()).getLastRequestedPermission().requestedPermissions));
        h.run("grant");

        // A granted request replies with code 0, an empty failure list and isEnable true for cmd
        // 20001.
        assertTrue(run(h, perm(20001, "doRequest", list(CAMERA)), "grant").contains(TO_PERM
                + "0,\"message\":\"[]\",\"isEnable\":true,\"method\":\"doRequest\"}, \"cmd\":\"20001\"}"));
        // doStatus only checks, so it needs no grant step and still reports code 0.
        assertTrue(run(h, perm(20001, "doStatus", list(CAMERA))).contains(TO_PERM
                + "0,\"isEnable\":true,\"method\":\"doStatus\"}, \"cmd\":\"20001\"}"));
    }

    @Test
    public void refusalsReportMinusOneOrMinus10000WhenTheSystemWontAskAndMinus20000OnCancel() throws Exception {
        UnityHost h = host();
        // With the rationale flag set, a denial counts as refused but still askable.
        pm().setShouldShowRequestPermissionRationale(CAMERA, true);
        // That denial replies -1 and lists CAMERA in the message.
        assertTrue(run(h, perm(20001, "doRequest", list(CAMERA)), "deny")
                .contains(TO_PERM + "-1,\"message\":\"[" + CAMERA + "]\",\"isEnable\":false"));
        // RECORD_AUDIO has no rationale flag set, so its denial is reported as one the system
        // won't ask again: -10000.
        assertTrue(run(h, perm(20001, "doRequest", list("android.permission.RECORD_AUDIO")), "deny")
                .contains(TO_PERM + "-10000,\"message\":\"[android.permission.RECORD_AUDIO]\""));

        // system_tip shows a dialog with desc before anything is asked; 取消 there replies -20000.
        String tip = run(h, perm(20001, "doRequest", list(CAMERA) + ",'system_tip':true,'desc':'for photos'"));
        assertTrue(tip.contains("dialog 权限申请 | for photos | 取消 | 确定"));
        assertTrue(run(h, "tap 取消").contains(TO_PERM + "-20000,"));

        pm().setShouldShowRequestPermissionRationale(CAMERA, false); // a later plain request, denied, then settings left unchanged
        run(h, perm(20001, "doRequest", list(CAMERA) + ",'isSetting':true"), "deny", "tap 确定", "wait 1");
        // After more than half a second, pausing and resuming the first activity acts as a return
        // from settings; the permission is still denied, so -30000 is sent.
        Thread.sleep(600);
        h.stack.get(0).pause().resume();
        h.settle();
        assertTrue(h.saw(TO_PERM + "-30000,"));
    }

    @Test
    public void mustPermissionReAsksThenLeadsToSettingsUntilGranted() throws Exception {
        UnityHost h = host();
        pm().setShouldShowRequestPermissionRationale(CAMERA, true);
        String out = run(h, perm(20000, "doRequest", list(CAMERA) + ",'isMust':true"));
        // isMust opens an explanation dialog first, offering 退出游戏 or 确定.
        assertTrue(out.contains("dialog 权限申请 | 为保证游戏正常运行，需要您授予相关权限，请点击确定后允许。 | 退出游戏 | 确定"));
        out = run(h, "tap 确定", "wait 1", "deny");
        // After the denial the reply -1 is sent, and a second dialog offers 重新授权.
        assertTrue(out.contains(TO_PERM + "-1,"));
        assertTrue(out.contains("dialog 权限被拒绝 | 全部权限被拒绝，游戏无法正常运行，请重新授权。 | 退出游戏 | 重新授权"));

        pm().setShouldShowRequestPermissionRationale(CAMERA, false);
        out = run(h, "tap 重新授权", "wait 1", "deny", "tap 确定", "wait 1");
        assertTrue(out.contains("activity Intent { act=android.settings.APPLICATION_DETAILS_SETTINGS dat=package:"));
        // While the user is sent to the app's settings page no reply goes to Unity; it waits for
        // the return.
        assertFalse(out.contains("unity"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        Thread.sleep(600);
        h.stack.get(0).pause().resume();
        h.settle();
        // Once granted, the return from settings sends code 0 for cmd 20000.
        assertTrue(h.saw(TO_PERM + "0,\"message\":\"[]\",\"isEnable\":true,\"method\":\"doRequest\"}, \"cmd\":\"20000\"}"));
    }

    @Test
    public void installPermissionIsReportedOrAskedThroughSettings() throws Exception {
        UnityHost h = host();
        pm().setCanRequestPackageInstalls(true);
        // When installs are already allowed, cmd 20002 answers caninstall true at once.
        assertTrue(run(h, "cmd 20002 {}").contains("unity GameRoot OnMessage {\"cmd\":20002,\"caninstall\":true}"));
        pm().setCanRequestPackageInstalls(false);
        assertTrue(run(h, "cmd 20002 {}").contains("dialog 提示 | 升级新版本需要打开安装应用权限，请去设置中开启权限 | 确定"));
        h.run("tap 确定");
        // After 确定 the install permission is asked first.
        assertEquals("android.permission.REQUEST_INSTALL_PACKAGES",
                shadowOf(h.main()).getLastRequestedPermission().requestedPermissions[0]);
        // A denial there opens the unknown-sources settings for the app.
        assertTrue(run(h, "deny").contains("activity Intent { act=android.settings.MANAGE_UNKNOWN_APP_SOURCES"));
        pm().setCanRequestPackageInstalls(true);
        // A result coming back once installs are allowed answers caninstall true.
        assertTrue(run(h, "result ok").contains("{\"cmd\":20002,\"caninstall\":true}"));
    }

    @Test
    public void roomAndAppLinksReachUnityOnce() throws Exception {
        // Launching with a link carrying roomid sends GetRoomPlayerData with roomID 42 right away.
        UnityHost h = new UnityHost().launch("game://open?roomid=42");
        String room = "{\"action\":\"android.intent.action.VIEW\",\"roomID\":\"42\"}";
        assertTrue(h.saw("GetRoomPlayerData " + room));
        assertTrue(run(h, "cmd 1007 {}").contains("OnMessage " + room));
        // cmd 20165 hands over the room once; the next call gets empty content.
        assertTrue(run(h, "cmd 20165 {}").contains("{\"content\":" + room + ", \"cmd\":\"20165\"}"));
        assertTrue(run(h, "cmd 20165 {}").contains("{\"content\":\"\", \"cmd\":\"20165\"}"));

        // A link delivered later is returned by cmd 1016 as its URL plus each query parameter; the
        // JSON library escapes slashes as \/.
        assertTrue(run(h, "link game://open?x=1", "cmd 1016 {}")
                .contains("{\"content\":{\"url\":\"game:\\/\\/open?x=1\",\"x\":\"1\"}, \"cmd\":\"1016\"}"));
        // Read once as well: the second cmd 1016 gets an empty object.
        assertTrue(run(h, "cmd 1016 {}").contains("{\"content\":{}, \"cmd\":\"1016\"}"));
    }

    @Test
    public void contactsGoToUnityAsNameAndPhoneArray() throws Exception {
        UnityHost h = host();
        // With no contacts provider the answer is an empty array.
        assertTrue(run(h, "cmd 1017 {}").contains("{\"content\":[], \"cmd\":\"1017\"}"));
        Rows contacts = new Rows(ContactsContract.AUTHORITY, "display_name", "data1");
        contacts.rows.add(new Object[]{"Ann", "138 0000"});
        contacts.rows.add(new Object[]{"Bo", "139 1111"});
        // Each row becomes one name and phone object, in row order.
        assertTrue(run(h, "cmd 1017 {}").contains("{\"content\":[{\"name\":\"Ann\",\"phone\":\"138 0000\"},"
                + "{\"name\":\"Bo\",\"phone\":\"139 1111\"}], \"cmd\":\"1017\"}"));
    }

    @Test
    public void albumPickIsCroppedAndItsPathSent() throws Exception {
        UnityHost h = host();
        // With outputX and outputY given and storage granted, cmd 20161 opens the gallery picker.
        assertTrue(run(h, "cmd 20161 {\"outputX\":200,\"outputY\":200}", "grant")
                .contains("activity Intent { act=android.intent.action.PICK dat=content://media/... typ=image/* }"));
        // The picked image is handed to the crop activity with read and write grants (flag 0x3)
        // and the URI as clip data.
        assertTrue(run(h, "result ok content://media/external/images/media/7")
                .contains("activity Intent { act=com.android.camera.action.CROP dat=content://media/... typ=image/* flg=0x3 clip={text/uri-list hasLabel(6) {U(content)}}"));
        String out = run(h, "result ok");
        // The crop result is sent as a files/<digits>.png path under type 20161.
        assertTrue(out, out.matches("(?s).*unity GameRoot OnMessage \\{\"content\":\\{\"path\":\"[^\"]*files\\\\/\\d+\\.png\","
                + "\"type\":20161\\}, \"cmd\":\"20161\"\\}.*"));
    }

    @Test
    public void cameraShotGoesThroughTheFileProviderToTheCrop() throws Exception {
        // Set before launch so the mounted state is in force when the camera command runs.
        ShadowEnvironment.setExternalStorageState("mounted");
        UnityHost h = host();
        assertTrue(run(h, "cmd 20160 {\"outputX\":200,\"outputY\":200}", "grant")
                .contains("activity Intent { act=android.media.action.IMAGE_CAPTURE"));
        assertTrue(run(h, "result ok")
                .contains("act=com.android.camera.action.CROP dat=content://com.fentazo.config.fileprovider/..."));
        assertTrue(run(h, "result ok").contains("\"type\":20160}, \"cmd\":\"20160\"}"));
    }

    @Test
    public void albumOpensNothingWithoutOutputXOrWithStorageDenied() throws Exception {
        UnityHost h = host();
        // Without outputX nothing is opened and no permission is asked.
        assertFalse(run(h, "cmd 20161 {\"outputY\":200}").contains("activity"));
        assertNull(shadowOf(h.main()).getLastRequestedPermission());
        String out = run(h, "cmd 20161 {\"outputX\":200,\"outputY\":200}", "deny");
        // A storage denial gives a toast and no picker.
        assertTrue(out.contains("toast 没有存储权限，无法打开相册"));
        assertFalse(out.contains("PICK"));
    }

    @Test
    public void screenshotMonitorSendsNewImagesWhosePathHoldsAKeyword() throws Exception {
        UnityHost h = host();
        h.run("cmd 5004 {}"); // Unity's first command names its receiver
        // Registered after launch, so the monitor queries this provider once a change is
        // signalled.
        Rows media = new Rows(MediaStore.AUTHORITY, "_data", "datetaken");
        h.run("call com.u3d.plugins.photo.PhotoService.instance().onStartCaptrueMonitor @ {\"keywords\":[\"snap\"]}");
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        for (Object[] row : new Object[][]{{"/sdcard/DCIM/cat.png", now}, {"/sdcard/DCIM/Snap_1.png", now - 60000},
                {"/sdcard/DCIM/Snap_2.png", now}}) {
            // Each new row goes in front, as in a newest-first listing, and a change notice then
            // makes the monitor look again.
            media.rows.add(0, row);
            app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            h.settle();
        }
        // Only one image is reported: cat.png lacks the keyword and Snap_1 is a minute old, while
        // Snap_2 is new and matches "snap" regardless of case.
        assertEquals(1, h.out.stream().filter(s -> s.contains("\"cmd\":\"20163\"")).count());
        assertTrue(h.saw("unity GameRoot OnMessage {\"content\":{\"url\":\"/sdcard/DCIM/Snap_2.png\"}, \"cmd\":\"20163\"}"));
    }
}
