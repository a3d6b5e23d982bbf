/*
 * Static entry points between Unity and the Android side. Execute turns a JSON command string into
 * a command object through CommandFactory, dispatches it and returns its result, turning any
 * failure into the shared error result. sendMessage carries data back by calling a named method on
 * a named Unity game object. The class initializer and both methods rely on
 * UnityPlayer.currentActivity being set before this class is first used.
 */
package com.ralnevan.unity.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ralnevan.unity.core.common.Logger;
import com.ralnevan.unity.core.bridge.Command;
import com.ralnevan.unity.core.bridge.CommandFactory;
import com.ralnevan.unity.core.bridge.CommandResult;
import com.unity3d.player.UnityPlayer;

/**
 * Unityからのコマンドを実行する
 */
public class UnityProxy {

    /**
     * init method. print Density support.
     */
    static {
        // Runs once, when the class is first loaded, so debug logging must already be on by then
        // or these display values are never printed. A null current activity at that moment makes
        // class initialization fail.
        if (Logger.isDebugEnabled()) {
            WindowManager wm = (WindowManager) UnityPlayer.currentActivity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = UnityPlayer.currentActivity.getResources().getDisplayMetrics();
            Display display = wm.getDefaultDisplay();
            Logger.debug("====================================");
            Logger.debug("Orientation = " + display.getOrientation());
            Logger.debug("height = " + display.getHeight());
            Logger.debug("width  = " + display.getWidth());
            Logger.debug("density= " + metrics.density);
            Logger.debug("scaledDensity = " + metrics.scaledDensity);
        }
    }

    /**
     * インターフェース
     *
     * @param json 実行コマンドのjsonデータ
     * @return 実行コマンドの実行結果
     */
    public static CommandResult Execute(String json) {
        CommandResult result;
        try {
            Command command = CommandFactory.create(json);
            if (Logger.isVerboseEnabled()) {
                Logger.verbose(command.getClass().getSimpleName() + ".execute()");
                Logger.verbose("json=" + json);
                Logger.verbose("isSyncUiThread=" + command.waitForResult);
                Logger.verbose("isUiThread=" + command.runAsync);
            }
            result = command.dispatch();
        } catch (Throwable t) {
            Logger.logException(t);
            result = Command.ERROR;
        }
        return result;
    }

    /**
     * Unityへ返すメッセージ
     *
     * @param callerGameObjName gameObject名
     * @param callerMethod      method名
     * @param message           json形式のデータ
     */
    public static void sendMessage(String callerGameObjName, String callerMethod, String message) {
        UnityPlayer.UnitySendMessage(callerGameObjName, callerMethod, message);
        if (Logger.isDebugEnabled()) {
            Logger.debug(String.format("Sended message. %s#%s message=%s"
                    , callerGameObjName, callerMethod, message));
        }
    }
}
