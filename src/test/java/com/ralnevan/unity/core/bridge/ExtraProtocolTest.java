/*
 * Checks that GetLaunchUrl answers the data URI of the intent that started the game and, after
 * newIntent, that of the newest intent.
 */
package com.ralnevan.unity.core.bridge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

public class ExtraProtocolTest extends UnityTestBase {
    @Test
    public void launchUrlFollowsTheLatestIntent() {
        // Restarts with a VIEW intent in place of the blank one from setup.
        startGame(new Intent(Intent.ACTION_VIEW, Uri.parse("game://start?id=1")));
        assertEquals("game://start?id=1", execute("CmdExtraProtocol", "{'callerMethod':'GetLaunchUrl'}").retValue);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://again?id=2")));
        assertEquals("game://again?id=2", execute("CmdExtraProtocol", "{'callerMethod':'GetLaunchUrl'}").retValue);
    }
}
