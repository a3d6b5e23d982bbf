/*
 * Returns the device UUID text from UuidStore, created and saved on first use.
 */
package com.ralnevan.unity.core.util;

import com.unity3d.player.UnityPlayer;

/**
 * UUID操作類
 */
public final class IdUtils {

    /**
     * 端末ディバイスIDの取得
     */
    public static String getDeviceId(){
        return UuidStore.getInstance().getOrCreateUuid(UnityPlayer.currentActivity).toString();
    }
}
