/*
 * Checks that ClipBoardPlugin.copy puts its text as the first item of the system clipboard's
 * primary clip.
 */
package lh.plugin;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import com.ralnevan.unity.core.bridge.UnityTestBase;

import lh.plugin.clipboard.ClipBoardPlugin;

import org.junit.Test;

public class ClipBoardPluginTest extends UnityTestBase {
    @Test
    public void copyPutsTextOnClipboard() {
        new ClipBoardPlugin().copy("invite-code-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is read back through the activity's ClipboardManager.
        assertEquals("invite-code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
