/*
 * Stand-in for Unity's player activity: creates the player view, shows it as the content and
 * makes itself the current activity, as the engine's own activity does.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * No lifecycle forwarding, unlike Unity's.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
