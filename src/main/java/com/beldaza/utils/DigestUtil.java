/*
 * Turns a string into its MD5 hex form; any exception is printed and yields "" instead of
 * propagating.
 */
package com.beldaza.utils;

import java.security.MessageDigest;

public class DigestUtil {

    /**
     * 32 位小写十六进制 MD5，按 UTF-8 取字节
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking widens the signed byte, so -1 prints as ff, not ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
