/*
 * Runs one bridge request from Unity and decides which thread it runs on. CommandFactory fills in
 * the fields, and dispatch() then picks a mode from waitForResult and runAsync. Every mode ends in
 * executeGuarded(), which calls the subclass's execute() and turns any Throwable into ERROR.
 * Subclasses keep native objects across requests in the shared createdObjects map under their
 * gameObjectName. They report back to that Unity game object through the sendMessage methods.
 */
package com.ralnevan.unity.core.bridge;

import android.app.Activity;

import com.ralnevan.unity.core.UnityProxy;
import com.ralnevan.unity.core.common.Logger;
import com.ralnevan.unity.core.common.ParamKeys;
import com.ralnevan.unity.core.util.DebugUtils;
import com.ralnevan.unity.core.util.JsonUtils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public abstract class Command {
    /**
     * Both results are shared instances with public fields, so writing into one would change what
     * every later SUCCESS or ERROR return carries.
     */
    public static final CommandResult SUCCESS = new CommandResult(0);
    public static final CommandResult ERROR = new CommandResult(9);
    /**
     * Taken from UnityPlayer.currentActivity on each dispatch(), so a recreated Activity is used.
     */
    protected static Activity activity = UnityPlayer.currentActivity;
    /**
     * Shared by all commands and keyed by game object name, so a second store under the same name
     * replaces the first. Commands run on Unity's thread and the UI thread, so every use locks it.
     */
    public static final HashMap<String, Object> createdObjects = new HashMap<>();
    public boolean runAsync;
    public boolean waitForResult;
    protected String gameObjectName;
    protected JSONObject params;

    protected abstract CommandResult execute() throws Exception;

    public Command() {
        this.waitForResult = false;
        this.runAsync = true;
    }

    /**
     * waitForResult takes precedence over runAsync. With both flags false, execute() runs on the
     * calling thread and its own result is returned.
     */
    public final CommandResult dispatch() {
        CommandResult result;
        activity = UnityPlayer.currentActivity;
        if (Logger.isDebugEnabled()) {
            Logger.debug(String.format("post() params=%s", this.params.toString()));
        }
        if (this.waitForResult) {
            // The UI-thread task fills in this fresh result instead of replacing it, because the
            // anonymous Runnable can only capture final references.
            result = new CommandResult();
            final CountDownLatch latch = new CountDownLatch(1);
            final CommandResult finalResult = result;
            // Run on the UI thread and block until the result is available.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    CommandResult executed = Command.this.executeGuarded();
                    finalResult.retCode = executed.retCode;
                    finalResult.retValue = executed.retValue;
                    // The latch is counted down only after both fields are copied, so the await
                    // below returns with them visible to this thread.
                    latch.countDown();
                }
            });
            try {
                // An interrupt ends the wait at once and is swallowed, so the result may still
                // hold retCode 0 and a null retValue.
                latch.await();
            } catch (InterruptedException e) {
            }
            Logger.debug("retValue=" + result.retValue);
        } else if (this.runAsync) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Command.this.executeGuarded();
                }
            });
            // The caller gets SUCCESS before execute() has run, and a failure there is only
            // logged.
            result = SUCCESS;
        } else {
            result = executeGuarded();
        }
        return result;
    }

    protected final void storeObject(Object obj) {
        synchronized (createdObjects) {
            createdObjects.put(this.gameObjectName, obj);
        }
    }

    protected final Object getStoredObject() {
        synchronized (createdObjects) {
            return createdObjects.get(this.gameObjectName);
        }
    }

    /**
     * Returns null when nothing is stored under this name.
     */
    protected final Object removeStoredObject() {
        synchronized (createdObjects) {
            Object toBeRemoved = createdObjects.remove(this.gameObjectName);
            if (toBeRemoved != null) {
                Logger.debug("Removed : " + this.gameObjectName + "=" + toBeRemoved.toString());
            }
            if (Logger.isDebugEnabled()) {
                Logger.debug("All CreatedObjs : " + createdObjects.toString());
            }
            return toBeRemoved;
        }
    }

    /**
     * Sends an empty string as the value.
     */
    public final void sendMessage(String message) {
        sendMessageWithValue(message, "");
    }

    public final void sendMessageWithValue(String message, String value) {
        UnityProxy.sendMessage(this.gameObjectName, message, value);
    }

    /**
     * The map is serialised to a JSON string before it is sent.
     */
    public final void sendMessageWithMap(String message, Map<String, String> value) {
        UnityProxy.sendMessage(this.gameObjectName, message, JsonUtils.toJsonString(value));
    }

    /**
     * Compares against the callerMethod parameter, with a missing callerMethod read as "".
     */
    protected final boolean isParamEqual(String value) {
        return value.equals(JsonUtils.optString(this.params, ParamKeys.callerMethodKey, ""));
    }

    protected final boolean isParamTrue(String key) {
        return JsonUtils.optBoolean(this.params, key);
    }

    protected final boolean hasParam(String key) {
        return this.params.has(key);
    }

    /**
     * Catching Throwable also catches Errors, so any failure in execute() comes back as ERROR
     * instead of propagating. The state dump runs only after execute() returns normally.
     */
    private CommandResult executeGuarded() {
        CommandResult result;
        try {
            result = execute();
            if (Logger.isVerboseEnabled()) {
                DebugUtils.dumpState();
            }
        } catch (Throwable t) {
            Logger.logException(t);
            result = ERROR;
        }
        return result;
    }
}
