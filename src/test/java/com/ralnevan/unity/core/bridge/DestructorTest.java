/*
 * Checks that CmdDestructor, with empty params, removes the web view stored for the game object
 * and destroys it.
 */
package com.ralnevan.unity.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

public class DestructorTest extends UnityTestBase {
    @Test
    public void dropsAndDestroysStoredWebView() {
        execute("CmdWebView", "{'callerMethod':'LoadUrl','url':'http://a.test/'}");
        WebView webView = (WebView) stored();
        // The command succeeds with no callerMethod or other params.
        assertEquals(0, execute("CmdDestructor", "{}").retCode);
        assertNull(stored());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
