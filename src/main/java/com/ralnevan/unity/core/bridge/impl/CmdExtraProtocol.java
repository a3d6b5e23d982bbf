/*
 * Answers only the getLaunchUrlMethod request, returning the data string of the Activity's Intent
 * as retValue. Any other callerMethod throws CommandNotFoundException.
 */
package com.ralnevan.unity.core.bridge.impl;

import android.content.Intent;

import com.ralnevan.unity.core.common.ParamKeys;
import com.ralnevan.unity.core.util.StringUtils;
import com.ralnevan.unity.core.bridge.Command;
import com.ralnevan.unity.core.bridge.CommandNotFoundException;
import com.ralnevan.unity.core.bridge.CommandResult;

public class CmdExtraProtocol extends Command {
    @Override
    protected final CommandResult execute() throws Exception {
        // A fresh result is used rather than SUCCESS because retValue is written into it. With no
        // Intent, or empty data, it comes back with retCode 0 and a null retValue.
        CommandResult result = new CommandResult(0);
        if (!isParamEqual(ParamKeys.getLaunchUrlMethod)) {
            throw new CommandNotFoundException(this);
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return result;
        }
        String extra = intent.getDataString();
        if (StringUtils.isEmpty(extra)) {
            return result;
        }
        result.retValue = extra;
        return result;
    }
}
