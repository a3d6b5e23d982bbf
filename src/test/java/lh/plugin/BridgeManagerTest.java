/*
 * Checks that BridgeManager sends each message to the game object and method set by Init or
 * SetCallback, and that after Destroy both targets are null.
 */
package lh.plugin;

import static org.junit.Assert.assertEquals;

import com.ralnevan.unity.core.bridge.UnityTestBase;

import lh.plugin.bridge.BridgeManager;

import org.junit.Test;

public class BridgeManagerTest extends UnityTestBase {
    @Test
    public void sendMessageReachesTheTargetUntilDestroyed() {
        BridgeManager manager = new BridgeManager();
        manager.Init("Bridge", "OnMessage");
        manager.SendMessage("hello");
        manager.SetCallback("Other", "OnOther");
        manager.SendMessage("again");
        manager.Destroy();
        manager.SendMessage("gone");
        assertEquals("Bridge.OnMessage: hello", sentToUnity().get(0));
        assertEquals("Other.OnOther: again", sentToUnity().get(1));
        // After Destroy the message still goes out, addressed as null.null.
        assertEquals("null.null: gone", sentToUnity().get(2));
    }
}
