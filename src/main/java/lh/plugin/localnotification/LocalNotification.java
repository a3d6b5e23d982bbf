/*
 * Schedules and cancels delayed local notifications through AlarmManager, and each one is
 * delivered to LocalNotificationReceiver as a broadcast. SendLocalNotification reads the next tag
 * from shared preferences, saves it, and sets an alarm whose PendingIntent uses that tag as its
 * request code. CancelLocalNotification rebuilds the PendingIntent for each tag issued since the
 * last cancel, cancels each one, then records the highest tag as cancelled. Both methods need
 * UnityPlayer.currentActivity to be set.
 */
package lh.plugin.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotification 
{
	
    /**
     * Incremented before use, so the first notification gets tag 1. Both tags are kept in
     * preferences, so tags never reuse and cancel reaches alarms after the app restarts too.
     */
    private static int localNotificationTag = 0;
    /**
     * Highest tag already cancelled. Tags above it, up to localNotificationTag, may still have
     * pending alarms.
     */
    private static int cancelledLocalNotificationTag = 0;

	public static String SendLocalNotification(String message, int delayTime)
    {
		Log.i("Unity", "SendLocalNotification... start");
		
        Activity activity = UnityPlayer.currentActivity;
        Context context = activity.getApplicationContext();
        
        Intent notificationIntent = new Intent(context, LocalNotificationReceiver.class);
        SharedPreferences tags = context.getSharedPreferences("local_notification", Context.MODE_PRIVATE);
        // The stored preference value is used instead of the static field. For example, a stored 4
        // gives tag 5, which is written back at once.
        localNotificationTag = tags.getInt("tag", 0) + 1;
        tags.edit().putInt("tag", localNotificationTag).commit();
        notificationIntent.putExtra("notification_id", localNotificationTag);
        notificationIntent.putExtra("message", message);
        
        // Each notification uses its own tag as request code so alarms don't replace each other
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, localNotificationTag, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // delayTime counts seconds from now, so 60 fires about a minute later.
        calendar.add(Calendar.SECOND, delayTime);
         
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        
        Log.i("Unity", "SendLocalNotification... end");
        return "";
    }
	
	private static PendingIntent getLocalNotificationPendingIntent(int notificationTag)
    {
	        Activity activity = UnityPlayer.currentActivity;
	        Context context = activity.getApplicationContext();

	        Intent notificationIntent = new Intent(context, LocalNotificationReceiver.class);
	        // PendingIntent matching ignores extras, so an intent with the same receiver and
	        // request code refers to the alarm set when the notification was sent.
	        PendingIntent sender = PendingIntent.getBroadcast(context, notificationTag, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        return sender;
    }

    public static String CancelLocalNotification()
    {
   		Log.i("Unity", "CancelLocalNotification... start");

        Activity activity = UnityPlayer.currentActivity;
        Context context = activity.getApplicationContext();
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences tags = context.getSharedPreferences("local_notification", Context.MODE_PRIVATE);
        localNotificationTag = tags.getInt("tag", 0);
        cancelledLocalNotificationTag = tags.getInt("cancelled", 0);

        // Example: a stored tag of 5 and a cancelled value of 2 cancel tags 3, 4 and 5. When the
        // two values are equal, the loop does nothing.
        for (int i = cancelledLocalNotificationTag + 1; i <= localNotificationTag; i++) {
            PendingIntent pendingIntent = getLocalNotificationPendingIntent(i);
            if (pendingIntent != null) {
                manager.cancel(pendingIntent);
            }
        }
        cancelledLocalNotificationTag = localNotificationTag;
        tags.edit().putInt("cancelled", cancelledLocalNotificationTag).commit();
        
        Log.i("Unity", "CancelLocalNotification... end");
        
        return "";
    }

}
