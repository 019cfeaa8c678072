/*
 * Schedules and cancels a single one-shot broadcast that wakes AlarmReceiver with action
 * "runReciever" a day later. The receiver calls startAlarm again each time, which forms a daily
 * chain.
 */
package com.evletix.lwc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmService {	
	public Context context;
	public AlarmManager alarmManager;
	public PendingIntent alarmSender;
	
	public AlarmService(Context context) {
		this.context = context;
	}
	
	public void startAlarm() {
		Intent alarmIntent = new Intent(context, AlarmReceiver.class);
		alarmIntent.setAction("runReciever");
		
		// Request code 0 and the same action make every call yield an equal PendingIntent, so
		// set() replaces any alarm still pending instead of adding a second one.
		alarmSender = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);		
		
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// fires once, one day from now
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
		        SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, alarmSender);
	}
	
	public void stopAlarm() {
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Cancels through the PendingIntent field, which only startAlarm on this same instance
		// fills, then drops both references.
		alarmManager.cancel(alarmSender);
		alarmSender = null;
		alarmManager = null;	
	}
}
