/*
 * Receives host activity lifecycle calls through one shared instance and passes them on: activity
 * results go to PhotoService, and permission results and resume go to CTPermissionUtils. onInit
 * must run first, because onCreate, onDestroy and onNewIntent use the static context it stores.
 * From onCreate until onDestroy a PhoneStatListener receives signal-strength updates. onNewIntent
 * turns an incoming intent into JSON link data, which is read back through GetAppLinkData.
 */
package com.u3d.plugins.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.u3d.plugins.PhoneStatListener;
import com.u3d.plugins.authorize.CTPermissionUtils;
import com.u3d.plugins.photo.PhotoService;

public class StartupActivity {

    public static String TAG = "StartupActivity";
    public static Context context;
    static StartupActivity _instance = null;
    String _jsonAppLinkData = null;
    PhoneStatListener _phoneListener = null;

    /**
     * Created on the first call and returned on every later one.
     */
    public static StartupActivity instance() {
        if (_instance == null) {
            _instance = new StartupActivity();
        }

        return _instance;
    }

    public String GetAppLinkData() {
        // Gives an empty JSON object until a link has been received.
        _jsonAppLinkData = (null == _jsonAppLinkData) ? "{}" : _jsonAppLinkData;

        return _jsonAppLinkData;
    }

    public void ResetAppLinkData() {
        _jsonAppLinkData = "{}";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PhotoService.instance().onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate() {
        try {
            PhoneStatListener listener = new PhoneStatListener();

            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // If context is unset the call fails into the catch, leaving _phoneListener null, so
            // onDestroy skips unregistering.
            manager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            _phoneListener = listener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        // Re-listening with LISTEN_NONE stops the telephony service from calling the listener once
        // the activity is gone.
        if (null != _phoneListener) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(_phoneListener, PhoneStateListener.LISTEN_NONE);
            _phoneListener = null;
        }
    }

    public void onInit(Context pContext) {
        if (null == pContext) {
            Log.e("StartupActivity", "onInit: pContext = null");
            return;
        }

        context = pContext;
    }

    public void onNewIntent(Intent intent) {
        _jsonAppLinkData = ActivityUtils.resolveScheme(intent);
        _jsonAppLinkData = (null == _jsonAppLinkData) ? "{}" : _jsonAppLinkData;
        // Replacing the activity's intent with an empty one means a later getIntent no longer
        // returns the consumed link. The context must be an Activity here.
        Activity me = (Activity) context;
        me.setIntent(new Intent());

        Log.w(TAG, "onNewIntent: " + _jsonAppLinkData);
    }

    public void onPause() {
    }

    public void onPreCreate() {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        CTPermissionUtils.instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        CTPermissionUtils.instance().onResume();
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
