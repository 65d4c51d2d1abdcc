/*
 * Drives the game-facing pay flow through a UnityHost session and checks what reaches the shared
 * test server and what is answered to the game. Each test starts from login(), then either sends a
 * 5001 command built from PAY or calls the SDK's isOther with a PayData from payData(). The
 * results are read back through requests(), which filters the recorded server requests, and
 * through paid(), which parses the last 5001 answer. For the web page, open() hands a result URL
 * to the page's WebViewClient, and the tests expect the page to finish and the answer to follow.
 */
package com.fentazo;

import android.webkit.WebView;

import com.beldaza.MainApplication;
import com.beldaza.SdkCommonObject;
import com.beldaza.WebViewActivity;
import com.beldaza.models.PayData;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: pay; J5: the web pay page. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The first %s is the game order id. The second is spliced in just before goods_id, so passing
     * "\"amount\":\"600\"," adds an amount field and passing "" leaves it out.
     */
    private static final String PAY = "cmd 5001 {\"create_time\":\"1700000000\",\"ext\":\"e1\",\"goods_name\":\"60 gems\","
            + "\"game_order\":\"%s\",\"notice_url\":\"http://game.example/notify\",\"role_id\":\"7\",\"role_name\":\"Ann\","
            + "%s\"goods_id\":\"gem60\",\"server_id\":\"1\",\"pay_mode\":\"test\"}";

    /**
     * Tapping 不同意 declines the privacy dialog, so no permission screen comes up before login.
     * Every test in this class reaches its session through here, directly or through enterGame.
     */
    private static UnityHost login() throws Exception {
        UnityHost host = new UnityHost().launch(null);
        host.run("tap 不同意");
        host.login();
        return host;
    }

    /**
     * Scans a copy of the shared request list rather than the live list, and matches on plain
     * substring containment.
     */
    private static List<String> requests(String part) {
        List<String> found = new ArrayList<>();
        for (String r : new ArrayList<>(UnityHost.server.requests)) {
            if (r.contains(part)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The Ext of the last 5001 message, with the data's MyOrderId. */
    private static JSONObject paid(UnityHost host) throws Exception {
        // m is overwritten on each match, so it ends as the last 5001 line. If there is none, m
        // stays null and the substring below throws, which fails the test.
        String m = null;
        for (String s : host.out) {
            if (s.contains("\"cmd\":5001")) {
                m = s;
            }
        }
        // The answer is text followed by a JSON object. Its data field is itself a JSON string,
        // and Ext inside it is a third one, so parsing happens three times.
        JSONObject data = new JSONObject(new JSONObject(m.substring(m.indexOf('{'))).getString("data"));
        return new JSONObject(data.getString("Ext")).put("MyOrderId", data.getString("MyOrderId"));
    }

    /**
     * Gives lower-case hex padded to 32 digits. %032x keeps the leading zero digits that the
     * BigInteger value alone would drop.
     */
    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void payCreatesOneSignedOrderConfirmsReportsAndDelivers() throws Exception {
        UnityHost host = login();
        // The dialog shows 6.0元 for an amount of 600, so the amount is in fen and is divided by
        // 100 for display.
        host.run(String.format(PAY, "g-1001", "\"amount\":\"600\","));
        assertTrue(host.saw("dialog 支付 | 60 gems  6.0元 | 支付 | 取消"));
        // The trailing & stops g-1001 from also matching a longer order id in the form body.
        // Exactly one create-order request is expected.
        List<String> created = requests("game_order=g-1001&");
        assertEquals(1, created.size());
        // A recorded request is "host path body", so splitting at the first two spaces leaves the
        // form body as the third part.
        String body = created.get(0).split(" ", 3)[2];
        StringBuilder signed = new StringBuilder();
        String sign = null;
        // Rebuilds the signed string from the pairs in the order sent, skipping sign and any pair
        // with an empty value. For example, a=1&b=&sign=x gives the string a=1 and the sign x.
        for (String kv : body.split("&")) {
            if (kv.startsWith("sign=")) {
                sign = kv.substring(5);
            } else if (!kv.endsWith("=")) {
                signed.append(signed.length() > 0 ? "&" : "").append(kv);
            }
        }
        // The expected sign is the MD5 of that string with the app key appended directly, with no
        // separator.
        assertEquals(md5(signed + "standin-sapp-key"), sign);

        // Confirming yields status 10, one notify call and the delivery toast. The create-order
        // count is checked again afterwards and is still one, so confirming does not place the
        // order a second time.
        host.run("tap positive");
        JSONObject ext = paid(host);
        assertEquals("10", ext.getString("status"));
        assertEquals("g-1001", ext.getString("MyOrderId"));
        assertTrue(ext.getString("OutOrderID").startsWith("P"));
        assertEquals(1, requests("game.example /notify {\"game_order\":\"g-1001\",\"amount\":\"600\"}").size());
        assertTrue(host.saw("toast 发货成功"));
        assertEquals(1, requests("game_order=g-1001&").size());
    }

    @Test
    public void cancelReportsStatus11AndDeliversNothing() throws Exception {
        UnityHost host = login();
        host.run(String.format(PAY, "g-1002", "\"amount\":\"600\","));
        // Only the JSON notify body would hold the order id followed by a quote; the form-encoded
        // create request has & after it. An empty match therefore means no notify was sent.
        host.run("tap negative");
        assertEquals("11", paid(host).getString("status"));
        assertTrue(requests("g-1002\"").isEmpty());
        assertFalse(host.saw("发货成功"));
    }

    @Test
    public void payWithoutAmountOrFailedOrderShowsNoConfirm() throws Exception {
        UnityHost host = login();
        // With the amount left out, no request naming this order is made at all.
        host.run(String.format(PAY, "g-1003", ""));
        assertTrue(requests("g-1003").isEmpty());

        // A second loopback server on a free port that answers every path with status 500 inside
        // an HTTP 200 response, so the failure has to be read from the JSON body.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", ex -> {
            byte[] b = "{\"status\":500,\"data\":{\"msg\":\"down\"}}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        down.start();
        // Requests reach the test servers through the http.proxyPort property. Pointing it at the
        // failing server reroutes the create-order call, and the finally block restores the shared
        // server's port even if run throws.
        System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
        try {
            host.run(String.format(PAY, "g-1004", "\"amount\":\"600\","));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(UnityHost.server.port()));
            down.stop(0);
        }
        assertTrue(host.saw("toast 下单失败"));
        assertFalse(host.saw("dialog 支付"));
        assertFalse(host.saw("\"cmd\":5001"));
    }

    /**
     * Ideal and real price are both fen. Role 7 and server 0 in the extras match the serverNo and
     * roleId that webPay expects in the monitor query.
     */
    private static PayData payData(String order, int fen) {
        PayData pd = new PayData();
        pd.setMyOrderId(order);
        pd.setProductId("gem");
        pd.setProductName("gems");
        pd.setProductCount(1);
        pd.setProductIdealPrice(fen);
        pd.setProductRealPrice(fen);
        HashMap<String, String> ex = new HashMap<>();
        ex.put("GameMoneyAmount", "" + fen);
        ex.put("NoticeUrl", "http://game.example/notify");
        ex.put("UserRoleId", "7");
        ex.put("UserRoleName", "Ann");
        ex.put("UserServerId", "0");
        pd.setEx(ex);
        return pd;
    }

    private static UnityHost enterGame() throws Exception {
        UnityHost host = login();
        // Enters the game as role 7, the state in which the web pay tests ask the monitor.
        host.run("cmd 5006 {\"RoleId\":7,\"RoleCTime\":\"1700000000\",\"RoleName\":\"Ann\"}");
        return host;
    }

    /** Asks the monitor as the channel's pay would; answers the page's result URL when given. */
    private static WebViewActivity webPay(UnityHost host, String order, int fen) throws Exception {
        ((SdkCommonObject) MainApplication.getInstance().getSdkInstance()).isOther(payData(order, fen));
        // Settling first lets the monitor request and any started activity become visible to the
        // checks below.
        host.settle();
        // The money parameter carries the raw fen value, and exactly one monitor request is
        // expected for each call.
        assertEquals(1, requests("/sdk/getPayMonitor/1001/101?serverNo=0&roleId=7&level=1&money=" + fen).size());
        // Returns null when the top activity is not the web page; smallPayTakesTheDefaultPay
        // relies on this to detect the fallback.
        return host.top() instanceof WebViewActivity ? (WebViewActivity) host.top() : null;
    }

    private static WebView web(WebViewActivity page) {
        return page.findViewById(com.elnera.zqbsdk.R.id.zq_base_gameWebView);
    }

    private static void open(WebViewActivity page, String url) {
        WebView web = web(page);
        // Feeds the URL to the page's WebViewClient as a navigation, without loading anything.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void bigPayGoesToTheWebPagePageResultsReportThePayment() throws Exception {
        UnityHost host = enterGame();
        WebViewActivity page = webPay(host, "g-2001", 20000);
        // The remark joins order, product name and amount with %7C, which is | URL-encoded. For
        // example: g-2001|gems|20000|.
        assertTrue(shadowOf(web(page)).getLastLoadedUrl()
                .startsWith("http://m.portal.example/pay/toPayModel/1001?accounts=1&areaId=0&remark=g-2001%7Cgems%7C20000%7C"));
        // A result=success URL finishes the page and answers 10; the result=fail URL further down
        // answers 11.
        open(page, "http://m.portal.example/pay/result?result=success&order=g-2001");
        host.settle();
        assertTrue(page.isFinishing());
        assertEquals("10", paid(host).getString("status"));
        assertEquals("g-2001", paid(host).getString("MyOrderId"));

        page = webPay(host, "g-2002", 10000);
        open(page, "http://m.portal.example/pay/result?result=fail&order=g-2002");
        host.settle();
        assertTrue(page.isFinishing());
        assertEquals("11", paid(host).getString("status"));
        // The prefix g-200 covers both g-2001 and g-2002, so no create-order request was made for
        // either web payment.
        assertTrue(requests("game_order=g-200").isEmpty());
    }

    @Test
    public void closingThePageLeavesItUnreported() throws Exception {
        UnityHost host = enterGame();
        WebViewActivity page = webPay(host, "g-2003", 30000);
        // Closing the page by its 关闭 button finishes it without any 5001 answer, so the game hears
        // neither success nor failure.
        host.run("tap 关闭");
        assertTrue(page.isFinishing());
        assertFalse(host.saw("\"cmd\":5001"));
    }

    @Test
    public void smallPayTakesTheDefaultPay() throws Exception {
        UnityHost host = enterGame();
        // At 9999 fen, no page opens, a create-order request is sent and the dialog shows 99.99元.
        // In this setup 10000 fen opened the page and 9999 did not.
        assertEquals(null, webPay(host, "g-3001", 9999));
        assertEquals(1, requests("game_order=g-3001&").size());
        assertTrue(host.saw("dialog 支付 | gems  99.99元"));
    }
}
