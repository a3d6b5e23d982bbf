/*
 * A WebView set up for the bridge: JavaScript on, scrollbars hidden, transparent background,
 * software layer, and a PageClient that passes page events on to registered listeners. It
 * remembers the first URL it accepts, so reload can retry that URL after CommandPageListener sets
 * loadFailed on an error. It also holds an optional spinner switched by showProgress and
 * hideProgress. A string-keyed extras map lets CmdWebView attach its container and popup to the
 * view.
 */
package com.ralnevan.unity.core.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralnevan.unity.core.util.StringUtils;
import com.ralnevan.unity.core.util.UiUtils;

import java.util.HashMap;

public final class BridgeWebView extends WebView {

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    public BridgeWebView(Context context) {
        super(context);

        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        this.setVerticalScrollbarOverlay(true);
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        // The cache limit is 32 MiB.
        settings.setAppCacheMaxSize(1024 * 1024 * 32);

        this.setBackgroundColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The client is kept in a field so addListener can reach it.
        this.client = new PageClient();
        this.setWebViewClient(client);
        this.setWebChromeClient(new ChromeClient());
    }

    ProgressBar progressBar;
    boolean progressVisible;
    PageClient client;
    /**
     * CmdWebView uses this map for its parent keys, and getExtra returns null for a key that is
     * absent.
     */
    HashMap<String, Object> extras = new HashMap<String, Object>();
    /**
     * This is set only by the first accepted load while it is still empty.
     */
    String currentUrl;
    boolean loadFailed = false;

    public final void setProgressBar(ProgressBar bar) {
        this.progressBar = bar;

    }

    @Override
    public final void loadUrl(String url) {
        // A URL rejected by showErrorIfFileUrl is neither loaded nor recorded. Only the first
        // accepted URL is kept: after loading A and then B, a failed load followed by reload goes
        // back to A.
        if (!UiUtils.showErrorIfFileUrl(url)) {
            if (StringUtils.isEmpty(currentUrl)) {
                currentUrl = url;
            }
            super.loadUrl(url);
        }
    }

    @Override
    public final void reload() {
        // After a failure, reload loads the first URL again and clears the flag. Otherwise it
        // reloads the current URL through loadUrl, so the same file-URL check applies.
        if (loadFailed && !StringUtils.isEmpty(currentUrl)) {
            loadUrl(this.currentUrl);
            loadFailed = false;
        } else {
            this.loadUrl(this.getUrl());
        }
    }

    public final void addListener(PageLoadListener listener) {
        client.addListener(listener);
    }

    /**
     * The visible flag is set only when a bar exists, while hideProgress clears it in every case.
     */
    public final void showProgress() {
        if (this.progressBar != null) {
            this.progressVisible = true;
            progressBar.setVisibility(VISIBLE);
        }
    }

    public final void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        progressVisible = false;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onPause() {
        // Below Honeycomb, pause and resume calls are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.onPause();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public final void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.onResume();
        }
    }

    public final Object getExtra(String key) {
        return extras.get(key);
    }

    public final void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    @Override
    public final void destroy() {
        super.destroy();
    }

    final class ChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks every console message as handled, so the WebView does nothing
            // more with it.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The spinner is hidden once progress passes 80, for example at 81, which may happen
            // before onPageFinished.
            if (newProgress > 80) {
                BridgeWebView.this.hideProgress();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // A JS alert becomes a native dialog with an empty title. Returning true tells the
            // WebView the app handles it, and the page waits until the button confirms the result.
            UiUtils.showDialog(view.getContext(), "", message, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                final JsResult result) {
            // The positive button confirms the result and the negative one cancels it, so the
            // page's confirm() gets true or false.
            UiUtils.showDialogWithCancel(view.getContext(), "", message,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            return true;
        }
    }
}
