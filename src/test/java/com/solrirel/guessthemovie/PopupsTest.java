/*
 * Opens PopupActivity with a POPUP_TYPE byte and checks each kind. The settings kind toggles
 * sound, sends a support mail and resets progress only after confirming. The notice kinds show
 * their text, the gift kind credits its hints, and type 8 opens a store page.
 */
package com.solrirel.guessthemovie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrirel.guessthemovie.category.UserDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** PopupActivity types 0, 3, 4, 5, 7 and 8. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

	@Before
	@After
	public void fresh() throws Exception {
		Fresh.all();
		// Each media source reports a length of 100 ms with no preparation delay, so players the
		// popups create can prepare.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	private PopupActivity popup(int type, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class);
		intent.putExtras(extras);
		// The type goes in as a byte, and the activity is built with the extras already in place.
		intent.putExtra("POPUP_TYPE", (byte) type);
		return Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
	}

	private static String text(PopupActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int answered(PopupActivity a) {
		// Opens a data source for each count and closes it before returning.
		QuestionsDataSource data = new QuestionsDataSource(a, false);
		data.open();
		int count = data.getTotalLogosAnswered();
		data.close();
		return count;
	}

	@Test
	public void settingsPopupTogglesSoundMailsSupportAndResetsProgressAfterConfirming() throws Exception {
		PopupActivity popup = popup(0, new Bundle());
		UserDetails user = UserDetails.getInstance(popup);
		ImageView sound = (ImageView) popup.findViewById(R.id.sound);
		// Each tap flips the volume setting and swaps the button image between off and on.
		sound.performClick();
		assertFalse(user.isVolumeOn());
		assertEquals(R.drawable.sound_off_button, shadowOf(sound.getDrawable()).getCreatedFromResId());
		sound.performClick();
		assertTrue(user.isVolumeOn());
		assertEquals(R.drawable.sound_on_button, shadowOf(sound.getDrawable()).getCreatedFromResId());

		popup.findViewById(R.id.support).performClick();
		// The started intent wraps the mail intent under EXTRA_INTENT, as a chooser does.
		Intent mail = shadowOf(popup).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		QuestionsDataSource data = new QuestionsDataSource(popup, false);
		data.open();
		data.updateLogoStatusById(1);
		data.updateLogoStatusById(2);
		data.close();
		assertEquals(2, answered(popup));
		popup.findViewById(R.id.reset_progress).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "No"
		// Declining leaves both answered logos.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, answered(popup));
		popup.findViewById(R.id.reset_progress).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Yes"
		shadowOf(Looper.getMainLooper()).idle();
		// The reset isn't done when the click returns, so the count is polled up to 200 times at
		// 50 ms, about 10 seconds.
		for (int i = 0; i < 200 && answered(popup) != 0; i++)
			Thread.sleep(50);
		assertEquals(0, answered(popup));
		shadowOf(Looper.getMainLooper()).idle();

		popup.findViewById(R.id.close).performClick();
		assertTrue(popup.isFinishing());
	}

	@Test
	public void noticePopupsShowTheirTextCreditTheGiftAndOfferThink() {
		PopupActivity unlocked = popup(3, new Bundle());
		// Type 3 stays open until its close button is tapped.
		assertFalse(unlocked.isFinishing());
		unlocked.findViewById(R.id.close).performClick();
		assertTrue(unlocked.isFinishing());

		Bundle bonus = new Bundle();
		bonus.putString("lockedCategoryId", "Oscar Winners");
		// The bonus name is set inside quotes after 'Bonus Level', with a line break before
		// 'Unlocked.'.
		assertEquals("Bonus Level \"Oscar Winners\" \n Unlocked.", text(popup(7, bonus), R.id.bonus_level_name));

		Bundle gift = new Bundle();
		gift.putInt("HINT_COUNT", 3);
		PopupActivity giftPopup = popup(4, gift);
		assertEquals("You've received 3 Hints", text(giftPopup, R.id.gift_message));
		// Opening the gift popup credits its HINT_COUNT: 25 plus 3 gives 28.
		assertEquals(28, UserDetails.getInstance(giftPopup).getHints());

		// Type 5 needs no extras; its label states a fixed 5 hints.
		assertEquals("You've received 5 hints", text(popup(5, new Bundle()), R.id.popup_label));

		PopupActivity think = popup(8, new Bundle());
		think.findViewById(R.id.think_play_now).performClick();
		Intent store = shadowOf(think).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The play button opens a view intent whose address names the sibling package.
		assertTrue(store.getDataString().contains("com.solrirel.think"));
	}
}
