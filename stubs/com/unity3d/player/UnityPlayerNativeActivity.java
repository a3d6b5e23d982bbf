package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Unity's player classes: the game's activity, which makes itself
 * UnityPlayer.currentActivity when it is created, as Unity's player does.
 */
public class UnityPlayerNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity, creates no player.
        UnityPlayer.currentActivity = this;
    }
}
