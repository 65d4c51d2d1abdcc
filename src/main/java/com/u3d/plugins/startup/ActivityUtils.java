package com.u3d.plugins.startup;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUtils {

    /**
     * The link an intent carries as JSON: "url" and each query parameter by name. Null when the
     * intent has no data.
     */
    public static String resolveScheme(Intent intent) {
        // A null intent is handled like an intent without data.
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("url", uri.toString());
            // Opaque URIs such as mailto: have no query part, and getQueryParameterNames throws
            // UnsupportedOperationException on them.
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    json.put(name, uri.getQueryParameter(name));
                }
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
