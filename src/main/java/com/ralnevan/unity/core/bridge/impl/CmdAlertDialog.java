package com.ralnevan.unity.core.bridge.impl;

import com.ralnevan.unity.core.common.ParamKeys;
import com.ralnevan.unity.core.util.JsonUtils;
import com.ralnevan.unity.core.util.StringUtils;
import com.ralnevan.unity.core.bridge.Command;
import com.ralnevan.unity.core.bridge.CommandResult;
import com.ralnevan.unity.core.ui.NativeAlertDialog;

/**
 * Manages one alert dialog per game object, stored in createdObjects.
 */
public class CmdAlertDialog extends Command {
    @Override
    protected final CommandResult execute() throws Exception {
        CommandResult result = ERROR;
        NativeAlertDialog dlg = (NativeAlertDialog) getStoredObject();
        // Showing always replaces any earlier dialog for this game object. Without both MESSAGE
        // and POSITIVE_BUTTON, the old dialog is still removed and ERROR is returned.
        if (isParamEqual(ParamKeys.METHOD_SHOW)) {
            if (dlg != null) {
                if (dlg.isShowing()) {
                    dlg.dismiss();
                }
                removeStoredObject();
            }
            if (hasParam(ParamKeys.MESSAGE) && hasParam(ParamKeys.POSITIVE_BUTTON)) {
                final String title = JsonUtils.optString(this.params, ParamKeys.TITLE, "");
                final String message = JsonUtils.optString(this.params, ParamKeys.MESSAGE, "");
                final String positiveText = JsonUtils.optString(this.params, ParamKeys.POSITIVE_BUTTON, "");
                NativeAlertDialog.Builder builder = new NativeAlertDialog.Builder();
                builder.title = title;
                builder.message = message;
                builder.positiveText = positiveText;
                builder.positiveListener = new NativeAlertDialog.ActionListener() {
                    @Override
                    public final void onClick() {
                        // Both buttons report through the same message, so Unity can only tell
                        // them apart by their label text.
                        CmdAlertDialog.this.sendMessageWithValue(ParamKeys.MSG_BUTTON_CLICKED, positiveText);
                    }
                };
                if (hasParam(ParamKeys.NEGATIVE_BUTTON)) {
                    final String negativeText = JsonUtils.optString(this.params, ParamKeys.NEGATIVE_BUTTON, "");
                    builder.negativeText = negativeText;
                    builder.negativeListener = new NativeAlertDialog.ActionListener() {
                        @Override
                        public final void onClick() {
                            CmdAlertDialog.this.sendMessageWithValue(ParamKeys.MSG_BUTTON_CLICKED, negativeText);
                        }
                    };
                }
                if (hasParam(ParamKeys.STYLE)) {
                    builder.style = JsonUtils.optString(this.params, ParamKeys.STYLE, "");
                }
                dlg = new NativeAlertDialog(activity, builder);
                // Stored before show(), so a later dismiss or release can find the dialog.
                storeObject(dlg);
                dlg.show(activity.getWindow().getDecorView());
                sendMessage(ParamKeys.MSG_SHOWN);
                return Command.SUCCESS;
            }
        } else if (isParamEqual(ParamKeys.METHOD_DISMISS)) {
            // Dismissing a dialog that is missing or already hidden still counts as success and
            // sends no click.
            if (dlg == null || !dlg.isShowing()) {
                return Command.SUCCESS;
            }
            // Report the negative button label, or the positive one if there is none.
            if (!StringUtils.isEmpty(dlg.getBuilder().negativeText)) {
                sendMessageWithValue(ParamKeys.MSG_BUTTON_CLICKED, dlg.getBuilder().negativeText);
            } else {
                sendMessageWithValue(ParamKeys.MSG_BUTTON_CLICKED, dlg.getBuilder().positiveText);
            }
            // The dialog stays stored after dismissal until METHOD_RELEASE.
            dlg.dismiss();
            return Command.SUCCESS;
        } else if (isParamEqual(ParamKeys.METHOD_RELEASE)) {
            // The release branch falls through to return ERROR, even when it succeeds.
            removeStoredObject();
        }
        // Any unrecognised method also ends here and returns ERROR.
        return result;
    }
}
