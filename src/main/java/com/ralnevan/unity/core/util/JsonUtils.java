/*
 * Lenient helpers around org.json. The readers fall back to 0, false, null or a given default on a
 * null object, a missing key or an unconvertible value, and they log only conversion errors.
 */
package com.ralnevan.unity.core.util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralnevan.unity.core.common.Logger;

public abstract class JsonUtils {

    public static String optString(JSONObject json, String name, String defaultValue) {
        if (json != null) {
            final String result;
            final Object o = json.opt(name);
            // JSON null is treated like a missing key. Any other value is returned through
            // toString, so 5 becomes "5".
            if (o != null && !JSONObject.NULL.equals(o)) {
                result = o.toString();
            } else result = defaultValue;
            return result;
        }
        return defaultValue;
    }

    public static int optInt(JSONObject param, String name) {
        if (param == null) return 0;
        if (param.has(name)) {
            try {
                // getInt also accepts numeric strings and truncates doubles, so "7" and 7.9 both
                // give 7. A value such as "abc" is logged and gives 0, the same as a missing key.
                return param.getInt(name);
            } catch (JSONException ex) {
                Logger.logException(ex);
            }
        }
        return 0;
    }

    public static JSONObject optJSONObject(JSONObject param, String name) {
        if (param == null) return null;
        if (param.has(name)) {
            try {
                return param.getJSONObject(name);
            } catch (JSONException ex) {
                Logger.logException(ex);
            }
        }
        return null;
    }


    public static boolean optBoolean(JSONObject param, String name) {
        boolean flag = false;
        if (param == null) return flag;
        if (param.has(name)) {
            try {
                // getString converts non-string values too, so JSON true, "TRUE" and 1 give true.
                // False, 0, "yes" and JSON null give false.
                String value = param.getString(name);
                flag = "true".equalsIgnoreCase(value) || "1".equals(value);
            } catch (JSONException ex) {
                Logger.logException(ex);
            }
        }
        return flag;
    }

    public static String toJsonString(Map<?,?> map) {
        if (map == null)
            return null;
        return new JSONObject(map).toString();
    }

    /**
     * new JSONObject(String)ではNGなときはnullが返る
     */
    public static JSONObject parseJson(String json) {
        if (json == null) return null;
        try {
            // Malformed text returns null without logging, so a caller cannot tell it apart from a
            // null argument.
            return new JSONObject(json);
        } catch (JSONException ex) {
            return null;
        }
    }


}
