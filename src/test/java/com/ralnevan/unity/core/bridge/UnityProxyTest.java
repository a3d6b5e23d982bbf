/*
 * Checks that an unknown command key or caller method fails with code 9, and which values
 * JsonUtils.optBoolean reads as true.
 */
package com.ralnevan.unity.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnevan.unity.core.util.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;

public class UnityProxyTest extends UnityTestBase {
    @Test
    public void unknownCommandOrMethodFails() {
        assertEquals(9, execute("CmdNothing", "{'callerMethod':'GetPreference'}").retCode);
        // The command exists and preferenceName is given, so only the method name is at fault.
        assertEquals(9, execute("CmdPreferences", "{'callerMethod':'Nothing','preferenceName':'game'}").retCode);
    }

    @Test
    public void optBooleanReadsTrueInAnyCaseAndOne() throws Exception {
        // True cases are "true" in any case, the string "1" and JSON true; "yes", "0" and a
        // missing key read false.
        JSONObject json = new JSONObject("{'a':'TRUE','b':'1','c':true,'d':'yes','e':'0'}");
        assertTrue(JsonUtils.optBoolean(json, "a"));
        assertTrue(JsonUtils.optBoolean(json, "b"));
        assertTrue(JsonUtils.optBoolean(json, "c"));
        assertFalse(JsonUtils.optBoolean(json, "d"));
        assertFalse(JsonUtils.optBoolean(json, "e"));
        assertFalse(JsonUtils.optBoolean(json, "missing"));
    }
}
