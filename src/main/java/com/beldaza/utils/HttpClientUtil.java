/*
 * Blocking HTTP helpers over HttpURLConnection: every public sender only picks a content type and
 * hands off to one private request, which writes the optional body and reads the whole reply as
 * UTF-8 text. Call them off the main thread, since Android forbids network I/O there.
 */
package com.beldaza.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClientUtil {

    private static final int TIMEOUT = 15000;

    public static String getUrlEncodeUTF8(String str) {
        // A null input becomes ""; if UTF-8 were unsupported, the raw text is returned unencoded.
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * GET；连接失败或没有正文时返回空串（调用方按空串判断失败）
     */
    public static String getBody(String url) {
        String body = request(url, null, null);
        return body == null ? "" : body;
    }

    /**
     * Sends the same JSON content type as postJsonString.
     */
    public static String postJSONData(String url, String data) {
        return request(url, data, "application/json;charset=utf-8");
    }

    public static String postJsonString(String url, String json) {
        return request(url, json, "application/json;charset=utf-8");
    }

    public static String postString(String url, String data) {
        return request(url, data, "text/plain;charset=utf-8");
    }

    /**
     * 以 k1=v1&k2=v2 提交表单；值按原样拼接，需要编码的值由调用方先编码
     */
    public static String postMapData(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes before every pair but the first, so {a=1, b=2} gives a=1&b=2.
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        // Even an empty map sends a POST, because "" is a non-null body.
        return request(url, sb.toString(), "application/x-www-form-urlencoded;charset=utf-8");
    }

    /**
     * body 为 null 时发 GET，否则 POST；返回响应正文（错误状态码时为错误正文），没有正文或连接失败返回 null
     */
    private static String request(String url, String body, String contentType) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read wait at most 15 seconds before throwing, which ends in
            // null.
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            // Status 400 and above is read from the error stream, because getInputStream throws
            // for those codes.
            InputStream is = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (is == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            is.close();
            // Chunks are collected as bytes and decoded once, so a multi-byte UTF-8 character
            // split across 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
