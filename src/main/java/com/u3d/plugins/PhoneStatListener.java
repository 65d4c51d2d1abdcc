package com.u3d.plugins;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Registered by StartupActivity.onCreate for signal strength changes; keeps the last level (0-4)
 * for MyLibraryUtil.GetNetworkSigleStrength when not on Wi-Fi.
 */
public class PhoneStatListener extends PhoneStateListener {
    /**
     * Read from other threads without locking, and 0 until the first callback arrives.
     */
    public static int currentSignalStrength = 0;

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        currentSignalStrength = signalStrength.getLevel();
    }
}
