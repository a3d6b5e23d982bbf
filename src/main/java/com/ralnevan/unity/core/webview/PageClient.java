/*
 * Passes WebView page events to every PageLoadListener in the order they were added. It casts the
 * WebView to BridgeWebView, so it must only be set on one. URLs rejected by showErrorIfFileUrl are
 * blocked, and mailto links are handed to the system as a SENDTO intent.
 */
package com.ralnevan.unity.core.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnevan.unity.core.common.Logger;
import com.ralnevan.unity.core.common.ParamKeys;
import com.ralnevan.unity.core.util.UiUtils;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public final class PageClient extends WebViewClient {
    ArrayList<PageLoadListener> listeners = new ArrayList<PageLoadListener>();

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A rejected URL is stopped and replaced by a short error page, and listeners are not told
        // that it started.
        if (UiUtils.showErrorIfFileUrl(url)) {
            view.stopLoading();
            view.loadData("error.", "text/html", "UTF-8");
        } else {
            for (PageLoadListener listener : listeners) {
                listener.onPageStarted((BridgeWebView) view, url);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The default of true means blocked URLs and mailto links are both kept from loading in
        // the WebView.
        boolean overrided = true;

        if (Logger.isDebugEnabled()) {
            Logger.debug("URL = " + url);
        }

        if (UiUtils.showErrorIfFileUrl(url)) {
            // NOP.
        }
        else if (url.startsWith(ParamKeys.mailtoScheme)) {
            // Native support for "mailto:" protocol
            Intent intent = new Intent()
                    .setAction(Intent.ACTION_SENDTO)
                    .setData(Uri.parse(url))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity throws ActivityNotFoundException if no app handles SENDTO.
            UnityPlayer.currentActivity.startActivity(intent);
        } else {
            // Every listener is asked, even after one has handled the URL
            boolean handled = false;
            // Every listener is asked in turn, and any one returning true marks the URL as
            // handled.
            for (PageLoadListener listener : listeners) {
                if (listener.shouldOverrideUrl(url)) {
                    handled = true;
                }
            }
            if (!handled) {
                // With no listener claiming the URL, the base WebViewClient decides, which lets
                // the WebView load it.
                overrided = super.shouldOverrideUrlLoading(view, url);
            }
        }
        return overrided;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        for (PageLoadListener listener : listeners) {
            listener.onReceivedError((BridgeWebView) view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        for (PageLoadListener listener : listeners) {
            listener.onPageFinished((BridgeWebView) view, url);
        }

        // The cookie and URL are logged only when debug logging is on.
        if (Logger.isDebugEnabled()) {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(url);
            Logger.debug("CookieManager.getCookie() = " + cookie);
            Logger.debug("URL = " + url);
        }
    }

    /**
     * There is no duplicate check, so a listener added twice receives each callback twice.
     * BridgeWebView.addListener is the public route to this method.
     */
    final void addListener(PageLoadListener listener) {
        this.listeners.add(listener);
    }
}
