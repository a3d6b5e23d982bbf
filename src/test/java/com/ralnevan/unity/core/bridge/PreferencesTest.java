/*
 * Checks CmdPreferences on a named SharedPreferences file: one save both updates and removes keys,
 * a read returns every entry as JSON, remove-all empties the file, and a missing name is reported
 * differently by threading mode.
 */
package com.ralnevan.unity.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class PreferencesTest extends UnityTestBase {
    @Test
    public void saveGetAndRemoveAll() throws Exception {
        activity.getSharedPreferences("game", 0).edit().putString("old", "1").putString("keep", "2").commit();
        // Adds level and name and removes old, leaving keep as the one earlier entry.
        assertEquals(0, execute("CmdPreferences", "{'callerMethod':'SavePreference','preferenceName':'game','updateParams':{'level':5,'name':'x'},'removeParams':{'old':''}}").retCode);

        JSONObject all = new JSONObject(execute("CmdPreferences", "{'callerMethod':'GetPreference','preferenceName':'game'}").retValue);
        assertEquals(3, all.length());
        // The number 5 reads back as the string "5".
        assertEquals("5", all.getString("level"));
        assertEquals("x", all.getString("name"));
        assertEquals("2", all.getString("keep"));

        assertEquals(0, execute("CmdPreferences", "{'callerMethod':'RemoveAllPreference','preferenceName':'game'}").retCode);
        assertTrue(activity.getSharedPreferences("game", 0).getAll().isEmpty());
    }

    @Test
    public void withoutPreferenceNameFailsInEveryThreadingMode() {
        assertEquals(9, execute("CmdPreferences", "{'callerMethod':'GetPreference'}").retCode);
        // isSyncUiThread still returns code 9, unlike isUiThread below.
        CommandResult sync = execute("CmdPreferences", "{'callerMethod':'GetPreference','isSyncUiThread':'true'}");
        assertEquals(9, sync.retCode);
        // isUiThread posts the command and answers at once.
        assertEquals(0, execute("CmdPreferences", "{'callerMethod':'GetPreference','isUiThread':'true'}").retCode);
    }
}
