/*
 * Handles two broadcasts. After boot it restores the daily reminder alarm from saved preferences.
 * For Constants.ACTION_NOTI it posts a big-picture notification, vibrates and plays the default
 * notification sound. The "enable_reminder" and "reminder_time" preferences drive the boot path,
 * and the alarm is set through CommonAppMgr with TYPE_SET_REBOOT. The two action checks are
 * separate ifs, so an intent that matches neither only creates the helpers.
 */
package com.galvedex.challenge30.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.galvedex.challenge30.CommonAppMgr;
import com.galvedex.challenge30.Constants;
import com.galvedex.challenge30.R;
import com.galvedex.challenge30.activity.ChallengeMainActivity;
import com.galvedex.challenge30.util.LogUtil;
import com.galvedex.challenge30.util.PreferenceUtil;

public class ReminderReceiver extends BroadcastReceiver {

	private CommonAppMgr mCommon;
	private PreferenceUtil mPref;
	private Vibrator vibrator;

	@Override
	public void onReceive(Context context, Intent intent) {

		LogUtil.e("test", "intent.getAction() : " + intent.getAction());

		// The fields are reassigned on every broadcast, so nothing carries over between calls.
		mCommon = (CommonAppMgr) context.getApplicationContext();
		mPref = new PreferenceUtil(context);

		// 부팅 이후 실행되는 브로드캐스트일때
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			boolean preference = mPref.getValue("enable_reminder", false);

			// The alarm is restored only if reminders were enabled.
			if(preference == true) {
				mCommon.enableAlarm();

				String execTime = mPref.getValue("reminder_time", "00:00");
				// "00:00" is the default for no saved time. Midnight is saved unpadded as "0:0", so it
				// is still restored.
				if (!execTime.equals("00:00")) {
					// Expects "hour:minute"; for example "7:30" gives hourOfDay 7 and minute 30.
					String[] time = execTime.split(":");
					int hourOfDay = Integer.parseInt(time[0]);
					int minute = Integer.parseInt(time[1]);

					mCommon.setAlarm(hourOfDay, minute, Constants.TYPE_SET_REBOOT);
				}
			}
		}

		if(intent.getAction().equals(Constants.ACTION_NOTI)) {

			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

			Intent notiIntent = new Intent(context, ChallengeMainActivity.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent; tapping the
			// notification opens ChallengeMainActivity.
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// The drawable is looked up by name at runtime, and the cast on the next line assumes
			// it is a BitmapDrawable.
			int resId = context.getResources().getIdentifier("graphic_challenge", "drawable", context.getPackageName());  
			Bitmap bitmap = ((BitmapDrawable)context.getResources().getDrawable(resId)).getBitmap(); 
			
			NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(
					new NotificationCompat.Builder(context)
							.setSmallIcon(R.drawable.icon_noti)
							.setColor(Color.parseColor("#08af00"))
							.setContentTitle(context.getString(R.string.app_name))
							.setTicker(context.getString(R.string.noti_ticker))
							.setContentText(context.getString(R.string.noti_ticker))
							.setLights(0xff00ff00, 500, 1000)
							.setAutoCancel(true)
							.setContentIntent(pIntent));
			// Wraps the builder in big-picture style; the lights blink green, 500 ms on and 1000
			// ms off.
			Notification notification = style
					.bigPicture(bitmap)
					.setSummaryText(context.getString(R.string.noti_summary))
					.build();

			// The id is always 0, so each reminder replaces the previous notification instead of
			// stacking.
			mNotificationManager.notify(0, notification);

			// Waits 100 ms, vibrates 500 ms, pauses 500 ms, then vibrates 500 ms; -1 means the
			// pattern does not repeat.
			long[] pat = {100, 500, 500, 500};
			vibrator.vibrate(pat, -1);

			Uri data = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone ringtone = RingtoneManager.getRingtone(context, data);
			ringtone.play();
		}
	}
}
