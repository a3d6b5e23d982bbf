/*
 * Checks the dashboard: LoadUrl puts the BridgeWebView in a DashboardLayout under the activity's
 * content view, the back-to-game footer button tears it down, the layout builds without a back
 * button resource, and back follows the web view's history except on the error page.
 */
package com.ralnevan.unity.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;

import com.ralnevan.unity.core.webview.BridgeWebView;
import com.ralnevan.unity.core.webview.DashboardLayout;

import org.junit.Test;

public class DashboardViewTest extends UnityTestBase {
    /**
     * Loads visibly and returns the web view stored for the game object.
     */
    private BridgeWebView load() {
        execute("CmdDashboardView", "{'callerMethod':'LoadUrl','url':'http://a.test/','startVisible':'true'}");
        return (BridgeWebView) stored();
    }

    private View footer(String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void backToGameRemovesWebView() {
        BridgeWebView webView = load();
        // The layout is found through the web view's PARENT_VIEW extra.
        DashboardLayout dashboard = (DashboardLayout) webView.getExtra("PARENT_VIEW");
        assertEquals(activity.findViewById(android.R.id.content), dashboard.getParent());
        assertEquals(footer("ralnevan_dashboard_webview_holder"), webView.getParent());

        // Back to game detaches and destroys the web view, drops it from the stored objects and
        // sends HandleOnDismis with an empty message.
        assertTrue(footer("ralnevan_footer_back_to_game").performClick());
        assertNull(webView.getParent());
        assertNull(stored());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertEquals("go.HandleOnDismis: ", sentToUnity().get(0));
    }

    @Test
    public void layoutWithoutBackButtonStillBuilds() {
        // Answers 0 for ralnevan_footer_back, as getIdentifier does for an unknown name, so the
        // layout must build and enable back without that view.
        final Resources resources = new Resources(activity.getAssets(), activity.getResources().getDisplayMetrics(),
                activity.getResources().getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String defPackage) {
                return "ralnevan_footer_back".equals(name) ? 0 : super.getIdentifier(name, type, defPackage);
            }
        };
        DashboardLayout dashboard = new DashboardLayout(new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return resources;
            }
        }, new BridgeWebView(activity));
        dashboard.setBackEnabled(true);
    }

    @Test
    public void errorPageDisablesBack() {
        BridgeWebView webView = load();
        View back = footer("ralnevan_footer_back");
        shadowOf(webView).setCanGoBack(true);
        // A finished page with history enables back.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://a.test/next");
        assertTrue(back.isEnabled());

        // The error page loads as data under about:dashboard_error; once it finishes, back is
        // disabled even though canGoBack is still true.
        execute("CmdDashboardView", "{'callerMethod':'LoadErrorPage','errorTitle':'Error','errorMessage':'offline'}");
        assertEquals("about:dashboard_error", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:dashboard_error");
        assertFalse(back.isEnabled());
    }
}
