/*
 * Turns a JSON request string into a Command that is ready to dispatch. The command name is looked
 * up in a table that maps simple class names to full class names, and the class is instantiated by
 * reflection. The caller's game object name, the jsonparam object and the two threading flags are
 * then copied onto the new command before it is returned.
 */
package com.ralnevan.unity.core.bridge;

import com.ralnevan.unity.core.common.ParamKeys;
import com.ralnevan.unity.core.util.JsonUtils;
import com.ralnevan.unity.core.bridge.impl.CmdAlertDialog;
import com.ralnevan.unity.core.bridge.impl.CmdCookie;
import com.ralnevan.unity.core.bridge.impl.CmdDashboardView;
import com.ralnevan.unity.core.bridge.impl.CmdDestructor;
import com.ralnevan.unity.core.bridge.impl.CmdExtraProtocol;
import com.ralnevan.unity.core.bridge.impl.CmdPreferences;
import com.ralnevan.unity.core.bridge.impl.CmdSDKInitialize;
import com.ralnevan.unity.core.bridge.impl.CmdWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommandFactory {
    private static final Map<String, String> map;

    static {
        // Keys are simple class names, so a request names a command such as "CmdCookie". A command
        // class missing from this table cannot be created.
        map = new HashMap<>();
        map.put(CmdCookie.class.getSimpleName(), CmdCookie.class.getName());
        map.put(CmdDestructor.class.getSimpleName(), CmdDestructor.class.getName());
        map.put(CmdWebView.class.getSimpleName(), CmdWebView.class.getName());
        map.put(CmdDashboardView.class.getSimpleName(), CmdDashboardView.class.getName());
        map.put(CmdSDKInitialize.class.getSimpleName(), CmdSDKInitialize.class.getName());
        map.put(CmdPreferences.class.getSimpleName(), CmdPreferences.class.getName());
        map.put(CmdAlertDialog.class.getSimpleName(), CmdAlertDialog.class.getName());
        map.put(CmdExtraProtocol.class.getSimpleName(), CmdExtraProtocol.class.getName());
    }

    /**
     * Throws if the command name is unknown, because map.get() returns null and
     * Class.forName(null) then fails. It also throws if jsonparam is missing or is not an object.
     * Both flags default to whatever optBoolean returns for a missing key.
     */
    public static Command create(String json) throws Exception {
        JSONObject root = JsonUtils.parseJson(json);
        String name = root.getString(ParamKeys.commandKey);
        // newInstance() needs a public no-argument constructor.
        Command command = (Command) Class.forName(map.get(name)).newInstance();
        command.gameObjectName = JsonUtils.optString(root, ParamKeys.callerGameObjNameKey, "");
        command.params = (JSONObject) root.get(ParamKeys.jsonParamKey);
        // These flags overwrite the constructor defaults and are read from params, so params must
        // be set first.
        command.waitForResult = JsonUtils.optBoolean(command.params, ParamKeys.isSyncUiThreadKey);
        command.runAsync = JsonUtils.optBoolean(command.params, ParamKeys.isUiThreadKey);
        return command;
    }
}
