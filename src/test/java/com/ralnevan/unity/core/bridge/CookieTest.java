/*
 * Checks that CmdCookie stores every pair of its cookies object for the base URL in the WebView
 * cookie store, and fails when cookies is missing.
 */
package com.ralnevan.unity.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import org.junit.Test;

public class CookieTest extends UnityTestBase {
    @Test
    public void setCookiesStoresEachCookie() {
        assertEquals(0, execute("CmdCookie", "{'callerMethod':'SetCookies','baseUrl':'http://a.test/','cookieDomain':'a.test','cookies':{'sid':'abc','lang':'ja'}}").retCode);
        String cookies = CookieManager.getInstance().getCookie("http://a.test/");
        // Pair order in the cookie string is not fixed, so each pair is checked by contains.
        assertTrue(cookies, cookies.contains("sid=abc"));
        assertTrue(cookies, cookies.contains("lang=ja"));
    }

    @Test
    public void setCookiesWithoutCookiesFails() {
        assertEquals(9, execute("CmdCookie", "{'callerMethod':'SetCookies','baseUrl':'http://a.test/'}").retCode);
    }
}
