/*
 * Starts a fresh game activity before each test with no stored objects and with debug and verbose
 * logging off. Commands go out in Unity's envelope, and the messages sent to Unity are read back
 * from the log under UnityPlayer.TAG.
 */
package com.ralnevan.unity.core.bridge;

import android.content.Intent;

import com.ralnevan.unity.core.RalnevanAdActivity;
import com.ralnevan.unity.core.UnityProxy;
import com.ralnevan.unity.core.common.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game's activity for each test and talks to the plug-in as Unity does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestBase {
    /**
     * Caller game object of every command, so stored() looks objects up under it.
     */
    protected static final String GAME_OBJECT = "go";
    protected ActivityController<RalnevanAdActivity> controller;
    protected RalnevanAdActivity activity;

    @Before
    public final void startGame() {
        startGame(new Intent());
    }

    /**
     * Tests may call this again with an intent to restart the game; stored objects are cleared on
     * each start.
     */
    protected final void startGame(Intent intent) {
        controller = Robolectric.buildActivity(RalnevanAdActivity.class, intent).setup();
        activity = controller.get();
        Command.createdObjects.clear();
        Logger.setDebugEnabled(false);
        Logger.setVerboseEnabled(false);
    }

    /** Sends one command as Unity does; single quotes in params stand for double quotes. */
    protected static CommandResult execute(String command, String params) {
        // E.g. CmdCookie with {'a':'b'} sends
        // {"commandKey":"CmdCookie","callerGameObjName":"go","jsonparam":{"a":"b"}}; every
        // apostrophe is swapped, so no value can hold one.
        return UnityProxy.Execute(String.format("{\"commandKey\":\"%s\",\"callerGameObjName\":\"%s\",\"jsonparam\":%s}",
                command, GAME_OBJECT, params.replace('\'', '"')));
    }

    protected static Object stored() {
        return Command.createdObjects.get(GAME_OBJECT);
    }

    /** Messages sent to Unity, as "gameObject.method: message". */
    protected static List<String> sentToUnity() {
        // Kept in logging order, so tests index messages by when they were sent.
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
