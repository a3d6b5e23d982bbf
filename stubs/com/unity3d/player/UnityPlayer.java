package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player classes (Unity is the host and is not served): it holds the
 * current activity and hands each message sent to Unity on to android.util.Log under one tag.
 */
public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Logs only; Unity calls gameObject.method.
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }
}
