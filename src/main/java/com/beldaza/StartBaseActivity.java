package com.beldaza;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the SDK's start screens: the one showing is finished by clearInstance.
 */
public class StartBaseActivity extends Activity {

    private static StartBaseActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the newest start screen is kept. An earlier one still showing is not finished by
        // clearInstance.
        instance = this;
    }

    public static void clearInstance() {
        if (instance != null) {
            instance.finish();
            // Nulled so that repeated calls do nothing.
            instance = null;
        }
    }
}
