/*
 * Base page listener whose callbacks do nothing by default, so subclasses override only what they
 * need. It keeps the command for sending messages, and its shouldOverrideUrl returns false,
 * meaning the URL is not handled.
 */
package com.ralnevan.unity.core.webview;

import com.ralnevan.unity.core.bridge.Command;

public abstract class PageLoadListener {
    protected Command command;

    public PageLoadListener(Command command) {
        this.command = command;
    }

    public void onPageStarted(BridgeWebView view, String url) {
    }

    public boolean shouldOverrideUrl(String url) {
        return false;
    }

    public void onPageFinished(BridgeWebView view, String url) {
    }

    public void onReceivedError(BridgeWebView webView, int errorCode, String description,
            String failingUrl) {
    }

}
