/*
 * Reads, clears or edits a private SharedPreferences file whose name comes from the request. The
 * callerMethod picks the action: get returns every entry as a JSON string, and removeAll clears
 * the file. Save applies one batch of string updates and key removals in a single commit. A
 * missing or empty file name, or an unknown callerMethod, throws, and dispatch turns that into
 * ERROR.
 */
package com.ralnevan.unity.core.bridge.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevan.unity.core.common.Logger;
import com.ralnevan.unity.core.common.ParamKeys;
import com.ralnevan.unity.core.util.JsonUtils;
import com.ralnevan.unity.core.util.StringUtils;
import com.ralnevan.unity.core.bridge.Command;
import com.ralnevan.unity.core.bridge.CommandNotFoundException;
import com.ralnevan.unity.core.bridge.CommandResult;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Works on the named SharedPreferences file, which must be named.
 */
public class CmdPreferences extends Command {
    @Override
    public final CommandResult execute() throws Exception {
        CommandResult result = Command.SUCCESS;
        String prefName = JsonUtils.optString(this.params, ParamKeys.preferenceNameKey, "");
        if (!StringUtils.isEmpty(prefName)) {
            SharedPreferences pref = activity.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            if (isParamEqual(ParamKeys.getPreferenceMethod)) {
                // A new result is needed because retValue is set, and the shared SUCCESS must not
                // carry it.
                result = new CommandResult(0);
                result.retValue = JsonUtils.toJsonString(pref.getAll());
                return result;
            } else if (isParamEqual(ParamKeys.removeAllPreferenceMethod)) {
                result = new CommandResult(0);
                // commit() writes synchronously, so the file is already empty when the result goes
                // back.
                pref.edit().clear().commit();
                return result;
            } else if (!isParamEqual(ParamKeys.savePreferenceMethod)) {
                throw new CommandNotFoundException(this);
            } else {
                Iterator<String> it;
                String key;
                String value;
                // Either object may be absent; there is nothing to do only when both are missing.
                JSONObject updateParams = JsonUtils.optJSONObject(this.params, ParamKeys.updateParamsKey);
                JSONObject removeParams = JsonUtils.optJSONObject(this.params, ParamKeys.removeParamsKey);
                if (!(updateParams == null && removeParams == null)) {
                    SharedPreferences.Editor editor = pref.edit();
                    if (updateParams != null) {
                        it = updateParams.keys();
                        while (it.hasNext()) {
                            key = it.next();
                            // Every value is written with putString, so values saved here come
                            // back from get as strings.
                            value = JsonUtils.optString(updateParams, key, "");
                            if (Logger.isDebugEnabled()) {
                                Logger.verbose(String.format("updateParams - %s=%s", key, value));
                            }
                            editor.putString(key, value);
                        }
                    }
                    // A key named in both objects ends up holding its update value, because an
                    // Editor applies all removals before puts when it commits.
                    if (removeParams != null) {
                        it = removeParams.keys();
                        while (it.hasNext()) {
                            key = it.next();
                            if (Logger.isDebugEnabled()) {
                                Logger.verbose(String.format("removeJson - %s", key));
                            }
                            editor.remove(key);
                        }
                    }
                    editor.commit();
                    return Command.SUCCESS;
                } else {
                    Logger.warn("updateParams and removeJson is empty.");
                    return Command.SUCCESS;
                }
            }
        } else {
            throw new IllegalArgumentException("preferenceName is null");
        }
    }
}
