package com.galvedex.challenge30;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvedex.challenge30.activity.ChallengeMainActivity;
import com.galvedex.challenge30.activity.ChallengeReminderActivity;
import com.galvedex.challenge30.receiver.ReminderReceiver;
import com.galvedex.challenge30.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.galvedex.challenge30.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PreferenceUtil pref = new PreferenceUtil(app);

	/** Opens the reminder screen from the main screen's options menu. */
	private static ChallengeReminderActivity openReminder() {
		ChallengeMainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.action_reminder);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ChallengeReminderActivity.class, intent).setup().get();
	}

	private static void pickTime(ChallengeReminderActivity reminder, int hour, int minute, int button) {
		reminder.findViewById(R.id.btn_time).performClick();
		idle();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
		press(button);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private int receiverState() {
		return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, ReminderReceiver.class));
	}

	@Test
	public void theTimeButtonWhileOffOnlyAsksToSwitchOn() {
		ChallengeReminderActivity reminder = openReminder();
		assertEquals("Reminder", reminder.getSupportActionBar().getTitle());

		reminder.findViewById(R.id.btn_time).performClick();

		assertEquals(reminder.getString(R.string.toast_message_check_alarm), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		shadowOf(reminder).clickMenuItem(android.R.id.home);
		assertTrue(reminder.isFinishing());
	}

	@Test
	public void switchingOnAndPickingATimeSchedulesTheDailyAlarm() {
		ChallengeReminderActivity reminder = openReminder();

		reminder.findViewById(R.id.tb_reminder).performClick();

		assertTrue(pref.getValue("enable_reminder", false));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState());
		// No time chosen yet ("00:00"), so nothing is scheduled.
		assertNull(alarms().getNextScheduledAlarm());

		pickTime(reminder, 19, 5, DialogInterface.BUTTON_POSITIVE);

		assertEquals("19:5", pref.getValue("reminder_time", ""));
		assertEquals("Daily PM 07:05", ((TextView) reminder.findViewById(R.id.tv_reminder_time)).getText().toString());
		assertEquals(reminder.getString(R.string.toast_message_set_alarm), ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Calendar trigger = Calendar.getInstance();
		trigger.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(19, trigger.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, trigger.get(Calendar.MINUTE));
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(Constants.ACTION_NOTI, fired.getAction());
		assertEquals(ReminderReceiver.class.getName(), fired.getComponent().getClassName());
	}

	@Test
	public void cancelKeepsTheTimeAndTheScreenReopensAsStored() {
		ChallengeReminderActivity reminder = openReminder();
		reminder.findViewById(R.id.tb_reminder).performClick();
		pickTime(reminder, 7, 30, DialogInterface.BUTTON_POSITIVE);

		pickTime(reminder, 9, 45, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("7:30", pref.getValue("reminder_time", ""));

		ChallengeReminderActivity reopened = openReminder();
		assertTrue(((CheckBox) reopened.findViewById(R.id.tb_reminder)).isChecked());
		assertEquals("Daily AM 07:30", ((TextView) reopened.findViewById(R.id.tv_reminder_time)).getText().toString());

		reopened.findViewById(R.id.tb_reminder).performClick();
		assertFalse(pref.getValue("enable_reminder", true));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState());
	}

	@Test
	public void theAlarmPostsTheNotificationThatOpensTheMainScreen() throws Exception {
		ChallengeReminderActivity reminder = openReminder();
		reminder.findViewById(R.id.tb_reminder).performClick();
		pickTime(reminder, 8, 0, DialogInterface.BUTTON_POSITIVE);

		// The device's default notification sound, which the receiver plays, with the volume up.
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		alarms().getNextScheduledAlarm().operation.send();
		idle();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		assertNotNull(notification);
		assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.noti_ticker), notification.tickerText.toString());
		assertEquals(app.getString(R.string.noti_summary),
				notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
		assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
		assertEquals(R.drawable.icon_noti, notification.getSmallIcon().getResId());
		assertEquals(ChallengeMainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void afterRebootOnlyAnEnabledReminderWithATimeIsScheduledAgain() {
		((CommonAppMgr) app).enableAlarm();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

		pref.put("enable_reminder", true);
		app.sendBroadcast(boot);
		idle();
		assertNull(alarms().getNextScheduledAlarm());

		pref.put("enable_reminder", false);
		pref.put("reminder_time", "21:15");
		app.sendBroadcast(boot);
		idle();
		assertNull(alarms().getNextScheduledAlarm());

		pref.put("enable_reminder", true);
		app.sendBroadcast(boot);
		idle();
		Calendar trigger = Calendar.getInstance();
		trigger.setTimeInMillis(alarms().getNextScheduledAlarm().triggerAtTime);
		assertEquals(21, trigger.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, trigger.get(Calendar.MINUTE));
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
