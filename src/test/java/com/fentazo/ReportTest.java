/*
 * Checks the role, upload, crash and real-name reports the SDK sends to the stats host, and what
 * it answers the game. loggedIn() agrees to the privacy dialog, grants permissions, logs in and
 * then clears the recorded requests, so counts in the tests using it start from zero. sent()
 * filters the recorded requests by path while holding the list's lock. The 406 test swaps the
 * platform id in the config for the length of a try-with-resources block.
 */
package com.fentazo;

import android.widget.EditText;

import com.beldaza.IDCardBindActivity;
import com.beldaza.MainApplication;
import com.beldaza.utils.ZQBugUtils;
import com.elnera.zqbsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J6 role reports and uploads, J7 anti-addiction. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * The role payload shared by create (5005) and enter (5006). RoleCTime is in seconds.
     */
    private static final String ROLE = "{\"RoleId\":7,\"RoleCTime\":\"1700000000\",\"RoleName\":\"Ann\"}";

    private static UnityHost loggedIn() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        host.run("tap 同意");
        host.run("grant");
        host.login();
        UnityHost.server.requests.clear();
        return host;
    }

    private static List<String> sent(String path) {
        List<String> found = new ArrayList<>();
        // Holding the list's monitor during the scan means any writer that also synchronizes on
        // the list cannot change it mid-loop.
        synchronized (UnityHost.server.requests) {
            for (String r : UnityHost.server.requests) {
                if (r.contains(path)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    @Test
    public void roleCommandsAnswerUnityAndReportToStats() throws Exception {
        UnityHost host = loggedIn();
        // Create-role answers true and sends one ZqCreateRole with act_time in milliseconds
        // (1700000000 becomes 1700000000000), game 1001 and server 0. It also sends one
        // ZqRoleLogin.
        assertTrue(host.run("cmd 5005 " + ROLE).contains("unity GameRoot OnMessage {\"cmd\":\"5005\",\"status\":\"true\"}"));
        assertEquals(1, sent("stats.example /ZqCreateRole").size());
        assertTrue(sent("/ZqCreateRole").get(0).contains("\"act_time\":\"1700000000000\""));
        assertTrue(sent("/ZqCreateRole").get(0).contains("\"act_role_id\":\"7\",\"act_game_id\":\"1001\",\"act_server_id\":\"0\""));
        assertEquals(1, sent("/ZqRoleLogin").size());

        // Entering the game answers 5006 true, pushes a 5007 answer of 19 as well, and adds a
        // second ZqRoleLogin carrying the logged-in account.
        List<String> enter = host.run("cmd 5006 " + ROLE);
        assertTrue(enter.contains("unity GameRoot OnMessage {\"cmd\":\"5006\",\"status\":\"true\"}"));
        assertTrue(enter.contains("unity GameRoot OnMessage {\"data\":\"19\",\"cmd\":5007}"));
        assertEquals(2, sent("/ZqRoleLogin").size());
        assertTrue(sent("/ZqRoleLogin").get(1).contains("\"act_account_id\":\"" + host.userId + "\",\"act_role_id\":\"7\""));

        // A payload missing RoleId or RoleCTime answers false and sends no further report.
        assertTrue(host.run("cmd 5005 {\"RoleName\":\"Ann\"}").contains("unity GameRoot OnMessage {\"cmd\":\"5005\",\"status\":\"false\"}"));
        assertTrue(host.run("cmd 5006 {\"RoleId\":7}").contains("unity GameRoot OnMessage {\"cmd\":\"5006\",\"status\":\"false\"}"));
        assertEquals(2, sent("/ZqRoleLogin").size());
        assertEquals(1, sent("/ZqCreateRole").size());

        // Under platform 101 the 5007 query answers 19 without any CheckRealname request.
        assertTrue(host.run("cmd 5007 {}").contains("unity GameRoot OnMessage {\"data\":\"19\",\"cmd\":5007}"));
        assertTrue(sent("CheckRealname").isEmpty());
    }

    @Test
    public void uploadsAndCrashesReachStats() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        // Custom and error uploads are sent without login, carrying platform 101 and cp 1. The
        // error upload's listener is answered through a callback line.
        host.run("call com.beldaza.MainApplication.getInstance().uploadCustomData 5 hi");
        assertTrue(sent("stats.example /SdkUserDefine").get(0).contains("\"act_platform_id\":\"101\",\"act_cp_id\":\"1\""));
        assertTrue(sent("/SdkUserDefine").get(0).contains("\"act_custom_code\":\"5\",\"act_custom_msg\":\"hi\""));

        host.run("call com.beldaza.MainApplication.getInstance().uploadErrorData oops *");
        assertTrue(sent("stats.example /SdkError").get(0).contains("\"act_error_msg\":\"oops\""));
        assertTrue(host.saw("callback callback"));

        // This handler is installed before init. The assertions expect each crash to be reported
        // and then still passed on to it.
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        ZQBugUtils.getInstance().init(RuntimeEnvironment.getApplication());
        crash("boom");
        assertTrue(sent("/SdkError").get(1).contains("IllegalStateException: boom"));
        assertEquals("boom", passedOn.get(0).getMessage());

        // Points the proxy at the port of a socket that is closed right away, so the crash report
        // cannot connect. The crash must still be passed on, and the saved port is restored in
        // finally.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            crash("offline");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("offline", passedOn.get(1).getMessage());
    }

    /**
     * Throwing on a fresh thread and joining it makes sure the uncaught-exception handlers have
     * run before the checks.
     */
    private static void crash(String msg) throws Exception {
        Thread crash = new Thread(() -> {
            throw new IllegalStateException(msg);
        });
        crash.start();
        crash.join();
    }

    @Test
    public void realNameCheckFor406OpensTheBindPage() throws Exception {
        try (AutoCloseable config = UnityHost.config("PlatformId=101", "PlatformId=406")) {
            UnityHost host = loggedIn();
            assertEquals("406", MainApplication.getInstance().getPlatformId());
            // Under 406 the query answers -1, sends a CheckRealname of type 2 and opens the bind
            // page, which 关闭 closes.
            assertTrue(host.run("cmd 5007 {}").contains("unity GameRoot OnMessage {\"data\":\"-1\",\"cmd\":5007}"));
            assertTrue(sent("CheckRealname").get(0).contains("\"type\":2"));
            assertTrue(host.top() instanceof IDCardBindActivity);
            host.run("tap 关闭");
            assertFalse(host.top() instanceof IDCardBindActivity);

            host.run("cmd 5007 {}");
            // Confirming with empty fields shows the toast. The count only reaches 2 because of
            // the 5007 above, so the confirm itself sent nothing.
            host.run("tap 确定");
            assertTrue(host.saw("toast 姓名和身份证号码不能为空"));
            assertEquals(2, sent("CheckRealname").size());

            // With a name typed and an ID number set, confirming sends type 1, shows the
            // under-review toast and closes the page.
            host.run("type 张三");
            ((EditText) host.top().findViewById(R.id.zq_id_card_num)).setText("110101199001011234");
            host.run("tap 确定");
            assertTrue(sent("CheckRealname").get(2).contains("\"type\":1"));
            assertTrue(host.saw("toast 实名信息正在审核，请耐心等待"));
            assertFalse(host.top() instanceof IDCardBindActivity);

            // While under review, a further 5007 sends one more check (the fourth) and shows the
            // review toast instead of the page.
            assertTrue(host.run("cmd 5007 {}").contains("toast 实名信息正在审核，请耐心等待"));
            assertEquals(4, sent("CheckRealname").size());
            assertFalse(host.top() instanceof IDCardBindActivity);
        }
    }
}
