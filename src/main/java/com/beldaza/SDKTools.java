/*
 * String helper that treats null, empty and whitespace-only text such as " \t" as empty.
 */
package com.beldaza;

public class SDKTools {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
