/*
 * Checks WeChat, Alipay, tracking and share calls made through the SDK with neither app installed.
 * reply() injects WeChat replies into WXEntryActivity and then settles the host. The tests then
 * inspect the host's output lines, the recorded stats requests and the logs written under each
 * SDK's tag. Extension methods go through the CALL prefix, with a JSON body naming the method and
 * its parameter.
 */
package com.fentazo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.beldaza.sdk.WeChatShareUtil;
import com.fentazo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.u3d.plugins.AlipayUtil;
import com.u3d.plugins.WechatUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J19 WeChat and SDK extension calls; J20 Alipay and Shumeng. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {
    /**
     * methodParam is itself JSON carried as a string, hence the doubled escapes in the calls
     * below.
     */
    private static final String CALL = "call com.beldaza.MainApplication.getInstance().getSdkInstance().callMethod ";

    private static UnityHost loggedIn() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        host.run("tap 不同意");
        host.login();
        return host;
    }

    /** WeChat hands its reply to WXEntryActivity in an intent as the OpenSDK's handleIntent reads it. */
    private static void reply(UnityHost host, BaseResp resp) throws Exception {
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
        // The entry activity must finish by itself once it has handled the reply.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, i).setup().get().isFinishing());
        host.settle();
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * Returns the last AppletLogin request to the stats host, or null if none was made.
     */
    private static String lastAppletLogin() {
        String last = null;
        for (String r : UnityHost.server.requests) {
            if (r.startsWith("stats.example /AppletLogin ")) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void weChatCommandsAnswerAsWithoutTheApp() throws Exception {
        // Without WeChat installed, 1200, 1201, 1202, 1206, 1208 and 1209 answer false, 1203
        // answers false with new_method_for_share, and 1207 answers true.
        UnityHost host = new UnityHost().launch(null);
        host.run("cmd 1200 {}");
        host.run("cmd 1203 {}");
        host.run("cmd 1202 {}");
        host.run("cmd 1201 {}");
        host.run("cmd 1206 {\"scene\":1,\"title\":\"t\",\"url\":\"http://h5.example/\"}");
        host.run("cmd 1208 {}");
        host.run("cmd 1209 {\"userName\":\"gh_1\",\"path\":\"p\",\"programType\":0}");
        host.run("cmd 1207 {}");
        for (String cmd : new String[]{"1200", "1201", "1202", "1206", "1208", "1209"}) {
            assertTrue(cmd, host.saw("{\"resultStatus\":\"false\", \"cmd\":\"" + cmd + "\"}"));
        }
        assertTrue(host.saw("{\"resultStatus\":\"false\",\"new_method_for_share\":true, \"cmd\":\"1203\"}"));
        assertTrue(host.saw("{\"resultStatus\":\"true\", \"cmd\":\"1207\"}"));
    }

    @Test
    public void weChatRepliesReachLoginOrUnity() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        host.run("tap 不同意");
        // An auth reply without a state is treated as login: its code becomes the session of a
        // login request with ext 101, and status 4 goes to the game. A cancelled one gives status
        // 5.
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "wxcode1";
        reply(host, auth);
        assertTrue(UnityHost.server.requests.toString().contains("login_request account=null&ext=101&session=wxcode1"));
        assertTrue(host.saw("\"status\":\"4\""));
        auth.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        reply(host, auth);
        assertTrue(host.saw("\"status\":\"5\""));

        // After 1208, a reply carrying AUTH_STATE is answered to 1208 with its errCode and code,
        // and a null code becomes "". It is not treated as login: no status line appears and no
        // login uses its code.
        host.run("cmd 1208 {}");
        int from = host.out.size();
        auth.state = WechatUtil.AUTH_STATE;
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "wxcode2";
        reply(host, auth);
        assertTrue(host.saw("{\"resultStatus\":\"true\", \"errCode\":0, \"code\":\"wxcode2\", \"cmd\":\"1208\"}"));
        auth.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        auth.code = null;
        reply(host, auth);
        assertTrue(host.saw("{\"resultStatus\":\"false\", \"errCode\":-4, \"code\":\"\", \"cmd\":\"1208\"}"));
        assertFalse(host.out.subList(from, host.out.size()).toString().contains("\"status\""));
        assertFalse(UnityHost.server.requests.toString().contains("session=wxcode2"));

        // A share reply answers the pending 1206, and a mini program reply answers the pending
        // 1209, each with its errCode.
        host.run("cmd 1206 {\"text\":\"hi\"}");
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        reply(host, shared);
        assertTrue(host.saw("{\"resultStatus\":\"true\", \"errCode\":0, \"cmd\":\"1206\"}"));
        host.run("cmd 1209 {\"userName\":\"gh_1\",\"path\":\"p\",\"programType\":0}");
        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        reply(host, mini);
        assertTrue(host.saw("{\"resultStatus\":\"false\", \"errCode\":-2, \"cmd\":\"1209\"}"));
    }

    @Test
    public void trackingEventTellsReyunAndReportsAppletLogin() throws Exception {
        UnityHost host = loggedIn();
        int n = logs("Tracking").size();
        // The first login event logs both register and login for the user. AppletLogin carries the
        // account, role 7 and the event, and no ad code is set yet.
        host.run(CALL + "{\"methodName\":\"trackingEvent\",\"methodParam\":\"{\\\"event\\\":\\\"login\\\",\\\"roleid\\\":\\\"7\\\"}\"}");
        assertEquals(List.of("register " + host.userId, "login " + host.userId), logs("Tracking").subList(n, n + 2));
        String report = lastAppletLogin();
        assertTrue(report, report.contains("\"act_account_id\":\"" + host.userId + "\"") && report.contains("\"act_role_id\":\"7\"")
                && report.contains("\"act_event\":\"login\""));
        assertFalse(report.contains("ad77"));

        // Setting ad77 and then an empty code still leaves ad77 in later reports. Without roleid
        // the role is reported as unknown, and a non-login event logs as "event" plus its name.
        host.run(CALL + "{\"methodName\":\"setAdCode\",\"methodParam\":\"ad77\"}");
        host.run(CALL + "{\"methodName\":\"setAdCode\",\"methodParam\":\"\"}");
        host.run(CALL + "{\"methodName\":\"trackingEvent\",\"methodParam\":\"{\\\"event\\\":\\\"login\\\"}\"}");
        host.run(CALL + "{\"methodName\":\"trackingEvent\",\"methodParam\":\"{\\\"event\\\":\\\"pay\\\"}\"}");
        assertEquals(List.of("login " + host.userId, "event pay"), logs("Tracking").subList(n + 2, n + 4));
        report = lastAppletLogin();
        assertTrue(report, report.contains("\"act_adcode\":\"ad77\"") && report.contains("\"act_role_id\":\"unknown\"")
                && report.contains("\"act_event\":\"pay\""));
    }

    @Test
    public void shareImgToWeChatCopiesTheLinkOrSharesTheImage() throws Exception {
        UnityHost host = loggedIn();
        String urls = "\\\"bgUrl\\\":\\\"http://m.portal.example/share/bg.png\\\",\\\"pageUrl\\\":\\\"http://m.portal.example/share/qr.png\\\"";
        // shareType 3 with an h5Url copies that link to the clipboard. shareType 0 goes to WeChat,
        // and the OpenSDK log shows the send refused.
        host.run(CALL + "{\"methodName\":\"shareImgToWeChat\",\"methodParam\":\"{\\\"shareType\\\":3," + urls
                + ",\\\"h5Url\\\":\\\"http://h5.example/x\\\"}\"}");
        assertTrue(host.saw("toast 复制成功"));
        ClipboardManager clip = (ClipboardManager) host.main().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://h5.example/x", clip.getPrimaryClip().getItemAt(0).getText().toString());
        host.run(CALL + "{\"methodName\":\"shareImgToWeChat\",\"methodParam\":\"{\\\"shareType\\\":0," + urls + "}\"}");
        assertTrue(logs("MicroMsg.SDK.WXApiImplV10").contains("sendReq failed for wechat app signature check failed"));
        // no /sdcard/myimage folder here: the image is not saved
        assertFalse(WeChatShareUtil.saveBitmapToFile(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "share.jpg"));
    }

    @Test
    public void alipayAnswersWithoutTheAppAndShumengGivesTheQueryIdAfterInit() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        // 1131 answers null until 1130 is sent. After that it answers a 36-character id of hex
        // digits and dashes.
        host.run("cmd 1131 {}");
        assertTrue(host.saw("{\"content\":\"null\", \"cmd\":\"1131\"}"));
        host.run("cmd 1130 {\"Data\":\"ch1\"}");
        host.run("cmd 1131 {}");
        assertTrue(host.out.get(host.out.size() - 1).matches(".*\\{\"content\":\"[0-9a-f-]{36}\", \"cmd\":\"1131\"}"));

        // An auth URL answers code 4001 with an empty authCode. authV2 answers resultStatus 4000
        // with a not-installed memo.
        host.run("cmd 1210 {\"url\":\"https://authweb.alipay.com/auth\"}");
        assertTrue(host.saw("{\"cmd\":\"1210\",\"authCode\":\"\",\"code\":\"4001\"}"));
        host.run("call com.u3d.plugins.AlipayUtil.authV2 app_id=1");
        assertTrue(host.saw("{\"cmd\":\"1210\",\"content\":\"authCode={null}; resultCode={null}; resultStatus={4000}; memo={支付宝未安装}\"}"));
        Field handler = AlipayUtil.class.getDeclaredField("mHandler");
        handler.setAccessible(true); // Alipay answers through it; this memo holds quotes
        ((Handler) handler.get(null)).obtainMessage(2, new HashMap<>(Map.of("resultStatus", "6001", "memo", "取消\"授权\""))).sendToTarget();
        host.settle();
        String last = host.out.get(host.out.size() - 1);
        assertTrue(new JSONObject(last.substring(last.indexOf('{'))).getString("content").endsWith("memo={取消\"授权\"}"));
    }
}
