/*
 * Lets the user switch a daily reminder on or off and choose its time, storing both in preferences
 * under "enable_reminder" and "reminder_time" and passing them to the application object's alarm
 * methods. onCreate sets up the action bar, wires the checkbox and time button, then calls
 * loadData to sync the checkbox and alarm with the saved state and render the time label. Picking
 * a time saves it, re-runs loadData to refresh the label, and schedules the alarm. The time picker
 * opens only while the checkbox is checked.
 */
package com.galvedex.challenge30.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galvedex.challenge30.CommonAppMgr;
import com.galvedex.challenge30.Constants;
import com.galvedex.challenge30.R;
import com.galvedex.challenge30.util.PreferenceUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ChallengeReminderActivity extends ActionBarActivity {

	private CheckBox mAlarmCheckBox;
	private TextView mReminderTimeTextView;

	private CommonAppMgr mCommon;
	private PreferenceUtil mPref;

	/**
	 * Set true just before the picker is shown and cleared on the first onTimeSet or on Cancel, so
	 * onTimeSet runs its body at most once per opening.
	 */
	private boolean isSelectedTime = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge_reminder);

		// Requires the app's Application class to be CommonAppMgr; otherwise this cast throws
		// ClassCastException.
		mCommon = (CommonAppMgr) getApplicationContext();
		mPref = new PreferenceUtil(this);

		setActionBar();
		initUI();
		// loadData uses the views found by initUI, so it must run after it.
		loadData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button closes the screen; the item is still passed on to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 액션바 세팅
	 */
	public void setActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.color.actinobar_bg_dashboard));
		actionBar.setTitle(getString(R.string.action_menu_reminder));
	}

	private void initUI() {

		mAlarmCheckBox = (CheckBox) findViewById(R.id.tb_reminder);
		mReminderTimeTextView = (TextView) findViewById(R.id.tv_reminder_time);
		Button btTime = (Button) findViewById(R.id.btn_time);

		mAlarmCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAlarmCheckBox.isChecked()) {
					mCommon.enableAlarm();
					mPref.put("enable_reminder", true);

					// "00:00" is the default and means no time has been chosen, so the alarm is
					// only scheduled once a time was picked. Midnight is saved unpadded as "0:0", so it
					// still counts as chosen.
					String reminderTime = mPref.getValue("reminder_time", "00:00");
					if (!reminderTime.equals("00:00")) {
						// A stored value such as "7:5" splits into hour 7 and minute 5.
						String[] time = reminderTime.split(":");
						int hourOfDay = Integer.parseInt(time[0]);
						int minute = Integer.parseInt(time[1]);
						mCommon.setAlarm(hourOfDay, minute, Constants.TYPE_SET_REMINDER);
					}
				} else {
					// Unchecking cancels the alarm and records the disabled state, but the chosen
					// time stays saved.
					mCommon.cancelAlarm();
					mPref.put("enable_reminder", false);
				}
			}
		});

		btTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With the checkbox unchecked, a toast is shown instead of the picker.
				if (mAlarmCheckBox.isChecked()) {
					showTimePickerDialog();
				} else {
					Toast.makeText(ChallengeReminderActivity.this.getApplicationContext(), getString(R.string.toast_message_check_alarm), Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	private void loadData() {
		// Re-applies the saved enabled state on every call, including after a new time is set, so
		// enableAlarm or cancelAlarm runs each time.
		boolean enableReminder = mPref.getValue("enable_reminder", false);
		if (enableReminder) {
			mAlarmCheckBox.setChecked(true);
			mCommon.enableAlarm();
		} else {
			mAlarmCheckBox.setChecked(false);
			mCommon.cancelAlarm();
		}

		String displayTime = getString(R.string.reminder_time_text);
		String reminderTime = mPref.getValue("reminder_time", "00:00");
		String[] time = reminderTime.split(":");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// For the default "00:00" the calendar is still set, but the label below keeps the
		// placeholder text.
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
		if (!reminderTime.equals("00:00")) {
			// Example: "13:5" sets HOUR_OF_DAY 13, so AM_PM is PM and "hh:mm" formats it as
			// "01:05", giving the daily text, the PM text, then "01:05".
			int isAMorPM = calendar.get(Calendar.AM_PM);
			if (isAMorPM == Calendar.AM) {
				// "hh" is the 12-hour field, so a saved midnight "0:0" is shown as "12:00" with
				// the AM text.
				DateFormat df = new SimpleDateFormat("hh:mm");
				displayTime = getString(R.string.text_daily) + " " + getString(R.string.text_am) + " " + df.format(calendar.getTimeInMillis());
			} else {
				DateFormat df = new SimpleDateFormat("hh:mm");
				displayTime = getString(R.string.text_daily) + " " + getString(R.string.text_pm) + " " + df.format(calendar.getTimeInMillis());
			}
		}
		mReminderTimeTextView.setText(displayTime);

	}

	private void showTimePickerDialog() {

		String reminderTime = mPref.getValue("reminder_time", "00:00");
		String[] time = reminderTime.split(":");
		GregorianCalendar calendar = new GregorianCalendar();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		// Starts the picker at the saved time, or at the current time when none has been chosen.
		if (!reminderTime.equals("00:00")) {
			hour = Integer.parseInt(time[0]);
			min = Integer.parseInt(time[1]);
		}

		isSelectedTime = true;

		TimePickerDialog dialog = new TimePickerDialog(ChallengeReminderActivity.this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if (isSelectedTime) {
					isSelectedTime = false;
					// Saved without zero padding, e.g. 9:05 becomes "9:5", which the split and
					// parseInt readers accept.
					String reminderTime = hourOfDay + ":" + minute;
					mPref.put("reminder_time", reminderTime);
					// Refreshes the label from the new value before the alarm is scheduled.
					loadData();
					mCommon.setAlarm(hourOfDay, minute, Constants.TYPE_SET_REMINDER);
				}
			}
		}, hour, min, false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_title_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isSelectedTime = false;
				dialog.dismiss();
			}
		});
		// Back and outside touches cannot close the dialog, so it closes only through its set or
		// Cancel buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

}
