/*
 * Drives CmdWebView through UnityProxy and checks the BridgeWebView stored for the game object:
 * where it sits in the view tree as it is shown and hidden, modal popups and their size, margins,
 * refused file URLs, reload after an error, page dialogs closed by cancel, and the page events
 * forwarded to Unity.
 */
package com.ralnevan.unity.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.ralnevan.unity.core.util.UiUtils;
import com.ralnevan.unity.core.webview.BridgeWebView;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class WebViewTest extends UnityTestBase {
    private BridgeWebView loadVisible(String extra) {
        assertEquals(0, execute("CmdWebView", "{'callerMethod':'LoadUrl','url':'http://a.test/','startVisible':'true'" + extra + "}").retCode);
        return (BridgeWebView) stored();
    }

    private WebViewClient client(BridgeWebView webView) {
        return shadowOf(webView).getWebViewClient();
    }

    @Test
    public void loadShowHideAndDestroy() {
        BridgeWebView webView = loadVisible("");
        assertEquals("http://a.test/", shadowOf(webView).getLastLoadedUrl());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // When not modal, the web view sits in a holder inside the content view.
        assertSame(content, webView.getParent().getParent());

        // The client callbacks are called directly; each sends one message to Unity.
        client(webView).onPageStarted(webView, "http://a.test/", null);
        client(webView).onPageFinished(webView, "http://a.test/");
        assertEquals("go.HandleOnPageStarted: http://a.test/", sentToUnity().get(0));
        assertEquals("go.HandleOnPageFinished: http://a.test/", sentToUnity().get(1));

        assertEquals("false", execute("CmdWebView", "{'callerMethod':'CanBack'}").retValue);
        // Hiding detaches the web view; showing puts it back under the content view.
        execute("CmdWebView", "{'callerMethod':'SetVisible','visible':'false'}");
        assertNull(webView.getParent());
        execute("CmdWebView", "{'callerMethod':'SetVisible','visible':'true'}");
        assertSame(content, webView.getParent().getParent());

        // Destroy drops it from the stored objects and destroys it.
        assertEquals(0, execute("CmdWebView", "{'callerMethod':'Destroy'}").retCode);
        assertNull(stored());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void modalWindowShowsInPopup() {
        BridgeWebView webView = loadVisible(",'isModalWindow':'true'");
        // A modal web view's popup is its PARENT_POPUPWINDOW extra, and the popup's content view
        // is the web view's parent.
        PopupWindow popup = (PopupWindow) webView.getExtra("PARENT_POPUPWINDOW");
        assertTrue(popup.isShowing());
        assertSame(popup.getContentView(), webView.getParent());
        execute("CmdWebView", "{'callerMethod':'SetVisible','visible':'false','isModalWindow':'true'}");
        assertFalse(popup.isShowing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void redrawSizesModalPopupInDpAndFillsOnZero() {
        BridgeWebView webView = loadVisible(",'isModalWindow':'true'");
        // Under xhdpi the density is 2, so a width of 100 dp gives 200 px; a height of 0 fills the
        // screen height UiUtils reports.
        execute("CmdWebView", "{'callerMethod':'Redraw','size':{'width':100,'height':0}}");
        PopupWindow popup = (PopupWindow) webView.getExtra("PARENT_POPUPWINDOW");
        assertEquals(200, popup.getWidth());
        assertEquals(UiUtils.getScreenSize().y, popup.getHeight());
    }

    @Test
    public void marginsApplyWithoutSize() {
        // Margins apply even when no size is given.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) loadVisible(",'margins':{'left':10,'top':20}").getLayoutParams();
        assertEquals(10, margins.leftMargin);
        assertEquals(20, margins.topMargin);
    }

    @Test
    public void methodsBeforeLoadUrlFail() {
        // Nothing is stored before LoadUrl, so CanBack fails with code 9.
        assertEquals(9, execute("CmdWebView", "{'callerMethod':'CanBack'}").retCode);
    }

    @Test
    public void fileUrlIsNotLoadedAndReloadAfterErrorGoesToFirstUrl() {
        BridgeWebView webView = loadVisible("");
        execute("CmdWebView", "{'callerMethod':'LoadUrl','url':'file:///sdcard/x.html'}");
        assertEquals("http://a.test/", shadowOf(webView).getLastLoadedUrl());
        Locale locale = Locale.getDefault();
        // Under tr-TR, lowercasing FILE by the default locale gives a dotless ı, and the
        // upper-case scheme must still be refused.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            execute("CmdWebView", "{'callerMethod':'LoadUrl','url':'FILE:///sdcard/x.html'}");
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("http://a.test/", shadowOf(webView).getLastLoadedUrl());

        execute("CmdWebView", "{'callerMethod':'LoadUrl','url':'http://b.test/'}");
        client(webView).onReceivedError(webView, -2, "host lookup", "http://b.test/");
        execute("CmdWebView", "{'callerMethod':'Reload'}");
        assertEquals("http://a.test/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageAlertAndConfirmClosedWithBackAnswerThePage() {
        BridgeWebView webView = loadVisible("");
        final boolean[] alertConfirmed = {false};
        JsResult alert = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                alertConfirmed[0] = result.getResult();
            }
        });
        JsResult confirm = new JsResult(null);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onJsAlert(webView, "http://a.test/", "Hi", alert);
        // Cancelling a dialog, as the back key does, must still answer the page: the alert as
        // confirmed, the confirm as cancelled.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        chrome.onJsConfirm(webView, "http://a.test/", "Sure?", confirm);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Runs what the dialogs posted before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alertConfirmed[0]);
        assertTrue(shadowOf(confirm).wasCancelled());
    }

    @Test
    public void engineCallbacksReachUnity() throws Exception {
        BridgeWebView webView = loadVisible("");
        // An ngcore URL is kept from the web view and passed to Unity.
        assertTrue(client(webView).shouldOverrideUrlLoading(webView, "ngcore://open?x=1"));
        assertEquals("go.HandleOnShouldOverrideUrl: ngcore://open?x=1", sentToUnity().get(0));

        client(webView).onReceivedError(webView, -2, "host lookup", "http://b.test/");
        String message = sentToUnity().get(1);
        assertTrue(message, message.startsWith("go.HandleOnReceivedError: "));
        // The error reaches Unity as JSON of strings, so the code -2 reads back as "-2".
        JSONObject error = new JSONObject(message.substring("go.HandleOnReceivedError: ".length()));
        assertEquals("-2", error.getString("errorCode"));
        assertEquals("host lookup", error.getString("description"));
        assertEquals("http://b.test/", error.getString("failingUrl"));
    }
}
