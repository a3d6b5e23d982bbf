/*
 * Logs at verbose level every object the command layer keeps, for debugging.
 */
package com.ralnevan.unity.core.util;

import com.ralnevan.unity.core.bridge.Command;
import com.ralnevan.unity.core.common.Logger;

/**
 * デバッグ用ユーティル
 */
public final class DebugUtils {

    /**
     * コマンドが保持しているオブジェクトをverboseで出力
     */
    public static void dumpState() {
        // Holds the map's lock while toString walks it.
        synchronized (Command.createdObjects) {
            Logger.verbose("All CreatedObjs : " + Command.createdObjects.toString());
        }
    }
}
