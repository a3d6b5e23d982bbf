/*
 * Checks that SoundPlugin.checkMannerMode sends true to the given game object's
 * CallFromCheckMannerMode in silent and vibrate ringer modes and false in normal mode.
 */
package lh.plugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import com.ralnevan.unity.core.bridge.UnityTestBase;

import lh.plugin.sound.SoundPlugin;

import org.junit.Test;

public class SoundPluginTest extends UnityTestBase {
    @Test
    public void silentAndVibrateCountAsMannerMode() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int[] modes = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL};
        // Each mode gets one report, so messages 0 to 2 follow the order of modes.
        for (int mode : modes) {
            audio.setRingerMode(mode);
            new SoundPlugin().checkMannerMode("Sound");
        }
        assertEquals("Sound.CallFromCheckMannerMode: true", sentToUnity().get(0));
        assertEquals("Sound.CallFromCheckMannerMode: true", sentToUnity().get(1));
        assertEquals("Sound.CallFromCheckMannerMode: false", sentToUnity().get(2));
    }
}
