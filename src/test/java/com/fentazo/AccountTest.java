/*
 * Robolectric tests that drive a UnityHost with text lines ("cmd N json", "type", "tap", "back",
 * "call") and check the lines it prints for Unity messages, dialogs and toasts. run() returns the
 * echoed command first, so get(1) is the first line the action produced. Server calls are counted
 * through UnityHost.server.requests, which is static and outlives each test, so a test takes its
 * size before an action and inspects only later requests through since(). Change-account results
 * are read from the log tag MainActivity, not from the host's output.
 */
package com.fentazo;

import android.app.AlarmManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.beldaza.sdk.ScanCodeActivity;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.u3d.plugins.tools.CTResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 login, J3 change account / user center / toolbar, J8 logout / exit / restart, J9 platform id. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Returns the first ImageView that Robolectric records as added to the main activity's window
     * manager, taken as the toolbar's floating button; null when none is attached, which the tests
     * use to check that hiding or exiting removed it.
     */
    private static View floatButton(UnityHost host) {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(host.main().getWindowManager())).getViews()) {
            if (v instanceof ImageView) {
                return v;
            }
        }
        return null;
    }

    /**
     * Copies the requests from index from onward, so the result stays fixed while the shared list
     * keeps growing.
     */
    private static List<String> since(int from) {
        return new ArrayList<>(UnityHost.server.requests.subList(from, UnityHost.server.requests.size()));
    }

    /**
     * Keeps the last matching "onChangeAccountResult:" line logged under MainActivity, or null
     * when there is none.
     */
    private static String changeResult() {
        String s = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            if (item.msg.startsWith("onChangeAccountResult:")) {
                s = item.msg;
            }
        }
        return s;
    }

    @Test
    public void platformIdIsAnswered() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        host.run("cmd 5004 {}");
        // cmd 5004 is answered on GameRoot's OnMessage with platformId 101.
        assertTrue(host.saw("unity GameRoot OnMessage {\"cmd\":\"5004\",\"platformId\":\"101\"}"));
    }

    @Test
    public void accountLoginIsVerifiedOnServerThenUserInfoAndToolbar() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        // Platform 1 opens the account dialog titled 登录.
        host.run("cmd 5003 {\"platform\":1}");
        assertTrue(host.saw("dialog 登录"));
        // Requests before this index come from launch or earlier tests.
        int from = UnityHost.server.requests.size();
        host.run("type player01");
        List<String> out = host.run("tap positive");
        assertTrue(since(from).toString().contains("login_request account=player01&"));
        // The first reply is the verified login: a numeric UserId, a word-character SessionId,
        // status 4 and cmd 5003.
        assertTrue(out.get(1).matches("unity GameRoot OnMessage \\{\"UserId\":\"\\d+\",\"UserName\":\"player01\".*"
                + "\"SessionId\":\"\\w+\",\"status\":\"4\",\"Ext\":\".*\",\"platformId\":\"101\",\"cmd\":5003}"));
        // The second reply is the user info for cmd 5002, which carries the account name as
        // NickName.
        assertTrue(out.get(2).contains("\"NickName\":\"player01\"") && out.get(2).endsWith("\"cmd\":5002}"));
        assertNotNull(floatButton(host));
    }

    @Test
    public void emptyAccountIsRefusedAndCancelReportsStatus5Or13() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        host.run("cmd 5003 {\"platform\":1}");
        List<String> out = host.run("tap positive");
        // An empty account yields only the echo and a toast; nothing goes to Unity and the dialog
        // stays open for another try.
        assertEquals("[> tap positive, toast 账号不能为空]", out.toString());
        host.run("cmd 5003 {\"platform\":1}");
        host.run("type player01");
        out = host.run("tap negative");
        // Cancelling a login reports status 5 with an empty SessionId.
        assertTrue(out.get(1).contains("\"SessionId\":\"\",\"status\":\"5\""));

        host.run("call com.beldaza.MainApplication.getInstance().changeAccount");
        host.run("type player02");
        out = host.run("tap negative");
        // Cancelling a change of account sends nothing to Unity; only the echo is printed and
        // status 13 appears in the log.
        assertEquals(1, out.size());
        // The logged message holds the result JSON as an escaped string, so the quotes around 13
        // carry backslashes.
        assertTrue(changeResult().contains("\"status\\\":\\\"13\\\""));
    }

    @Test
    public void qrLoginWithoutWeChatOpensScanScreenBackCancelsAndLoginAgainWorks() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        int from = UnityHost.server.requests.size();
        // cmd 5003 without a platform opens the QR scan screen instead of the account dialog.
        host.run("cmd 5003 {}");
        ScanCodeActivity scan = (ScanCodeActivity) host.top();
        assertNotNull(scan.findViewById(CTResource.getIdByName(scan, "id", "zq_scan_code_text")));
        // the failed QR ticket call is handled, not thrown (the crash handler would upload it)
        assertFalse(since(from).toString().contains("SdkError"));
        List<String> out = host.run("back");
        // Back on the scan screen reports status 5 and finishes that screen.
        assertTrue(out.get(1).contains("\"status\":\"5\""));
        assertTrue(scan.isFinishing());
        host.run("cmd 5003 {}");
        // A second login opens a new scan screen rather than reusing the finished one.
        assertTrue(host.top() instanceof ScanCodeActivity && host.top() != scan);
    }

    @Test
    public void failedQrAuthReportsStatus5WithoutServerLogin() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        host.run("cmd 5003 {}");
        ScanCodeActivity scan = (ScanCodeActivity) host.top();
        int from = UnityHost.server.requests.size();
        // Calls the auth callback directly with a stopped error and no code, and settle() then
        // lets any posted work run.
        scan.onAuthFinish(OAuthErrCode.WechatAuth_Err_Auth_Stopped, null);
        host.settle();
        // No login_request reaches the server after a failed auth.
        assertFalse(since(from).toString().contains("login_request"));
        assertTrue(host.saw("\"SessionId\":\"\",\"status\":\"5\""));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void pasteOfAClipWithoutTextIsEmpty() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        ClipboardManager clip = (ClipboardManager) host.main().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://media/1")));
        // A clip holding only a URI pastes as an empty string: the output is "return " with
        // nothing after it.
        assertEquals("return ", host.run("call com.beldaza.sdk.ClipBoardUtil.paste @").get(1));
    }

    @Test
    public void toolbarOpensUserCenterWithExitAndLogoutAndChangeAccountIsVerified() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        host.run("cmd 5004 {}"); // Unity's first command names its receiver
        host.run("call com.u3d.plugins.MyLibraryUtil.ShowToolBar");
        View button = floatButton(host);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart act as a tap on the floating button.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        host.settle();
        assertTrue(host.saw("dialog 个人中心 | 退出 | 注销"));
        // 退出 in the user center answers cmd 30000 with msg success.
        assertEquals("unity GameRoot OnMessage {\"msg\":\"success\",\"cmd\":30000}", host.run("tap 退出").get(1));
        // Opens the user center directly, without the button, to reach 注销.
        host.run("call com.beldaza.MainApplication.getInstance().showUserCenter");
        // 注销 reports onLogoutResult 8 for cmd 5011.
        assertEquals("unity GameRoot OnMessage {\"onLogoutResult\":\"8\",\"cmd\":5011}", host.run("tap 注销").get(1));

        host.run("call com.beldaza.MainApplication.getInstance().changeAccount");
        assertTrue(host.saw("dialog 切换账号"));
        int from = UnityHost.server.requests.size();
        host.run("type player02");
        host.run("tap positive");
        assertTrue(since(from).toString().contains("login_request account=player02&"));
        // The verified change of account is logged with the new UserName and status 12.
        assertTrue(changeResult().contains("\"UserName\":\"player02\"") && changeResult().contains("\\\"12\\\""));

        host.run("call com.u3d.plugins.MyLibraryUtil.HideToolBar");
        assertNull(floatButton(host));
    }

    @Test
    public void logoutExitDialogAndRestart() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        // cmd 5011 answers with the same logout result that 注销 gives.
        assertTrue(host.run("cmd 5011 {}").contains("unity GameRoot OnMessage {\"onLogoutResult\":\"8\",\"cmd\":5011}"));
        host.run("call com.u3d.plugins.MyLibraryUtil.ShowToolBar");
        host.run("call com.u3d.plugins.MyLibraryUtil.Kill_APP_Process");
        // Kill_APP_Process first asks for confirmation; 取消 leaves the activity running.
        assertTrue(host.saw("dialog 退出游戏 | 确定要退出游戏吗？ | 确定 | 取消"));
        host.run("tap 取消");
        assertFalse(host.main().isFinishing());
        host.run("call com.u3d.plugins.MyLibraryUtil.Kill_APP_Process");
        host.run("tap 确定");
        // 确定 finishes the main activity and detaches the floating button.
        assertTrue(host.main().isFinishing());
        assertNull(floatButton(host));

        host.run("call com.u3d.plugins.MyLibraryUtil.reStartApp");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.main().getSystemService(Context.ALARM_SERVICE));
        // reStartApp schedules an alarm whose PendingIntent carries REBOOT=reboot and then kills
        // its own process, which Robolectric records.
        assertEquals("reboot", shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("REBOOT"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
