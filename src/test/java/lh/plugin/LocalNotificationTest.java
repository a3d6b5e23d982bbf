/*
 * Checks LocalNotification with its receiver: a notification is scheduled as an alarm the given
 * number of seconds ahead, and the alarm's intent makes the receiver post the message. Cancel
 * clears every alarm, even ones set before its static tags are reset as in a new process.
 */
package lh.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ralnevan.unity.core.bridge.UnityTestBase;

import java.lang.reflect.Field;

import lh.plugin.localnotification.LocalNotification;
import lh.plugin.localnotification.LocalNotificationReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class LocalNotificationTest extends UnityTestBase {
    @Test
    public void alarmPostsNotificationAndCancelClearsAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        long before = System.currentTimeMillis();
        LocalNotification.SendLocalNotification("Your stamina is full", 60);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 60 seconds are 60000 ms, so the trigger must lie between the time before the call and
        // now, each plus 60000.
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);

        // Hands the alarm's saved broadcast intent to the receiver, as firing the alarm would.
        new LocalNotificationReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your stamina is full", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        LocalNotification.SendLocalNotification("Second", 120);
        // Two alarms remain, so the second call did not replace the first.
        assertEquals(2, alarms.getScheduledAlarms().size());
        LocalNotification.CancelLocalNotification();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void tagsGoOnAfterRestart() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        LocalNotification.SendLocalNotification("First", 60);
        for (String tag : new String[] {"localNotificationTag", "cancelledLocalNotificationTag"}) {
            Field field = LocalNotification.class.getDeclaredField(tag);
            field.setAccessible(true);
            // Zeroing both static tags mimics a restart; cancel must still clear the alarm set
            // before it.
            field.setInt(null, 0); // as a new process starts
        }
        LocalNotification.SendLocalNotification("Second", 120);
        assertEquals(2, alarms.getScheduledAlarms().size());
        LocalNotification.CancelLocalNotification();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
