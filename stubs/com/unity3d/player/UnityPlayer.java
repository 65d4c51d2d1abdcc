/*
 * Stand-in for Unity's player view (the Unity engine is not rebuilt here): a plain FrameLayout,
 * the static current activity, and UnitySendMessage, which prints each message as
 * "unity <obj> <method> <msg>" and keeps the messages in order.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Only logs; Unity invokes the named object's method.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = "unity " + obj + " " + method + " " + msg;
        messages.add(line);
        System.out.println(line);
    }
}
