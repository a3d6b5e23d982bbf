/*
 * Unity native player activity that also replaces its stored intent whenever the already running
 * activity receives a new one.
 */
package com.ralnevan.unity.core;

import android.content.Intent;

import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * プレハブに付属するActivity
 */
public class RalnevanAdActivity extends UnityPlayerNativeActivity {

    /**
     * 新しく届いたIntentをgetIntent()で参照できるよう保持する
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
