/*
 * Reacts to the alarm set by AlarmService and to the end of device boot, keeping a chain of daily
 * wallpaper notifications going. The counter "backgroundAvailable" in "MyApp_Settings" picks the
 * picture. Each alarm raises it by one, and the chain stops once it passes 7, because neither
 * branch reschedules after that.
 */
package com.evletix.lwc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import valmenix.d3dlivewallpaper.R;

public class AlarmReceiver extends BroadcastReceiver {
	public Bitmap background;

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences pref = context.getSharedPreferences("MyApp_Settings",
				Context.MODE_PRIVATE);
		// A missing counter reads as 5, so with no stored value the first alarm shows
		// wallpaper_hdpi6.
		int backgroundNumber = pref.getInt("backgroundAvailable", 5);
		// Each counter value maps to one picture: 3 or less gives hdpi4, and 4 to 7 give hdpi5 to
		// hdpi8; values above 7 match no branch and leave background unassigned here.
		if (backgroundNumber <= 3) {
			background = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.wallpaper_hdpi4);
		} 
		else if (backgroundNumber == 4) {
			background = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.wallpaper_hdpi5);
		} 
		else if (backgroundNumber == 5) {
			background = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.wallpaper_hdpi6);
		} 
		else if (backgroundNumber == 6) {
			background = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.wallpaper_hdpi7);
		} else if (backgroundNumber == 7) {
			background = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.wallpaper_hdpi8);
		}

		// The broadcast must carry an action, since getAction() is compared directly in both
		// checks.
		if (intent.getAction().equalsIgnoreCase(
				"android.intent.action.BOOT_COMPLETED")) {
			// Alarms set with AlarmManager do not survive a reboot, so a boot re-arms the one-day
			// alarm while the counter is still in range.
			if (backgroundNumber <= 7) {
				AlarmService alarmService = new AlarmService(context);
				alarmService.stopAlarm();
				alarmService.startAlarm();
			}
		} else if (intent.getAction().equalsIgnoreCase("runReciever")) {
			//notification
			Intent notifyIntent = new Intent().setClass(context, Launcher.class);
			notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntentNotification = PendingIntent.getActivity(
					context, 0, notifyIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The big-picture style shows the bitmap chosen above when the notification is
			// expanded; tapping the body or the action button both open Launcher.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context)
					.setSmallIcon(R.drawable.icon)
					.setContentTitle(context.getString(R.string.appName))
					.setContentText(context.getString(R.string.appName))
					.setDefaults(Notification.DEFAULT_ALL)
					.setStyle(
							new NotificationCompat.BigPictureStyle()
									.bigPicture(background))
					.setAutoCancel(true);
			builder.setContentIntent(pendingIntentNotification);
			builder.addAction(R.drawable.icon,
					context.getString(R.string.appName) + " new background!",
					pendingIntentNotification);

			// Builds the notification and issues it.
			notificationManager.notify(69, builder.build());

			AlarmService alarmService = new AlarmService(context);
			// Example: a stored 6 shows hdpi7, becomes 7 and schedules one more alarm; at 7 it
			// shows hdpi8, becomes 8 and schedules none.
			int backgroundNumberNEW = backgroundNumber + 1;
			if (backgroundNumberNEW <= 7) {
				alarmService.stopAlarm();
				alarmService.startAlarm();
			}
			@SuppressWarnings("deprecation")
			SharedPreferences.Editor editor = pref.edit();
			// The raised value is saved whether or not a new alarm was set, so a later boot that
			// finds a value above 7 sets none either.
			editor.putInt("backgroundAvailable", backgroundNumberNEW);
			editor.commit();
			editor.apply();
		}
	}
}
