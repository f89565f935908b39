/*
 * Schedules, cancels and gates a daily reminder broadcast to ReminderReceiver through the
 * AlarmManager taken in onCreate, and adds small device, package and asset helpers. setAlarm and
 * cancelAlarm build the same Intent, with ACTION_NOTI and request code 0, so the cancel matches
 * whatever setAlarm registered.
 */
package com.galvedex.challenge30;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.galvedex.challenge30.receiver.ReminderReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;

public class CommonAppMgr extends Application {

	private AlarmManager mAlarmMgr;

	@Override
	public void onCreate() {
		super.onCreate();
		mAlarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * set reminder for notification
	 * @param hour
	 * @param minute
	 * @param type 100: alarm registration, 200: reboot
	 */
	public void setAlarm(int hour, int minute, int type) {
		Intent i = new Intent(this, ReminderReceiver.class);
		i.setAction(Constants.ACTION_NOTI);

		// With request code 0 and FLAG_UPDATE_CURRENT a repeat call reuses the one PendingIntent,
		// so the new schedule replaces the earlier alarm rather than adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		long current = c.getTimeInMillis();

		// Only hour and minute change; the date, seconds and milliseconds stay at the current
		// moment.
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);

		long setting = c.getTimeInMillis();
		// If the time is still ahead today the first fire is today; otherwise it moves a day
		// later. At 21:00 a request for 20:00 first fires tomorrow at 20:00, then roughly every 24
		// hours, since the repeat is inexact.
		if (current < setting) {
			mAlarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
		} else {
			mAlarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pi);
		}

		// TYPE_SET_REMINDER (100) shows the confirmation toast; TYPE_SET_REBOOT (200) re-registers
		// silently.
		if (type == Constants.TYPE_SET_REMINDER) {
			Toast.makeText(getApplicationContext(), getString(R.string.toast_message_set_alarm), Toast.LENGTH_SHORT).show();
		}
	}

	public void enableAlarm() {
		ComponentName receiver = new ComponentName(this, ReminderReceiver.class);
		PackageManager pm = getPackageManager();

		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	public void cancelAlarm() {
		Intent intent = new Intent(this, ReminderReceiver.class);
		intent.setAction(Constants.ACTION_NOTI);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		mAlarmMgr.cancel(sender);

		ComponentName receiver = new ComponentName(this, ReminderReceiver.class);
		PackageManager pm = this.getPackageManager();

		// DONT_KILL_APP disables the receiver component without killing the running app;
		// enableAlarm turns the same component back on.
		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,   PackageManager.DONT_KILL_APP);
	}

	public int getPubStore() {
		return Constants.STORE_GOOGLE;
	}

	/**
	 * Linear scan over every installed application; returns true on the first exact,
	 * case-sensitive package name match.
	 */
	public boolean checkPackage(String packageName) {
		List<ApplicationInfo> packages;
		PackageManager pm;

		pm = getPackageManager();
		packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo appInfo : packages) {
			if (packageName.equals(appInfo.packageName)) {
				return true;
			}
		}

		return false;
	}


	public static boolean isBrokenSamsungDevice() {
		// min equals max, so only SDK level LOLLIPOP qualifies; the manufacturer string is
		// compared ignoring case.
		return (android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung")
				&& isBetweenAndroidVersions(
						Build.VERSION_CODES.LOLLIPOP,
						Build.VERSION_CODES.LOLLIPOP));
	}

	private static boolean isBetweenAndroidVersions(int min, int max) {
		return Build.VERSION.SDK_INT >= min && Build.VERSION.SDK_INT <= max;
	}

	public String getAsset() throws IOException {
		// Joins the asset's lines without their line breaks; the finally closes the reader even
		// when reading fails, and any IOException reaches the caller.
		BufferedReader br = new BufferedReader(new InputStreamReader(getResources().getAssets().open("method.json")));
		StringBuilder data = new StringBuilder();

		String line;
		try {
			while ((line = br.readLine()) != null) {
				data.append(line);
			}
		} finally {
			br.close();
		}

		return data.toString();
	}
}
