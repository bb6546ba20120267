/*
 * Checks local reminder notifications by arming alarms on the shadow AlarmManager and reading the
 * notification posted with id 1234. Each test first syncs the reminder list through
 * LocalNotificationTask, then delivers alarms either by sending their PendingIntent or with fire,
 * which broadcasts to AlarmCustomReceiver. Ids 1 to 4 form a chain: delivering one arms the next,
 * and GameServer.idleUntil waits for that. Messages for ids 1 and 2 come from several variants, so
 * tests accept any member of a list. Gift hints are kept in UserDetails and paid out by a popup
 * when the level list opens.
 */
package com.solrirel.guessthemovie.category;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solrirel.guessthemovie.GameServer;
import com.solrirel.guessthemovie.GameServerCase;
import com.solrirel.guessthemovie.PopupActivity;
import com.solrirel.guessthemovie.QuestionsDataSource;
import com.solrirel.guessthemovie.R;
import com.solrirel.guessthemovie.category.localnotification.AlarmCustomReceiver;
import com.solrirel.guessthemovie.category.localnotification.AlarmDatabaseHelper;
import com.solrirel.guessthemovie.category.localnotification.LocalNotificationTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminders against the server stand-in, and the rules of their messages, order and gifts. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends GameServerCase {
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		// Shadows of the system alarm and notification services let the tests read armed alarms
		// and posted notifications.
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private int armedId() {
		// peek leaves the alarm queued; the result is -1 when nothing is armed or the intent
		// carries no id.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		return alarm == null ? -1 : shadowOf(alarm.operation).getSavedIntent().getIntExtra("ALARM_ID", -1);
	}

	private String shown() {
		// 1234 is the id the reminders are posted under; the ticker text carries the message.
		Notification notification = notifications.getNotification(1234);
		return notification == null ? null : notification.tickerText.toString();
	}

	private void sync() throws Exception {
		// Constructing the task starts the sync; the wait ends once its first alarm is armed.
		new LocalNotificationTask(app);
		GameServer.idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
	}

	/** Fires alarm id as AlarmManager would, with every alarm of the list pending again. */
	private String fire(int id) throws Exception {
		// setAlarmTime arms the list again, and the loop that follows drains those alarms, so the
		// idleUntil below waits only on the receiver's own rearming.
		new AlarmDatabaseHelper(app).setAlarmTime(app);
		while (alarms.getNextScheduledAlarm() != null);
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// The broadcast delivers the alarm id to the receiver just as a fired alarm would.
		app.sendBroadcast(new Intent(app, AlarmCustomReceiver.class).putExtra("ALARM_ID", id));
		GameServer.idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
		return shown();
	}

	@Test
	public void notificationsOnArmTheReminderWhichShowsFillsInGivesAGiftAndSurvivesReboot() throws Exception {
		// Notifications start off, so the settings tap below turns them on and arms the first
		// alarm.
		UserDetails.getInstance(app).setNoticationSettings(false);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.notiications_settings_row).performClick();
		GameServer.idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
		// The sync records the list's update stamp in the alarm database.
		assertEquals(201501010000L, new AlarmDatabaseHelper(app).getLastUpdatedTimeStamp());
		assertEquals(1, armedId());

		// Sending alarm 1 posts its reminder and arms alarm 2.
		alarms.getNextScheduledAlarm().operation.send();
		GameServer.idleUntil(() -> armedId() == 2);
		assertTrue(shown(), Arrays.asList("The movie you are stuck on starts with A",
				"Only 6 movies left in Level 01").contains(shown()));
		// Tapping the notification opens Splash.
		Intent tap = shadowOf(notifications.getNotification(1234).contentIntent).getSavedIntent();
		assertEquals(Splash.class.getName(), tap.getComponent().getClassName());

		alarms.getNextScheduledAlarm().operation.send();
		GameServer.idleUntil(() -> armedId() == 3);
		assertTrue(shown(), shown().endsWith("is 1 hint as a gift."));
		// Opening the level list pays out the stored gift through popup type 4: 25 + 1 = 26 hints.
		CategoriesPlayActivity list = Robolectric.buildActivity(CategoriesPlayActivity.class).setup().get();
		Intent popup = shadowOf(list).getNextStartedActivity();
		assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(4, popup.getByteExtra("POPUP_TYPE", (byte) 0));
		PopupActivity gift = Robolectric.buildActivity(PopupActivity.class, popup).setup().get();
		assertEquals("You've received 1 hint", ((TextView) gift.findViewById(R.id.gift_message)).getText().toString());
		assertEquals(26, UserDetails.getInstance(app).getHints());

		// A reboot drops the armed alarm; BOOT_COMPLETED arms the pending third one again.
		alarms.getNextScheduledAlarm().operation.cancel();
		// The boot broadcast makes the app arm the pending third alarm again.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, armedId());
		alarms.getNextScheduledAlarm().operation.send();
		GameServer.idleUntil(() -> armedId() == 4);
		assertEquals("You have guessed 0 movies so far, come back for more. Here  are 2 hints as a gift.", shown());
	}

	@Test
	public void placeholdersAreFilledFromTheQuizAndAMissingNextLevelSkipsItsMessage() throws Exception {
		sync();
		QuestionsDataSource quiz = new QuestionsDataSource(app, false);
		quiz.open();
		// Unlocks Level 02 and answers two of its logos, leaving 6 - 2 = 4 movies in that level.
		quiz.unLockLevel(2);
		quiz.updateLogoStatusById(7);
		quiz.updateLogoStatusById(9);
		quiz.close();
		// Logo 8 is the one being played; its title, "Up", fills "starts with U" and the answer
		// message.
		UserDetails.getInstance(app).setLastAttemptedLogo(8);
		String plot = "Plot hint for the movie you are on: An old widower ties balloons to his house and flies off to South America, with a young scout aboard.";
		List<String> one = Arrays.asList("The movie you are stuck on starts with U", "Only 4 movies left in Level 02");
		// Level 03 needs half of 12 logos, and 2 are answered, so 4 more are needed.
		List<String> two = Arrays.asList("Level 03 is waiting for you, 4 more movies to go", plot);
		for (int i = 0; i < 8; i++) {
			// Eight rounds make it likely that the message variants are exercised.
			assertTrue(one.contains(fire(1)));
			String message = fire(2);
			assertTrue(message, two.stream().anyMatch(message::startsWith));
		}
		// The two logos answered above make "guessed 2".
		assertTrue(fire(3).startsWith("You have guessed 2 movies so far, come back for more."));
		assertTrue(fire(4).startsWith("The answer to the movie you are stuck on is Up."));

		quiz.open();
		// With every level unlocked, no next level exists, so the Level 03 variant drops out and
		// alarm 2 always gives the plot followed by its gift.
		for (int level = 1; level <= 23; level++)
			quiz.unLockLevel(level);
		quiz.close();
		for (int i = 0; i < 8; i++)
			assertTrue(fire(2).startsWith(plot + ". Here"));
	}

	@Test
	public void alarmsFireInDurationOrderWithTheirGiftsUntilTheListEnds() throws Exception {
		sync();
		long start = System.currentTimeMillis();
		// Each alarm's offset from the sync, in minutes, in the order the chain fires.
		int[] minutes = {1440, 2880, 5760, 10080};
		for (int i = 0; i < 4; i++) {
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
			assertEquals(i + 1, shadowOf(alarm.operation).getSavedIntent().getIntExtra("ALARM_ID", -1));
			assertEquals(minutes[i], Math.round((alarm.getTriggerAtMs() - start) / 60000.0));
			alarm.operation.send();
			// The fourth alarm arms nothing further, so there is nothing to wait for.
			if (i < 3)
				GameServer.idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
			shadowOf(Looper.getMainLooper()).idle();
			// After alarm i + 1 the stored notification hints read i: 0, 1, 2, then 3.
			assertEquals(i, UserDetails.getInstance(app).getNotificationHints());
		}
		// -1 marks the end of the list.
		assertEquals(-1, new AlarmDatabaseHelper(app).getNextAlarmTime());

		// The same list version on the next start arms the chain again from now.
		sync();
		assertEquals(1, armedId());
		// The new chain starts 1440 minutes from the new sync.
		assertEquals(1440, Math.round((alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis()) / 60000.0));
	}

	@Test
	public void premiumPlayersGetTheReminderWithoutAGift() throws Exception {
		sync();
		UserDetails.getInstance(app).setIsPremiumUser(true);
		String message = fire(2);
		// Premium players get the message with no gift text, and no notification hints are stored.
		assertFalse(message, message.contains("gift"));
		assertEquals(0, UserDetails.getInstance(app).getNotificationHints());
	}
}
