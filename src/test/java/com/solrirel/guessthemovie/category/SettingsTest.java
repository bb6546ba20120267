/*
 * Drives the settings screen end to end under Robolectric, using the app context from
 * GameServerCase. It seeds progress in the quiz database and turns notifications off. It then
 * opens the screen, toggles sound and notifications, and builds a second instance to prove both
 * choices were saved. That second instance then handles the support mail, the reset dialog, the
 * privacy link and the back button, so each step sees the state the earlier ones left.
 */
package com.solrirel.guessthemovie.category;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.solrirel.guessthemovie.GameServer;
import com.solrirel.guessthemovie.Fresh;
import com.solrirel.guessthemovie.GameServerCase;
import com.solrirel.guessthemovie.LogoQuizUtil;
import com.solrirel.guessthemovie.QuestionsDataSource;
import com.solrirel.guessthemovie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends GameServerCase {

	/**
	 * Gives the resource id Robolectric recorded for the drawable of the ImageView with this id,
	 * so icons can be compared with R.drawable constants.
	 */
	private static int image(SettingsActivity settings, int id) {
		return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void togglesPersistMailCarriesVersionAndIdResetClearsProgressPrivacyAndBack() throws Exception {
		// Progress is seeded first, with level 2 unlocked and logo 1 updated, so the reset near
		// the end has something to undo.
		QuestionsDataSource quiz = new QuestionsDataSource(app, false);
		quiz.open();
		quiz.unLockLevel(2);
		quiz.updateLogoStatusById(1);
		quiz.close();
		// Notifications start off, so the first click on their row must turn them on.
		UserDetails.getInstance(app).setNoticationSettings(false);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(R.drawable.notification_off, image(settings, R.id.settings_notification_icon));

		settings.findViewById(R.id.sound).performClick();
		assertEquals(R.drawable.sound_off, image(settings, R.id.sound_icon));
		assertEquals(R.drawable.sound_off_label, image(settings, R.id.sound_label));
		settings.findViewById(R.id.notiications_settings_row).performClick();
		assertEquals(R.drawable.notification_on, image(settings, R.id.settings_notification_icon));
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Waits until the shadow AlarmManager holds an alarm, the sign that turning notifications
		// on took effect, before the next click turns them off again.
		GameServer.idleUntil(() -> shadowOf(alarmManager).peekNextScheduledAlarm() != null);
		settings.findViewById(R.id.notiications_settings_row).performClick();
		Fresh.all();
		// The new instance must show sound off from the single click, and notifications off after
		// the on-then-off pair.
		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(R.drawable.sound_off, image(again, R.id.sound_icon));
		assertEquals(R.drawable.notification_off, image(again, R.id.settings_notification_icon));

		again.findViewById(R.id.support).performClick();
		// The support click starts a chooser, and the mail itself sits in its EXTRA_INTENT extra.
		Intent mail = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("App Version: 1.0"));
		assertTrue(text, text.contains("Device Id: " + LogoQuizUtil.getUniqueIdFromDevice(app)));

		again.findViewById(R.id.reset_progress).performClick();
		// In this dialog the negative button is the one that resets.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Waits for the dialog to close before the database is read back.
		GameServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		quiz.open();
		assertEquals(0, quiz.getTotalLogosAnswered());
		assertEquals("Level 01", quiz.getCurrentLevel());
		quiz.close();

		again.findViewById(R.id.privacy_policy).performClick();
		Intent privacy = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertTrue(privacy.getDataString().startsWith("http://www.company.example/privacy.htm"));

		again.findViewById(R.id.back_image).performClick();
		assertTrue(again.isFinishing());
	}
}
