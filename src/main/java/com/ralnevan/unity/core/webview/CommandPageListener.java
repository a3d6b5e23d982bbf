/*
 * Reports page events back to the Unity side through the command that created the web view,
 * sending each as a message under a ParamKeys handler key. It shows the spinner when a page starts
 * and hides it when the page finishes. On a load error it marks the view as failed, so
 * BridgeWebView.reload retries the first URL.
 */
package com.ralnevan.unity.core.webview;

import com.ralnevan.unity.core.bridge.Command;
import com.ralnevan.unity.core.common.Logger;
import com.ralnevan.unity.core.common.ParamKeys;

import java.util.HashMap;

public final class CommandPageListener extends PageLoadListener {

    public CommandPageListener(Command command) {
        super(command);
    }

    @Override
    public void onPageStarted(BridgeWebView view, String url) {
        view.showProgress();
        command.sendMessageWithValue(ParamKeys.handleOnPageStartedKey, url);
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        boolean overrided = false;

        // Only URLs with this scheme are claimed. Returning true stops PageClient from letting the
        // WebView load them, and the full URL is sent unchanged.
        if (url.startsWith(ParamKeys.ngcoreScheme)) {
            this.command.sendMessageWithValue(ParamKeys.handleOnShouldOverrideUrlKey, url);
            overrided = true;
        }

        return overrided;
    }

    @Override
    public void onPageFinished(BridgeWebView view, String url) {
        view.hideProgress();
        this.command.sendMessageWithValue(ParamKeys.handleOnPageFinishedKey, url);
    }

    @Override
    public void onReceivedError(BridgeWebView view, int errorCode, String description,
            String failingUrl) {
        // The flag is set before the error is reported, so a reload triggered by the message
        // already sees it.
        view.loadFailed = true;
        HashMap<String, String> data = new HashMap<String, String>();
        // The error code is sent as a decimal string, because the map holds only strings.
        data.put("errorCode", Integer.toString(errorCode));
        data.put("description", description);
        data.put("failingUrl", failingUrl);
        Logger.error("onReceivedError:" + data);
        this.command.sendMessageWithMap(ParamKeys.handleOnReceivedErrorKey, data);
    }
}
