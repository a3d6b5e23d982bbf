/*
 * Writes cookies into the WebView cookie store on request. The static block runs once, the first
 * time the factory creates a CmdCookie, and sets up the cookie manager with the Activity that is
 * current at that moment. SetCookies writes each entry of the cookies object against the base URL,
 * and SyncCookies only returns SUCCESS. Any other callerMethod throws CommandNotFoundException,
 * which dispatch reports as ERROR.
 */
package com.ralnevan.unity.core.bridge.impl;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ralnevan.unity.core.common.Logger;
import com.ralnevan.unity.core.common.ParamKeys;
import com.ralnevan.unity.core.util.JsonUtils;
import com.ralnevan.unity.core.util.StringUtils;
import com.ralnevan.unity.core.bridge.Command;
import com.ralnevan.unity.core.bridge.CommandNotFoundException;
import com.ralnevan.unity.core.bridge.CommandResult;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;

import org.json.JSONObject;

public class CmdCookie extends Command {
    static {
        CookieSyncManager.createInstance(UnityPlayer.currentActivity);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeExpiredCookie();
    }

    @Override
    public final CommandResult execute() throws Exception {
        if (isParamEqual(ParamKeys.setCookiesMethod)) {
            CookieManager cookieManager = CookieManager.getInstance();
            String url = JsonUtils.optString(this.params, ParamKeys.baseUrlKey, "");
            String value = JsonUtils.optString(this.params, ParamKeys.cookieDomainKey, "");
            // A missing cookies object makes map null, and keys() then throws. executeGuarded
            // turns that into ERROR.
            JSONObject map = JsonUtils.optJSONObject(this.params, ParamKeys.cookiesKey);
            Iterator<String> it = map.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Each entry becomes one name=value string. For example, key "sid" with value
                // "abc" gives "sid=abc", which is then set on the base URL.
                String cookies = String.format("%s=%s", key, JsonUtils.optString(map, key, ""));
                if (Logger.isDebugEnabled()) {
                    Logger.debug(value + " - " + cookies);
                }
                cookieManager.setCookie(url, cookies);
            }
            // With debug logging on, the cookies now held for the URL are logged one per line.
            // This path and the normal one both return SUCCESS.
            if (Logger.isDebugEnabled()) {
                String cookie = cookieManager.getCookie(url);
                if (StringUtils.isEmpty(cookie)) {
                    return Command.SUCCESS;
                }
                for (String c : cookie.split(";")) {
                    Logger.debug(" " + c.trim());
                }
                return Command.SUCCESS;
            }
        } else if (!isParamEqual(ParamKeys.syncCookiesMethod)) {
            throw new CommandNotFoundException(this);
        }
        return Command.SUCCESS;
    }
}
