/*
 * Exercises the free-hints screen, starting from 25 hints: a cancelled share pays nothing, and a
 * tweet pays 10 once for good. With no video ad, the video button opens the native quiz ad until
 * its uses run out, then shows a no-offers dialog. The second test answers that ad wrongly and
 * then rightly, and checks the hints, the counts and the reward dialog shown on return.
 */
package com.solrirel.guessthemovie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrirel.guessthemovie.category.GetFreeHintsActivity;
import com.solrirel.guessthemovie.category.ThinkNativeAdsActivity;
import com.solrirel.guessthemovie.category.UserDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The free-hints screen, and the Think native ad it leads to. */
@RunWith(RobolectricTestRunner.class)
public class FreeHintsTest {

	@Before
	@After
	public void fresh() throws Exception {
		Fresh.all();
	}

	private static ActivityController<GetFreeHintsActivity> freeHints() {
		return Robolectric.buildActivity(GetFreeHintsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GetFreeHintsActivity.class)).setup();
	}

	/** Taps the Think ad's button labelled label. */
	private static void tap(Activity ad, String label) {
		// The ad's layout is the first child of the content view; only its direct children are
		// searched, and a hidden button with the label is passed over.
		ViewGroup root = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof Button && label.equals(((Button) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
				v.performClick();
				return;
			}
		}
		fail("no button " + label);
	}

	/** Taps the video button; returns the Think ad it opens, or null. */
	private static ThinkNativeAdsActivity video(GetFreeHintsActivity screen) {
		screen.findViewById(R.id.play_vid_hints).performClick();
		// Null when the tap started nothing, as when no offer is left and a dialog shows instead.
		Intent next = shadowOf(screen).getNextStartedActivity();
		return next == null ? null : Robolectric.buildActivity(ThinkNativeAdsActivity.class, next).setup().get();
	}

	private static String latestDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null unless the latest dialog is still showing, so a dismissed one from earlier doesn't
		// count.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void facebookCancelsTweetPaysOnceAndVideoFallsBackToTheThinkAdThenNoOffers() {
		GetFreeHintsActivity screen = freeHints().get();
		UserDetails user = UserDetails.getInstance(screen);
		assertEquals("25", ((TextView) screen.findViewById(R.id.hint_text)).getText().toString());

		screen.findViewById(R.id.fb_hints).performClick();
		assertEquals(25, user.getHints());
		assertFalse(user.isFacebookShared());
		assertNull(shadowOf(screen).getNextStartedActivity());

		View tweet = screen.findViewById(R.id.twitter_hints);
		tweet.performClick();
		// The 25 starting hints plus the tweet reward of 10 make 35, and the button turns
		// unclickable so it can't pay twice.
		assertEquals(35, user.getHints());
		Intent web = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getDataString().startsWith("https://twitter.com/intent/tweet?"));
		assertFalse(tweet.isClickable());

		// no video ad: the Think ad opens, until it has been skipped three times
		for (int i = 0; i < 3; i++) {
			// With freeHintAdAvailable left false by Fresh, each tap falls back to the native ad.
			ThinkNativeAdsActivity ad = video(screen);
			assertNotNull(ad);
			tap(ad, "Close");
			assertTrue(ad.isFinishing());
		}
		assertNull(video(screen));
		assertEquals("Sorry, No Ad offers are available at the moment", latestDialog());
		assertEquals(35, user.getHints());

		GetFreeHintsActivity again = freeHints().get();
		// The tweet reward persists: a new screen attaches no listener to that button.
		assertFalse(again.findViewById(R.id.twitter_hints).hasOnClickListeners());
	}

	@Test
	public void thinkAdCorrectAnswerAddsAHintShownOnReturnWrongAndClosedAreCounted() {
		ActivityController<GetFreeHintsActivity> controller = freeHints();
		GetFreeHintsActivity screen = controller.get();
		UserDetails user = UserDetails.getInstance(screen);

		ThinkNativeAdsActivity ad = video(screen);
		tap(ad, "Venus");
		// A wrong pick followed by Close leaves 25 hints and sets each count to 1.
		tap(ad, "Close");
		assertEquals(25, user.getHints());
		assertEquals(1, user.getIncentiveNativeAdIntractionCount(ad));
		assertEquals(1, user.getIncentiveNativeAdNoIntractionCount(ad));

		ad = video(screen);
		// Pausing the screen first means the reward is shown on resume, where the dialog and the
		// 26 appear.
		controller.pause();
		tap(ad, "Mercury");
		tap(ad, "Close");
		// Mercury is right: 25 plus 1 gives 26, the interaction count rises to 2 and the
		// no-interaction count stays at 1.
		assertEquals(26, user.getHints());
		assertEquals(2, user.getIncentiveNativeAdIntractionCount(ad));
		assertEquals(1, user.getIncentiveNativeAdNoIntractionCount(ad));
		controller.resume();
		assertEquals("You've received 1 hint.", latestDialog());
		assertEquals("26", ((TextView) screen.findViewById(R.id.hint_text)).getText().toString());

		// two answers used the Think ad up
		assertNull(video(screen));
		assertEquals("Sorry, No Ad offers are available at the moment", latestDialog());
	}
}
