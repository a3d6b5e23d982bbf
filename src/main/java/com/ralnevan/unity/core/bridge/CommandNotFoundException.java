package com.ralnevan.unity.core.bridge;

import com.ralnevan.unity.core.common.ParamKeys;
import com.ralnevan.unity.core.util.JsonUtils;

public final class CommandNotFoundException extends RuntimeException {
    public CommandNotFoundException(Command cmd) {
        // The message names the requested callerMethod, for example "foo was not found.".
        super(JsonUtils.optString(cmd.params, ParamKeys.callerMethodKey, "") + " was not found.");
    }
}
