/*
 * Scales the raw battery level by its scale and forwards the result to Unity as a JSON command.
 */
package com.u3d.plugins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered by MyLibraryUtil for ACTION_BATTERY_CHANGED; each broadcast sends the battery level in
 * percent to Unity under CMD_BATTERY_POWER.
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras fall back to level 0 and scale 100, which reports 0 percent.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", UnityAppInterface.CMD_BATTERY_POWER);
            // Integer math truncates: level 57 of scale 100 gives 57, and level 151 of scale 200
            // gives 75.
            jsonObject.put("level", level * 100 / scale);
            // Logged only when the debug flag is on.
            if (MyLibraryUtil.DEBUG) Log.i(MyLibraryUtil.TAG, "电量: " + jsonObject);
            UnityAppInterface.SendMessageToUnity(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
