/*
 * Callbacks that mirror the Android activity lifecycle, so an implementer gets create, start,
 * restart, resume, pause, stop and destroy, plus new intents, state saving, activity results and
 * permission results.
 */
package com.beldaza;

import android.content.Intent;
import android.os.Bundle;

/**
 * The game activity's lifecycle, relayed by MainApplication.
 */
public interface ActivityLifeListener {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
