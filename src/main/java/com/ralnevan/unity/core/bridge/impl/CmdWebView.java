/*
 * Runs one bridge command against a single web view that is stored per game object. execute reads
 * the method parameter and performs one action: load, show or hide, destroy, back-history query,
 * pause, resume, reload, redraw, go back or error page. Only the load-url method creates the web
 * view, stores it with storeObject and registers a CommandPageListener, so page events flow back
 * through this command. Showing a view goes through createContainer, which builds a sized
 * FrameLayout, and then attachToParent, which opens either a full-screen PopupWindow or an
 * activity content view. The container and popup are saved on the web view under the "PARENT_VIEW"
 * and "PARENT_POPUPWINDOW" extras, so later calls can repaint, resize or remove them.
 */
package com.ralnevan.unity.core.bridge.impl;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.ralnevan.unity.core.bridge.Command;
import com.ralnevan.unity.core.bridge.CommandNotFoundException;
import com.ralnevan.unity.core.bridge.CommandResult;
import com.ralnevan.unity.core.common.Logger;
import com.ralnevan.unity.core.common.ParamKeys;
import com.ralnevan.unity.core.util.JsonUtils;
import com.ralnevan.unity.core.util.UiUtils;
import com.ralnevan.unity.core.webview.BridgeWebView;
import com.ralnevan.unity.core.webview.CommandPageListener;

import org.json.JSONObject;

public class CmdWebView extends Command {

    public CmdWebView() {

    }

    @SuppressLint("NewApi")
    @Override
    public final CommandResult execute() throws Exception {
        // This is null until a load-url call has created and stored a web view for this game
        // object.
        BridgeWebView webView = (BridgeWebView) getStoredObject();
        // Set background in parent view
        if (webView != null && hasParam(ParamKeys.layoutBackgroundColorKey)) {
            Object parent = webView.getExtra("PARENT_VIEW");
            if (parent instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) parent;
                parentView.setBackgroundColor(Color.parseColor(JsonUtils.optString(params,
                        ParamKeys.layoutBackgroundColorKey, "")));
            }
        }

        // Only load-url works without an existing view. The first call creates it and later calls
        // reuse it and only navigate. When start-visible is not true, the new view stays detached
        // until set-visible shows it.
        if (isParamEqual(ParamKeys.loadUrlMethod)) {
            if (webView == null) {
                webView = new BridgeWebView(activity);
                storeObject(webView);
                webView.addListener(new CommandPageListener(this));
                if (isParamTrue(ParamKeys.startVisibleKey)) {
                    attachToParent(webView, createContainer(webView));
                }
            }
            // A missing url key passes an empty string to BridgeWebView.loadUrl.
            webView.loadUrl(JsonUtils.optString(params, ParamKeys.urlKey, ""));
            return SUCCESS;
        }

        // Every method below this point needs the stored view, so a missing view returns ERROR
        // before any of them runs.
        if (webView == null) {
            Logger.debug("GameObj is null. GameObjName = " + gameObjectName);
            return ERROR;
        }

        if (isParamEqual(ParamKeys.setVisibleMethod)) {
            showWebView(webView, isParamTrue(ParamKeys.visibleKey));
            return SUCCESS;
        }

        if (isParamEqual(ParamKeys.destroyWebMethod)) {
            destroyWebView(webView);
            return SUCCESS;
        }

        if (isParamEqual(ParamKeys.canBackMethod)) {
            CommandResult result = new CommandResult();
            // The answer comes back as the string "true" or "false" in retValue, not as SUCCESS.
            result.retValue = Boolean.toString(webView.canGoBack());
            return result;
        }
        if (isParamEqual(ParamKeys.onPauseMethod)) {
            webView.onPause();
            return SUCCESS;
        }
        if (isParamEqual(ParamKeys.onResumeMethod)) {
            webView.onResume();
            return SUCCESS;
        }

        if (isParamEqual(ParamKeys.reloadMethod)) {
            webView.reload();
            return SUCCESS;
        } else if (isParamEqual(ParamKeys.redrawMethod)) {
            if (webView != null) {
                // The popup extra is set only when the view was attached as a modal window.
                // Without it, redraw only invalidates the view and its parent.
                PopupWindow window = (PopupWindow) webView
                        .getExtra("PARENT_POPUPWINDOW");
                if (window != null) {
                    if (hasParam(ParamKeys.sizeKey)) {
                        JSONObject json = JsonUtils.optJSONObject(params, ParamKeys.sizeKey);
                        // As in createContainer, positive values are in dp and zero or less fills.
                        int width = JsonUtils.optInt(json, ParamKeys.widthKey);
                        int height = JsonUtils.optInt(json, ParamKeys.heightKey);
                        // For example, width 300 becomes dpToPx(300), which is 600 px at density
                        // 2. A width of 0 or less takes the screen width, because a pixel value is
                        // needed here instead of MATCH_PARENT.
                        window.setWidth(width > 0 ? UiUtils.dpToPx(width) : UiUtils.getScreenSize().x);
                        window.setHeight(height > 0 ? UiUtils.dpToPx(height) : UiUtils.getScreenSize().y);
                    }
                    // Forcing the update moves the popup to (0,0) and reapplies its size even when
                    // nothing changed, so redraw without a size key still relayouts.
                    window.update(0, 0, window.getWidth(), window.getHeight(), true);
                }
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.invalidate();
                }
                webView.invalidate();
            }
            return SUCCESS;
        }

        if (isParamEqual(ParamKeys.goBackMethod)) {
            webView.goBack();
            return SUCCESS;
        }

        if (isParamEqual(ParamKeys.loadErrorPageMethod)) {
            loadErrorPage(webView);
            return SUCCESS;
        }

        // Any method value that matches none of the branches above lands here.
        throw new CommandNotFoundException(this);
    }

    /**
     * The view is hidden first, while it is still usable. Then the stored object is dropped, so
     * later commands see null: load-url creates a new view and the other methods return ERROR.
     * Destroy comes last.
     */
    protected final void destroyWebView(BridgeWebView webView) {
        showWebView(webView, false);
        this.removeStoredObject();
        webView.destroy();
    }

    /**
     * Showing always rebuilds. An attached view is first removed, then a new container is made, so
     * the size, margin and gravity parameters of the current call take effect.
     */
    protected void showWebView(BridgeWebView webView, boolean show) {
        if (show) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                removeWebView(webView, true);
            }
            attachToParent(webView, createContainer(webView));
        } else {
            removeWebView(webView, false);
        }
    }

    /**
     * The branch is chosen from the modal flag in the current call's params. Modal dismisses the
     * stored popup and empties the container. Otherwise the container is emptied and removed from
     * its own parent.
     */
    protected void removeWebView(BridgeWebView webView, boolean immediate) {
        ViewGroup parentView = (ViewGroup) webView.getParent();

        if (parentView != null) {
            if (isParamTrue(ParamKeys.isModalWindowKey)) {
                PopupWindow popupWindow = (PopupWindow) webView
                        .getExtra("PARENT_POPUPWINDOW");
                popupWindow.dismiss();
                parentView.removeAllViews();
                if (Logger.isDebugEnabled()) {
                    Logger.debug("PopupWindow dismiss");
                }
            } else {
                parentView.removeAllViews();
                ((ViewManager) parentView.getParent()).removeView(parentView);
            }
        }
    }

    /**
     * Missing keys become empty strings. The HTML is loaded with a null base URL.
     */
    protected void loadErrorPage(BridgeWebView webView) {
        String title = JsonUtils.optString(params, ParamKeys.errorTitleKey, "");
        String message = JsonUtils.optString(params, ParamKeys.errorMessageKey, "");
        webView.loadDataWithBaseURL(null, buildErrorHtml(title, message), "text/html", "utf-8",
                null);
    }

    /**
     * Title and message go into the body with a colon between them. For example ("Network",
     * "Timeout") gives a body of "Network:Timeout", and two empty strings give ":".
     */
    static String buildErrorHtml(String title, String message) {
        String header = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"Cache-Control\" content=\"max-age=0\"><title>Error</title></head><body>";
        String footer = "</body></html>";
        String html = header + title + ":" + message + footer;

        return html;
    }

    /**
     * Each call makes a new FrameLayout. The size key wins over the margins key, and with neither
     * the view fills the container, centered. The spinner is added before the web view, so
     * FrameLayout draws the web view on top of it.
     */
    protected ViewGroup createContainer(BridgeWebView webView) {
        FrameLayout container = new FrameLayout(activity);

        if (hasParam(ParamKeys.layoutBackgroundColorKey)) {
            container.setBackgroundColor(Color.parseColor(JsonUtils.optString(params,
                    ParamKeys.layoutBackgroundColorKey, "")));
        }

        if (isParamTrue(ParamKeys.showSpinnerKey)) {
            addProgressBar(webView, container);
        }

        // The gravity value is used only in the size branch. The margins branch passes 0 and the
        // fill branch uses CENTER.
        int gravity = JsonUtils.optInt(this.params, ParamKeys.gravityKey);

        if (hasParam(ParamKeys.sizeKey)) {
            JSONObject size = JsonUtils.optJSONObject(this.params, ParamKeys.sizeKey);
            int width = JsonUtils.optInt(size, ParamKeys.widthKey);
            int height = JsonUtils.optInt(size, ParamKeys.heightKey);
            // For example {width: 200, height: 0} gives dpToPx(200) wide and MATCH_PARENT high.
            width = width > 0 ? UiUtils.dpToPx(width) : FrameLayout.LayoutParams.MATCH_PARENT;
            height = height > 0 ? UiUtils.dpToPx(height) : FrameLayout.LayoutParams.MATCH_PARENT;

            if (Logger.isDebugEnabled()) {
                Logger.debugFormat("webView size w=%s,h=%s, g=%s", width, height, gravity);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
            container.addView(webView, params);
        } else if (hasParam(ParamKeys.marginsKey)) {
            JSONObject margins = JsonUtils.optJSONObject(this.params, ParamKeys.marginsKey);
            int left = JsonUtils.optInt(margins, ParamKeys.leftKey);
            int top = JsonUtils.optInt(margins, ParamKeys.topKey);
            int right = JsonUtils.optInt(margins, ParamKeys.rightKey);
            int bottom = JsonUtils.optInt(margins, ParamKeys.bottomKey);

            // Margins are converted from dp, so a left value of 10 becomes a 20 px inset at
            // density 2.
            FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, 0);
            webViewParams.setMargins(UiUtils.dpToPx(left), UiUtils.dpToPx(top),
                    UiUtils.dpToPx(right), UiUtils.dpToPx(bottom));
            webView.setLayoutParams(webViewParams);
            container.addView(webView);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            container.addView(webView, params);
        }

        return container;
    }

    /**
     * The container is recorded on the view before any branch runs, so a later background-color
     * call can find it. A container that already has a parent is only made visible. A modal
     * container goes into a screen-sized popup centered on the decor view. Any other container is
     * added to the activity's content at full size.
     */
    protected void attachToParent(BridgeWebView webView, ViewGroup container) {
        webView.putExtra("PARENT_VIEW", container);
        if (container.getParent() != null) {
            container.setVisibility(View.VISIBLE);
        } else if (isParamTrue(ParamKeys.isModalWindowKey)) {
            PopupWindow popup = new PopupWindow(activity);
            popup.setContentView(container);
            popup.setWidth(UiUtils.getScreenSize().x);
            popup.setHeight(UiUtils.getScreenSize().y);
            // The popup gets an empty BitmapDrawable with alpha 0, so only the container's own
            // color shows.
            popup.setBackgroundDrawable(new BitmapDrawable((Resources) null));
            popup.getBackground().setAlpha(0);
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            webView.putExtra("PARENT_POPUPWINDOW", popup);
            if (Logger.isDebugEnabled()) {
                Logger.debug("show PopupWindow");
            }
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.addContentView(container, params);
        }
    }

    /**
     * There is one spinner per command instance. It is created on first use and reused by every
     * later container.
     */
    ProgressBar progressBar;

    /**
     * The reused spinner must be detached before it is added again, because addView throws
     * IllegalStateException for a child that already has a parent. The removeAllViews call in
     * removeWebView detaches it.
     */
    protected final void addProgressBar(BridgeWebView webView, FrameLayout container) {
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
            progressBar.setVisibility(View.VISIBLE);
            // Both gradient colors are 0, which is fully transparent in ARGB.
            GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[] {
                            0,
                            0
                    });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                progressBar.setBackground(d);
            } else {
                progressBar.setBackgroundDrawable(d);
            }
        }

        webView.setProgressBar(progressBar);

        // The spinner is a 32 dp square centered in the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UiUtils.dpToPx(32),
                UiUtils.dpToPx(32));
        params.gravity = Gravity.CENTER;
        container.addView(progressBar, params);
    }
}
