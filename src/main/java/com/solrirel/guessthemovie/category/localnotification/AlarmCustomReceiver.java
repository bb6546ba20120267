/*
 * Runs when a scheduled local alarm arrives and does nothing unless the user has notifications on.
 * It removes the played alarm's record from AlarmDatabaseHelper, credits any gift hints, plays a
 * sound and posts a custom-layout notification that opens Splash. It then arms the next alarm from
 * the database on a background thread. The ALARM_ID extra links these steps: it selects the record
 * and the logged duration, and the next alarm carries it plus one.
 */
package com.solrirel.guessthemovie.category.localnotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.widget.RemoteViews;

import com.flurry.android.FlurryAgent;
import com.solrirel.guessthemovie.Constants;
import com.solrirel.guessthemovie.FlurryEnums;
import com.solrirel.guessthemovie.FlurryStats;
import com.solrirel.guessthemovie.JuneFlurryHandler;
import com.solrirel.guessthemovie.R;
import com.solrirel.guessthemovie.category.Splash;
import com.solrirel.guessthemovie.category.UserDetails;
import com.solrirel.guessthemovie.multiplayergame.network.utility.Utils;

import java.io.IOException;
import java.io.InputStream;

public class AlarmCustomReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final UserDetails mUserInfoDb = UserDetails.getInstance(context);
		if(mUserInfoDb.isNotificationsOn()){
		Constants.setValues(context);
		FlurryAgent.onStartSession(context, Constants.FLURRY_API_KEY);
		final int icon = R.drawable.icon;
		Utils.debugLog("ALARM _ PLAYED", "ALARM_PLAYED");
		final NotificationManager notofManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
			final Intent notificationIntent = new Intent(context, Splash.class);
			notificationIntent.putExtra("FROM  NOTIFICATION",
					"FROM  NOTIFICATION");
			notificationIntent.putExtra("ALARM_ID", intent.getExtras().getInt(
					"ALARM_ID"));
		notificationIntent
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		final AlarmDatabaseHelper mHelper = new AlarmDatabaseHelper(context
				.getApplicationContext());
		final RemoteViews contentView = new RemoteViews(
				context.getPackageName(), R.layout.nitification_layout);
		// Returns the played alarm's settings or null; on null no hints are credited and no
		// notification is posted, but the next alarm is still armed.
		final AlarmDatabaseHelper.AlarmSettings alarmSettings = mHelper
				.removePlayedAlarm(intent.getExtras().getInt("ALARM_ID"));
		if (alarmSettings != null) {
			Utils.debugLog("GIFT COUNT", "GIFT COUNT" + alarmSettings.getGift());
			if (alarmSettings.getGift() > 0) {
				mUserInfoDb.setNotificationHintCount(alarmSettings.getGift());
			}
		}
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, whose extras are
		// replaced by this alarm's id.
		final PendingIntent contentIntent = PendingIntent.getActivity(context,
				0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (alarmSettings != null) {
			Notification notification = new Notification(icon,
					alarmSettings.getAlarmMessage(),
					System.currentTimeMillis());
			notification.contentIntent = contentIntent;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			MediaPlayer sound = MediaPlayer.create(context,
					R.raw.notifications);
			if (sound != null) { // create returns null when the sound can't be prepared
				// No reference to the player is kept, so it releases itself when the sound
				// finishes.
				sound.setOnCompletionListener(MediaPlayer::release);
				sound.start();
			}
			if (alarmSettings.getLogoImageResource() != null) {
				final int logoSize = Integer.valueOf(context.getResources()
						.getString(R.string.logo_grid_Size));
				Bitmap mLogoBitmap = null;
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// First pass reads only the logo dimensions
				options.inJustDecodeBounds = true;
				try {
					InputStream logo = context.getAssets().open("logos/"
							+ alarmSettings.getLogoImageResource());
					mLogoBitmap = BitmapFactory
							.decodeStream(logo,
									new Rect(20, 20, 20, 20),
									options);
					logo.close();

				} catch (final IOException e) {
					e.printStackTrace();
				}

				// Example: a 400x300 logo with logoSize 100 gives largerSide 400 and scaleFactor
				// 4, so the second pass decodes about 100x75. A logo smaller than logoSize gives
				// 0, which BitmapFactory treats as no subsampling.
				final int largerSide = (options.outWidth > options.outHeight) ? options.outWidth
						: options.outHeight;
				final int scaleFactor = largerSide / logoSize;
				options.inJustDecodeBounds = false;
				options.inSampleSize = scaleFactor;
				// The stream is reopened because the bounds pass consumed and closed the first
				// one.
				try {
					InputStream logo = context.getAssets().open("logos/"
							+ alarmSettings.getLogoImageResource());
					mLogoBitmap = BitmapFactory
							.decodeStream(logo,
									new Rect(20, 20, 20, 20),
									options);
					logo.close();

				} catch (final IOException e) {
					e.printStackTrace();
				}
				contentView.setImageViewBitmap(R.id.notification_icon,
						mLogoBitmap);
				contentView.setImageViewResource(
						R.id.notification_icon_background,
						R.drawable.small_frame_1);
			} else {
				contentView.setImageViewResource(
						R.id.notification_icon_background,
						android.R.color.transparent);
				contentView.setImageViewResource(R.id.notification_icon,
						R.drawable.icon);
			}
			contentView.setTextViewText(R.id.notification_message,
					alarmSettings.getAlarmMessage());
			notification.contentView = contentView;
			notification.contentIntent = contentIntent;
			// The fixed id 1234 makes each alarm notification replace the previous one instead of
			// stacking.
			notofManager.notify(1234, notification);

			final int alarmId = intent.getExtras()
					.getInt("ALARM_ID");
			final float day = new AlarmDatabaseHelper(context).getDuration(alarmId);
			final FlurryStats stats = new FlurryStats();
			stats.setDuration(day);
			JuneFlurryHandler.logEvent(context,FlurryEnums.DAY_NOTIFICATION_SHOWN, stats);
		}
		// The next alarm time is read from the database off the receiving thread; goAsync keeps
		// the process alive until it is armed.
		final PendingResult pendingResult = goAsync();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Utils.debugLog("SETTING NEXT ALARM", "SETTING NEXT ALARM");
				final AlarmManager am = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);
				final Intent intentalarm = new Intent(context
						.getApplicationContext(), AlarmCustomReceiver.class);
					// The next alarm's id is the played id plus one, so alarm 3 schedules alarm 4.
					intentalarm.putExtra("ALARM_ID",
							intent.getExtras().getInt("ALARM_ID") + 1);
					// The fixed request code 1253 with FLAG_UPDATE_CURRENT overwrites the same
					// pending broadcast, so only one next alarm is pending.
					final PendingIntent pendingIntent = PendingIntent
							.getBroadcast(context.getApplicationContext(),
									1253, intentalarm,
									PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
					final long nextAlarmTime = mHelper.getNextAlarmTime();
					// A value of -1 means no further alarm; nothing is armed and the chain stops.
					if (nextAlarmTime != -1) {
						am.set(AlarmManager.RTC, nextAlarmTime,
								pendingIntent);

					}
					// Releases the broadcast held open by goAsync, whether or not an alarm was
					// set.
					pendingResult.finish();
			}
		}).start();
		FlurryAgent.onEndSession(context);
		
	}		
		
	}
}
