/*
 * Stand-in for the game's servers, reached through the JVM's http.proxyHost/http.proxyPort (so a
 * request names its real host). One plain game server, answering as the app parses:
 * - <BASEURL>/<SAppId>/<PlatformId>/login_request: a non-empty session gets an account (one accid
 *   per account name, a new server session each time, a faceurl on this server), status 200; an
 *   empty session gets 403.
 * - any .../<name>.png (avatars, share pictures): a small plain placeholder PNG.
 * - .../create_order: echoes the order with a platform order id (P...), a sign and create_time.
 * - the notice_url an order named: "success"; a game_order in the body counts as delivered.
 * - s.api.portal.example/sdk/api?do=...: {"state":"0","msg":"success","data":{...}}. The bodies are
 *   RSA-encrypted for the portal's key, which is not here, so answers come from this server's own
 *   records and the plain fields: SearchAppConfig the config below; AccountHeartBeat the seconds
 *   since the first heartbeat (ts); AccountHeartBeat and DeviceTimeLimit pflag 0 (play no more)
 *   once ts reaches 1 h, the limit for a player whose real name is not verified;
 *   SearchAccountRecharge the amount of the delivered orders; CheckRealname "type":2 (query)
 *   state 2 (unbound) with age -1 until a "type":1 (name and ID number submitted), then state 1
 *   (under review: the ID number cannot be read here, so it is never verified).
 * - stats.example/...: Base64 JSON, recorded decoded, answered with an empty body.
 * - m.portal.example/sdk/getPayMonitor/<gid>/<platformId>?...&money=<fen>: status 200, monitor 2
 *   (web pay page on this server, areaId = serverNo) when money >= 10000, else monitor 0.
 * - m.portal.example/pay/toPayModel/...: a pay page for the order in remark that answers unpaid:
 *   it links only to /pay/result?result=fail&order=... (cancel), and /pay/result marks nothing paid.
 * - m.sdkvendor.example/sdk/queryOrder?orderId=...: "0" (unpaid).
 * Every request is kept in order in requests as "HOST PATH?QUERY BODY".
 */
package com.standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
    private static final Pattern TYPE = Pattern.compile("\"type\"\\s*:\\s*(\\d+)");
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR42mOI6jkBRwzEcQC0Mhrh0mgYdgAAAABJRU5ErkJggg==");
    private static final Pattern GAME_ORDER = Pattern.compile("\"game_order\"\\s*:\\s*\"([^\"]*)\"");

    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private final Map<String, String> accids = new HashMap<>();
    private final Map<String, Integer> orders = new HashMap<>();
    private final Set<String> noticeUrls = new HashSet<>();
    private final Set<String> delivered = new HashSet<>();
    private int orderSeq;
    private long firstHeartbeat;
    private int realnameState = 2;

    private GameServer(HttpServer server) {
        this.server = server;
    }

    public static GameServer start() {
        GameServer s;
        try {
            s = new GameServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.server.createContext("/", ex -> {
            try {
                s.handle(ex);
            } catch (RuntimeException e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
                ex.close();
            }
        });
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").split(":")[0];
        String path = uri.getRawPath();
        String target = path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean form = path.endsWith("/login_request") || path.endsWith("/create_order");
        String body = form ? URLDecoder.decode(raw, StandardCharsets.UTF_8)
                : host.equals("stats.example") ? new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8) : raw;
        requests.add(host + " " + target + " " + body);
        Map<String, String> q = params(uri.getRawQuery());
        int code = 200;
        String answer;
        if (path.endsWith("/login_request")) {
            Map<String, String> p = params(raw);
            String session = p.getOrDefault("session", "");
            if (session.isEmpty()) {
                code = 403;
                answer = "{\"status\":403,\"data\":{\"msg\":\"session is empty\"}}";
            } else {
                String account = p.getOrDefault("account", "");
                String accid = accids.computeIfAbsent(account, a -> String.valueOf(10001 + accids.size()));
                answer = "{\"status\":200,\"data\":" + json("accid", accid, "account", account, "nickname", account,
                        "faceurl", "http://" + host + "/face/" + accid + ".png", "session", UUID.randomUUID().toString().replace("-", "")) + "}";
            }
        } else if (path.endsWith("/create_order")) {
            Map<String, String> p = params(raw);
            String gameOrder = p.getOrDefault("game_order", "");
            String amount = p.getOrDefault("amount", "0");
            String platOrder = "P" + System.currentTimeMillis() / 1000 + String.format("%04d", ++orderSeq);
            orders.put(gameOrder, Integer.parseInt(amount));
            noticeUrls.add(p.get("notice_url"));
            answer = "{\"status\":200,\"data\":" + json("game_order", gameOrder, "plat_order", platOrder, "amount", amount,
                    "goods_id", p.get("goods_id"), "goods_name", p.get("goods_name"), "goods_desc", p.get("goods_desc"),
                    "notice_url", p.get("notice_url"), "create_time", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", md5(gameOrder + platOrder + amount)) + "}";
        } else if (noticeUrls.contains("http://" + host + target) || noticeUrls.contains("http://" + host + path)) {
            Matcher m = GAME_ORDER.matcher(body);
            if (m.find() && orders.containsKey(m.group(1))) {
                delivered.add(m.group(1));
            }
            answer = "success";
        } else if (host.equals("s.api.portal.example") && path.equals("/sdk/api")) {
            answer = portal(q.getOrDefault("do", ""), body);
        } else if (host.equals("stats.example")) {
            answer = "";
        } else if (path.startsWith("/sdk/getPayMonitor/")) {
            boolean web = Integer.parseInt(q.getOrDefault("money", "0")) >= 10000;
            answer = web ? "{\"status\":200,\"monitor\":2,\"url\":\"" + host + "\",\"areaId\":\"" + q.getOrDefault("serverNo", "") + "\"}"
                    : "{\"status\":200,\"monitor\":0}";
        } else if (path.startsWith("/pay/toPayModel/")) {
            String order = q.getOrDefault("remark", "").split("\\|")[0];
            answer = "<html><body><p>" + q.get("remark") + "</p><a href=\"/pay/result?result=fail&order=" + order
                    + "\">取消</a></body></html>";
        } else if (path.equals("/pay/result")) {
            answer = q.get("result");
        } else if (path.equals("/sdk/queryOrder")) {
            answer = "0";
        } else if (path.endsWith(".png")) {
            answer = null;
        } else {
            code = 404;
            answer = "not found";
        }
        byte[] out = answer == null ? PNG : answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String portal(String action, String body) {
        long ts = firstHeartbeat == 0 ? 0 : (System.currentTimeMillis() - firstHeartbeat) / 1000;
        String data;
        switch (action) {
            case "SearchAppConfig":
                data = "{\"fflag\":1,\"lflag\":1,\"aflag\":0,\"pflag\":1,\"dflag\":0,\"interval\":180}";
                break;
            case "AccountHeartBeat":
                if (firstHeartbeat == 0) {
                    firstHeartbeat = System.currentTimeMillis();
                }
                data = "{\"ts\":" + ts + ",\"pflag\":" + (ts >= 3600 ? 0 : 1) + "}";
                break;
            case "DeviceTimeLimit":
                data = "{\"pflag\":" + (ts >= 3600 ? 0 : 1) + "}";
                break;
            case "SearchAccountRecharge":
                int amount = 0;
                for (String order : delivered) {
                    amount += orders.get(order);
                }
                data = "{\"amount\":" + amount + "}";
                break;
            case "CheckRealname":
                Matcher type = TYPE.matcher(body);
                if (type.find() && type.group(1).equals("1")) {
                    realnameState = 1;
                }
                data = "{\"result\":{\"state\":" + realnameState + ",\"age\":-1}}";
                break;
            default:
                return "{\"state\":\"1\",\"msg\":\"unknown action " + action + "\"}";
        }
        return "{\"state\":\"0\",\"msg\":\"success\",\"data\":" + data + "}";
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String json(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            String v = kv[i + 1] == null ? "" : kv[i + 1].replace("\\", "\\\\").replace("\"", "\\\"");
            sb.append(i == 0 ? "" : ",").append('"').append(kv[i]).append("\":\"").append(v).append('"');
        }
        return sb.append('}').toString();
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
