/*
 * Manages one native alert dialog per Unity game object, with the callerMethod parameter choosing
 * between show, dismiss and release. The dialog stays in the shared stored-object map between
 * requests, so a later dismiss or release finds the dialog an earlier show created. Button clicks
 * and dismiss requests both report the chosen button's label back to the game object. An unknown
 * callerMethod falls through to ERROR instead of throwing.
 */
package com.ralnevan.unity.core.bridge.impl;

import com.ralnevan.unity.core.common.ParamKeys;
import com.ralnevan.unity.core.util.JsonUtils;
import com.ralnevan.unity.core.util.StringUtils;
import com.ralnevan.unity.core.bridge.Command;
import com.ralnevan.unity.core.bridge.CommandResult;
import com.ralnevan.unity.core.webview.NativeAlertDialog;

public class CmdAlertDialog extends Command {
    @Override
    protected final CommandResult execute() throws Exception {
        // ERROR is returned for an unknown callerMethod, or for a show request that lacks a
        // message or an OK label.
        CommandResult result = ERROR;
        // The cast fails, which gives ERROR, if another command stored a different kind of object
        // under the same game object name.
        NativeAlertDialog dlg = (NativeAlertDialog) getStoredObject();
        // Showing always replaces any earlier dialog for this game object. Without both a message
        // and an OK label, the old dialog is still removed and ERROR is returned.
        if (isParamEqual(ParamKeys.showAlertMethod)) {
            if (dlg != null) {
                if (dlg.isShowing()) {
                    dlg.dismiss();
                }
                removeStoredObject();
            }
            if (hasParam(ParamKeys.alertMessageKey) && hasParam(ParamKeys.okLabelKey)) {
                // The title is optional and defaults to an empty string.
                final String title = JsonUtils.optString(this.params, ParamKeys.alertTitleKey, "");
                final String message = JsonUtils.optString(this.params, ParamKeys.alertMessageKey, "");
                final String positiveText = JsonUtils.optString(this.params, ParamKeys.okLabelKey, "");
                NativeAlertDialog.Builder builder = new NativeAlertDialog.Builder();
                builder.title = title;
                builder.message = message;
                builder.button1Text = positiveText;
                // The listener captures the label, so Unity receives the button text itself rather
                // than an index.
                builder.button1Listener = new NativeAlertDialog.ActionListener() {
                    @Override
                    public final void onClick() {
                        CmdAlertDialog.this.sendMessageWithValue(ParamKeys.handleOnAlertDismissKey, positiveText);
                    }
                };
                // Without a cancel label, no second button text or listener is set.
                if (hasParam(ParamKeys.cancelLabelKey)) {
                    final String negativeText = JsonUtils.optString(this.params, ParamKeys.cancelLabelKey, "");
                    builder.button2Text = negativeText;
                    builder.button2Listener = new NativeAlertDialog.ActionListener() {
                        @Override
                        public final void onClick() {
                            CmdAlertDialog.this.sendMessageWithValue(ParamKeys.handleOnAlertDismissKey, negativeText);
                        }
                    };
                }
                if (hasParam(ParamKeys.layoutBackgroundColorKey)) {
                    builder.backgroundColor = JsonUtils.optString(this.params, ParamKeys.layoutBackgroundColorKey, "");
                }
                dlg = new NativeAlertDialog(activity, builder);
                // The dialog is stored before it is shown, so a later dismiss or release can reach
                // it.
                storeObject(dlg);
                dlg.show(activity.getWindow().getDecorView());
                sendMessage(ParamKeys.handleOnAlertAppearKey);
                return Command.SUCCESS;
            }
        } else if (isParamEqual(ParamKeys.dismissAlertMethod)) {
            // Dismissing when nothing is stored or showing returns SUCCESS quietly and sends no
            // message to Unity.
            if (dlg == null || !dlg.isShowing()) {
                return Command.SUCCESS;
            }
            // Report the negative button label, or the positive one if there is none.
            if (!StringUtils.isEmpty(dlg.getConfig().button2Text)) {
                sendMessageWithValue(ParamKeys.handleOnAlertDismissKey, dlg.getConfig().button2Text);
            } else {
                sendMessageWithValue(ParamKeys.handleOnAlertDismissKey, dlg.getConfig().button1Text);
            }
            // The dialog stays stored after dismissal until ReleaseAlert.
            dlg.dismiss();
            return Command.SUCCESS;
        } else if (isParamEqual(ParamKeys.releaseAlertMethod)) {
            // Release removes the entry every time, even when nothing is showing.
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
            removeStoredObject();
            return Command.SUCCESS;
        }
        return result;
    }
}
