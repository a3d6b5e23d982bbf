/*
 * Turns a delivered broadcast into a notification titled with the app's label, using the app icon
 * and showing the intent's message extra. It is posted under the notification_id extra, so a later
 * one with the same id replaces it.
 */
package lh.plugin.localnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * Target of LocalNotification's alarms: posts the intent's message under its notification_id.
 */
public class LocalNotificationReceiver extends BroadcastReceiver
{
	private static final String CHANNEL_ID = "local_notification";

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent)
	{
		ApplicationInfo appInfo = context.getApplicationInfo();
		CharSequence label = context.getPackageManager().getApplicationLabel(appInfo);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder;
		// Notification channels exist from API 26 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists does not fail, so this runs on every receive.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Auto-cancel removes the notification once it is tapped.
		builder.setSmallIcon(appInfo.icon)
				.setContentTitle(label)
				.setContentText(intent.getStringExtra("message"))
				.setAutoCancel(true);

		// Without a notification_id extra the id is 0.
		manager.notify(intent.getIntExtra("notification_id", 0), builder.build());
	}
}
