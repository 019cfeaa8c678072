/*
 * Checks the daily alarm cycle under Robolectric. Firing the alarm that AlarmService arms posts a
 * notification whose big picture is the next background, raises the stored backgroundAvailable
 * count, and re-arms until the count reaches eight. A boot broadcast re-arms only while the count
 * is at most seven.
 */
package com.evletix.lwc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import valmenix.d3dlivewallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * MyApp_Settings holds backgroundAvailable. With nothing stored, one alarm posts
	 * wallpaper_hdpi6 and stores 6, as the first test shows.
	 */
	private final SharedPreferences settings = app.getSharedPreferences("MyApp_Settings", Context.MODE_PRIVATE);
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/** Arms the daily alarm as the app does and lets it go off. */
	private Notification fireDailyAlarm() {
		new AlarmService(app).startAlarm();
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// Runs the main looper after firing, so the receiver's work is done before the
		// notification is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(69);
	}

	/** The notification's big picture is the given background. */
	private void assertPicture(int background, Notification notification) {
		Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
		// Compares one pixel of the decoded resource with the same pixel of the posted picture, as
		// a quick check that both are the same image.
		assertEquals(BitmapFactory.decodeResource(app.getResources(), background).getPixel(1, 1), picture.getPixel(1, 1));
	}

	@Test
	public void dailyAlarmPostsTheNextBackgroundAdvancesTheCountAndReArms() {
		Notification notification = fireDailyAlarm();
		assertEquals("D3D Live Wallpaper", notification.extras.getString(Notification.EXTRA_TITLE));
		assertPicture(R.drawable.wallpaper_hdpi6, notification);
		assertEquals(6, settings.getInt("backgroundAvailable", 0));
		assertNotNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void lastBackgroundIsPostedWithoutReArming() {
		// A count of 7 makes the alarm post the eighth and last background, after which no alarm
		// is scheduled.
		settings.edit().putInt("backgroundAvailable", 7).commit();
		assertPicture(R.drawable.wallpaper_hdpi8, fireDailyAlarm());
		assertEquals(8, settings.getInt("backgroundAvailable", 0));
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void bootReArmsTheAlarmWhileTheCountIsAtMostSeven() {
		settings.edit().putInt("backgroundAvailable", 7).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Identifies the re-armed alarm by the runReciever action that its PendingIntent carries.
		assertEquals("runReciever", shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());

		settings.edit().putInt("backgroundAvailable", 8).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// With eight already unlocked, boot leaves nothing scheduled.
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
