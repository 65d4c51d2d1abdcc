/*
 * Reads typed values from a JSONObject and falls back to the caller's default when the object or
 * key is null, the key is absent, or the value cannot be converted. It also maps a class's public
 * method names to Method objects.
 */
package com.u3d.plugins.tools;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CTCommonTools {
    /**
     * Like the other getters, it checks for nulls and for the key first, then lets the typed get
     * convert the value. A conversion failure is printed and the default is kept.
     */
    public static boolean getBoolValue(JSONObject json, String key, boolean defaultValue) {
        boolean value = defaultValue;

        if (null == key || null == json) {
            return value;
        }

        if (!json.has(key)) {
            return value;
        }

        try {
            value = json.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }

        return value;
    }

    public static double getDoubleValue(JSONObject json, String key, double defaultValue) {
        double value = defaultValue;

        if (null == key || null == json) {
            return value;
        }

        if (!json.has(key)) {
            return value;
        }

        try {
            value = json.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }

        return value;
    }

    /**
     * With {"n":"abc"}, getIntValue(json, "n", 7) prints the exception and returns 7.
     */
    public static int getIntValue(JSONObject json, String key, int defaultValue) {
        int value = defaultValue;

        if (null == key || null == json) {
            return value;
        }

        if (!json.has(key)) {
            return value;
        }

        try {
            value = json.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }

        return value;
    }

    /**
     * getMethods includes inherited public methods. Overloads share one name, so the map keeps
     * whichever comes last in the array; a null class gives an empty map.
     */
    public static Map<String, Method> getMethodInClass(Class<?> pClass) {
        Map<String, Method> map = new HashMap<>();
        if (null == pClass) {
            return map;
        }

        Method[] methods = pClass.getMethods();
        if (null == methods) {
            return map;
        }

        for (Method method : methods) {
            String name = method.getName();

            map.put(name, method);
        }

        return map;
    }

    public static String getStringValue(JSONObject json, String key, String defaultValue) {
        String value = defaultValue;

        if (null == key || null == json) {
            return value;
        }

        if (!json.has(key)) {
            return value;
        }

        try {
            value = json.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }

        return value;
    }
}
