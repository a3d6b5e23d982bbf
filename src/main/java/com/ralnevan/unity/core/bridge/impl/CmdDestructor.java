/*
 * Removes whatever is stored for the caller's game object and destroys it if it is a WebView.
 * Other objects are simply dropped, and an empty slot still returns SUCCESS.
 */
package com.ralnevan.unity.core.bridge.impl;

import android.webkit.WebView;

import com.ralnevan.unity.core.bridge.Command;
import com.ralnevan.unity.core.bridge.CommandResult;

public class CmdDestructor extends Command {
    @Override
    public final CommandResult execute() throws Exception {
        Object obj = removeStoredObject();
        if (obj instanceof WebView) {
            ((WebView) obj).destroy();
        }
        return Command.SUCCESS;
    }
}
