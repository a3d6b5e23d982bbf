/*
 * Drives CmdAlertDialog through UnityProxy and checks the popup it shows: which label lands in
 * which view, the appear and dismiss messages sent to Unity, dropping the stored dialog on
 * release, and showing on a recreated activity.
 */
package com.ralnevan.unity.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevan.unity.core.webview.NativeAlertDialog;

import org.junit.Test;

public class AlertDialogTest extends UnityTestBase {
    /**
     * Adds params after the required message and OK label, expects code 0 and returns the newest
     * popup the application has seen.
     */
    private PopupWindow show(String params) {
        assertEquals(0, execute("CmdAlertDialog", "{'callerMethod':'ShowAlert','alertMessage':'Sure?','okLabel':'OK'" + params + "}").retCode);
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    /**
     * Looks the view up by resource name; a view that is not VISIBLE reads as null, so an unused
     * button counts as absent.
     */
    private String text(PopupWindow popup, String name) {
        View view = popup.getContentView().findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void showThenTapButton() {
        PopupWindow popup = show(",'alertTitle':'Title','cancelLabel':'Cancel'");
        assertTrue(popup.isShowing());
        assertEquals("Title", text(popup, "ralnevan_alertTitle"));
        assertEquals("Sure?", text(popup, "ralnevan_message"));
        assertEquals("OK", text(popup, "ralnevan_button1"));
        assertEquals("Cancel", text(popup, "ralnevan_button2"));
        assertNull(text(popup, "ralnevan_button3"));
        // Showing sends HandleOnAlertAppear with an empty message to the caller game object.
        assertEquals("go.HandleOnAlertAppear: ", sentToUnity().get(0));

        // Tapping the second button closes the popup and reports its label.
        popup.getContentView().findViewById(activity.getResources().getIdentifier("ralnevan_button2", "id", activity.getPackageName())).performClick();
        assertFalse(popup.isShowing());
        assertEquals("go.HandleOnAlertDismiss: Cancel", sentToUnity().get(1));
    }

    @Test
    public void dismissReportsCancelLabelElseOkLabel() {
        show(",'cancelLabel':'Cancel'");
        // With a cancel label the dismiss reports that label; the next show has none, so its
        // dismiss reports OK. Appear messages take indexes 0 and 2, which leaves the dismisses at
        // 1 and 3.
        assertEquals(0, execute("CmdAlertDialog", "{'callerMethod':'DismissAlert'}").retCode);
        PopupWindow popup = show("");
        execute("CmdAlertDialog", "{'callerMethod':'DismissAlert'}");
        assertFalse(popup.isShowing());
        assertEquals("go.HandleOnAlertDismiss: Cancel", sentToUnity().get(1));
        assertEquals("go.HandleOnAlertDismiss: OK", sentToUnity().get(3));
    }

    @Test
    public void releaseDropsDialog() {
        show("");
        assertTrue(stored() instanceof NativeAlertDialog);
        assertEquals(0, execute("CmdAlertDialog", "{'callerMethod':'ReleaseAlert'}").retCode);
        assertNull(stored());
    }

    @Test
    public void showAfterActivityRecreatedUsesNewActivity() {
        show("");
        controller.recreate();
        // The popup must be built on the recreated activity, not the destroyed one.
        assertSame(controller.get(), show("").getContentView().getContext());
    }

    @Test
    public void showNeedsMessageAndOkLabel() {
        // Either required field missing fails with code 9.
        assertEquals(9, execute("CmdAlertDialog", "{'callerMethod':'ShowAlert','okLabel':'OK'}").retCode);
        assertEquals(9, execute("CmdAlertDialog", "{'callerMethod':'ShowAlert','alertMessage':'Sure?'}").retCode);
    }
}
