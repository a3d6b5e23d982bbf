/*
 * Wraps a given web view in an inflated dashboard with footer buttons. Back-to-game calls the
 * registered CloseListener, back steps through web history and reload calls the web view's reload.
 * A missing holder is logged and a missing button is skipped. The hardware back key goes back in
 * web history while the layout is shown and history exists.
 */
package com.ralnevan.unity.core.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnevan.unity.core.common.Logger;

/**
 * Dashboard frame around a web view, inflated from "ralnevan_dashboard". The footer buttons and the
 * web view holder are looked up by resource name.
 */
@SuppressLint("ViewConstructor")
public final class DashboardLayout extends FrameLayout {

    private WebView webView;
    private RelativeLayout dashboardLayout;
    private ImageButton backToGameButton;
    private ImageButton reloadButton;
    private ImageButton backButton;

    /**
     * This stays null until setBackListener is called, and back-to-game clicks are ignored while
     * it is null.
     */
    CloseListener backListener;

    public DashboardLayout(Context context, WebView webView) {
        super(context);

        this.webView = webView;

        // getIdentifier returns 0 when no such layout exists in the package.
        int layoutId = context.getResources().getIdentifier(
                "ralnevan_dashboard",
                "layout",
                context.getPackageName());

        dashboardLayout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
        LinearLayout webviewMount = (LinearLayout) dashboardLayout.findViewById(
                context.getResources().getIdentifier(
                        "ralnevan_dashboard_webview_holder", "id", context.getPackageName()));
        if (null != webviewMount) {
            webviewMount.addView(this.webView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            Logger.warn("Webview holder is null!!");
        }

        backToGameButton = findButton(getResId(context, "ralnevan_footer_back_to_game"));
        reloadButton = findButton(getResId(context, "ralnevan_footer_reload"));
        backButton = findButton(getResId(context, "ralnevan_footer_back"));

        // The back button starts disabled, and callers switch it with setBackEnabled.
        if (null != backButton) {
            backButton.setEnabled(false);
        }
        ImageView icon = (ImageView) dashboardLayout.findViewById(getResId(context,
                "ralnevan_footer_back_to_game_icon"));
        // The back-to-game icon shows the application's own icon.
        icon.setImageDrawable(context.getPackageManager().getApplicationIcon(
                context.getApplicationInfo()));

        this.addView(this.dashboardLayout);

        if (null != this.backToGameButton) {
            this.backToGameButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (null != backListener) {
                        backListener.onBack();
                    }
                }
            });
        }

        if (null != this.backButton) {
            this.backButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A click with no history does nothing.
                    if (DashboardLayout.this.webView.canGoBack()) {
                        DashboardLayout.this.webView.goBack();
                    }
                }
            });
        }

        if (null != this.reloadButton) {
            this.reloadButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This calls the outer reload, which calls the web view's reload, so a
                    // BridgeWebView keeps its retry-after-failure behavior.
                    reload();
                }
            });
        }
    }

    public final void setBackListener(CloseListener listener) {
        this.backListener = listener;
    }

    public final void reload() {
        this.webView.reload();
    }

    private ImageButton findButton(int id) {
        return (ImageButton) this.dashboardLayout.findViewById(id);
    }

    private static int getResId(Context context, String resName) {
        return context.getResources().getIdentifier(
                resName,
                "id",
                context.getPackageName());
    }

    public final void setBackEnabled(boolean backEnabled) {
        if (null != this.backButton) {
            this.backButton.setEnabled(backEnabled);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed. When the layout is hidden or there is no
        // history, the event goes on to normal dispatch, and ACTION_UP is always passed on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (this.isShown() && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public interface CloseListener {
        void onBack();
    }

}
