/*
 * Drives the typing question screen under Robolectric and checks what each hint button costs.
 * Every test builds the screen with Play on a logo from the shipped database, taps the plot,
 * letter and solve buttons, and reads both the counter view and the balance stored in UserDetails.
 * Dialogs are read as the shadow's latest alert dialog. Started screens are read from the activity
 * shadow's next started intent, and each read takes that intent off the queue. Play.idle advances
 * the main looper so that delayed work after a confirmation runs before the asserts.
 */
package com.solrirel.guessthemovie.category;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.solrirel.guessthemovie.PopupActivity;
import com.solrirel.guessthemovie.Fresh;
import com.solrirel.guessthemovie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The hints of the typing screen, what they cost and where a player short of hints goes. */
@RunWith(RobolectricTestRunner.class)
public class HintsTest {

	@Before
	public void reset() throws Exception {
		// Runs before every test, so each one starts from the same stored balance, which the first
		// test reads as 25.
		Fresh.all();
	}

	private static String shownText(AlertDialog dialog) {
		// The shadow returns the message as a CharSequence, so it is turned into a String to
		// compare it with literals.
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void plotAndLetterCostOneOnTheFirstTapAndResolveFiveAfterConfirming() {
		// Index 1 of level 1 is the second logo of that level, whose title the screen later
		// reveals as "The Lion King".
		MovieLogo lionKing = Play.logo(1, 1);
		CategoryQuestionActivity q = Play.question(CategoryQuestionActivity.class, lionKing);
		TextView count = (TextView) q.findViewById(R.id.hint_text);
		assertEquals("25", count.getText().toString());
		q.findViewById(R.id.question).performClick();
		assertEquals(lionKing.getPlot(), shownText(ShadowAlertDialog.getLatestAlertDialog()));
		// A second tap on the plot button leaves the count at 24, so only the first tap charges.
		q.findViewById(R.id.question).performClick();
		assertEquals("24", count.getText().toString());
		q.findViewById(R.id.bolt).performClick();
		assertEquals("T _ _   L _ _ N   K _ _ G ", shownText(ShadowAlertDialog.getLatestAlertDialog()));
		// The repeated letter tap likewise charges only once, giving 25 - 1 - 1 = 23.
		q.findViewById(R.id.bolt).performClick();
		assertEquals("23", count.getText().toString());

		q.findViewById(R.id.trophy).performClick();
		AlertDialog resolve = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Solve this question for 5 hints?", shownText(resolve));
		// Declining the solve dialog must leave the balance at 23.
		resolve.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Play.idle(1);
		assertEquals(23, UserDetails.getInstance(q).getHints());
		q.findViewById(R.id.trophy).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Three seconds of looper time let the reveal that follows the confirmation finish; the
		// balance is then 23 - 5 = 18.
		Play.idle(3);
		assertEquals("18", count.getText().toString());
		assertEquals(18, UserDetails.getInstance(q).getHints());
		assertEquals("The Lion King", ((TextView) q.findViewById(R.id.movie_title)).getText().toString());
		// Going back after a reveal reports RESULT_OK, the result the grid counts as a solved
		// logo.
		q.onBackPressed();
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(q).getResultCode());
	}

	@Test
	public void tooFewHintsOpenTheAdOffersThenTheStoreButNotForPremium() {
		CategoryQuestionActivity q = Play.question(CategoryQuestionActivity.class, Play.logo(1, 0));
		UserDetails user = UserDetails.getInstance(q);
		// This leaves 25 - 21 = 4 hints, one short of the 5 that solving costs.
		user.decrementHint(21);
		q.findViewById(R.id.trophy).performClick(); // 4 hints: resolve needs 5
		// When the balance is short, the ad offers screen opens and nothing is charged.
		assertEquals(InAppAdsActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
		assertEquals(4, user.getHints());
		user.decrementHint(4);
		// The tap at 74 plus these 11 taps make 12 offers, which is four offers shown three times
		// each.
		for (int offer = 1; offer < 12; offer++) { // each of the four offers shows at most 3 times
			q.findViewById(offer % 2 == 0 ? R.id.question : R.id.bolt).performClick();
			assertEquals(InAppAdsActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
		}
		// The 13th short tap goes to the store popup, type 6, instead of an offer.
		q.findViewById(R.id.question).performClick();
		Intent store = shadowOf(q).getNextStartedActivity();
		assertEquals(PopupActivity.class.getName(), store.getComponent().getClassName());
		assertEquals(6, store.getByteExtra("POPUP_TYPE", (byte) 0));
		assertEquals(0, user.getHints());

		user.setIsPremiumUser(true);
		// The screen is built again so that it reads the premium flag during setup.
		q = Play.question(CategoryQuestionActivity.class, Play.logo(1, 0));
		assertEquals(View.GONE, q.findViewById(R.id.hint_text).getVisibility());
		q.findViewById(R.id.question).performClick();
		// A premium player taps with 0 hints and no screen is started.
		assertNull(shadowOf(q).getNextStartedActivity());
		q.findViewById(R.id.trophy).performClick();
		AlertDialog resolve = ShadowAlertDialog.getLatestAlertDialog();
		// For premium players the solve dialog asks for no price.
		assertEquals("Are you sure you want to reveal the answer?", shownText(resolve));
		resolve.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle(3);
		assertEquals("Avatar", ((TextView) q.findViewById(R.id.movie_title)).getText().toString());
		assertNull(shadowOf(q).getNextStartedActivity());
	}

	@Test
	public void freeHintsOffersTheThinkNativeAdWhileThereIsNoVideoAndHidesWhenNeitherIs() {
		CategoryQuestionActivity q = Play.question(CategoryQuestionActivity.class, Play.logo(1, 0));
		View freeHints = q.findViewById(R.id.free_hints_new);
		assertEquals(View.VISIBLE, freeHints.getVisibility());
		freeHints.performClick();
		assertEquals(ThinkNativeAdsActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());

		// A package with this name is installed in the shadow package manager; after that, tapping
		// the button starts nothing.
		PackageInfo think = new PackageInfo();
		think.packageName = "com.solrirel.think";
		shadowOf(q.getPackageManager()).installPackage(think);
		freeHints.performClick();
		assertNull(shadowOf(q).getNextStartedActivity());
		com.solrirel.guessthemovie.Utils.freeHintAdAvailable = false;
		q = Play.question(CategoryQuestionActivity.class, Play.logo(1, 0));
		// With the ad flag cleared, the rebuilt screen shows the button as INVISIBLE, which keeps
		// its layout space, unlike GONE.
		assertEquals(View.INVISIBLE, q.findViewById(R.id.free_hints_new).getVisibility());
	}
}
