/*
 * Adapts the web view command to show pages inside a DashboardLayout with a back control. It
 * replaces three hooks of CmdWebView: the error page it loads, the container it builds around the
 * web view, and the extra cleanup on removal. The back control is enabled only while the web view
 * has history. A back event calls destroyWebView and then sends the dismiss message to Unity.
 */
package com.ralnevan.unity.core.bridge.impl;

import android.view.ViewGroup;

import com.ralnevan.unity.core.common.Logger;
import com.ralnevan.unity.core.common.ParamKeys;
import com.ralnevan.unity.core.util.JsonUtils;
import com.ralnevan.unity.core.webview.BridgeWebView;
import com.ralnevan.unity.core.webview.DashboardLayout;
import com.ralnevan.unity.core.webview.PageLoadListener;

public class CmdDashboardView extends CmdWebView {
    @Override
    protected final void loadErrorPage(BridgeWebView webView) {
        // This base URL is how onPageFinished recognises the error page.
        webView.loadDataWithBaseURL("about:dashboard_error", buildErrorHtml(JsonUtils.optString(this.params, ParamKeys.errorTitleKey, ""), JsonUtils.optString(this.params, ParamKeys.errorMessageKey, "")), "text/html", "utf-8", null);
    }

    @Override
    protected final ViewGroup createContainer(final BridgeWebView webView) {
        final DashboardLayout dashboard = new DashboardLayout(activity, webView);
        dashboard.setBackListener(new DashboardLayout.CloseListener() {
            @Override
            public final void onBack() {
                CmdDashboardView.this.destroyWebView(webView);
                CmdDashboardView.this.sendMessage(ParamKeys.handleOnDismissKey);
            }
        });
        attachToParent(webView, dashboard);
        webView.addListener(new PageLoadListener(this) {
            // This runs after each page finishes loading, so the back control follows the history
            // of the page just shown.
            @Override
            public final void onPageFinished(BridgeWebView bridgeWebView, String url) {
                // The error page has no history to go back to.
                if ("about:dashboard_error".equals(url)) {
                    dashboard.setBackEnabled(false);
                } else {
                    dashboard.setBackEnabled(bridgeWebView.canGoBack());
                }
            }
        });
        return dashboard;
    }

    @Override
    protected final void removeWebView(BridgeWebView webView, boolean immediate) {
        super.removeWebView(webView, immediate);
        // Immediate removal skips clearing the layout and leaves the stored object in place.
        // Otherwise the layout read from the "PARENT_VIEW" extra, if there is one, is emptied and
        // the entry is removed.
        if (!immediate) {
            DashboardLayout dashboard = (DashboardLayout) webView.getExtra("PARENT_VIEW");
            if (Logger.isDebugEnabled()) {
                Logger.debug("remove view=" + dashboard);
            }
            if (dashboard != null) {
                dashboard.removeAllViews();
            }
            removeStoredObject();
        }
    }
}
