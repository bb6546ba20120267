/*
 * Builds the main level list through Screens and checks each row's text, its visibility and where
 * a tap on it leads. Fresh.all resets the shipped database before every test. Screens.row counts
 * adapter positions with the bonus header at 0, so row n is level n up to the Think row. The
 * tall-screen qualifier lets the ListView lay out every row, because getChildAt only reaches rows
 * that are laid out. Answers are written straight to the database with answerLogos or
 * answerLevels, and a new list is built afterwards so that it reads them.
 */
package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.solrirel.guessthemovie.Fresh;
import com.solrirel.guessthemovie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.solrirel.guessthemovie.category.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main level list, and the unlock rules its rows rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LevelListTest {

	@Before
	public void setUp() {
		Fresh.all();
	}

	@Test
	public void listShowsTheLevelsAndLeadsToTheirScreens() {
		CategoriesPlayActivity list = levelList().get();
		ListView rows = (ListView) list.findViewById(R.id.category_listview);
		// The wrapped adapter leaves out the header, so 16 level rows plus the header make
		// positions 0 to 16.
		assertEquals(16, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("BONUS LEVELS", text(row(list, 0), R.id.levelName));
		// Level 01 is open from the start and shows its progress instead of an unlock message.
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.progress_layout).getVisibility());
		// With nothing answered, Level 02 needs 3 answers, which is half of Level 01's six logos.
		assertEquals("Answer 3 movies to Unlock", text(row(list, 2), R.id.category_type_completion_textview));
		assertEquals("Answer 27 movies to Unlock", text(row(list, 10), R.id.category_type_completion_textview));
		assertEquals("THINK", text(row(list, 11), R.id.levelName));
		assertEquals("Available only to Premium Users", text(row(list, 12), R.id.category_type_completion_textview));

		// The Think row leads out of the app with an ACTION_VIEW intent instead of opening a grid.
		assertEquals(Intent.ACTION_VIEW, tap(list, row(list, 11)).getAction());
		// A locked row sends the player to the ad offers screen.
		assertEquals(InAppAdsActivity.class.getName(), started(tap(list, row(list, 2))));
		assertEquals(SettingsActivity.class.getName(), started(tap(list, list.findViewById(R.id.settings))));
		Intent open = tap(list, row(list, 1));
		assertEquals(CategoryLogoGridActivity.class.getName(), started(open));
		assertEquals("Level 01", ((Level) open.getSerializableExtra("CATEGORY")).getName());
		// The grid receives the same unlock offset of 3 that row 2 displays.
		assertEquals(3, open.getIntExtra("UnlockCategoryOffset", 0));

		Activity grid = Robolectric.buildActivity(CategoryLogoGridActivity.class, open).setup().get();
		Activity bonus = Robolectric.buildActivity(CategoriesBonusActivity.class, tap(list, row(list, 0))).setup().get();
		list.findViewById(R.id.back_image).performClick();
		// Idling lets any work posted by the back tap run before the finishing flags are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
		// The back tap on the list also finishes the grid and bonus screens that were started from
		// it.
		assertTrue(grid.isFinishing());
		assertTrue(bonus.isFinishing());
	}

	/** Level n opens once half of the logos of the levels up to n - 1 are answered, wherever. */
	@Test
	public void unlockOffsetIsHalfTheLogosUpToALevelAndTheRowOpensAtZero() {
		answerLogos(1, 2, 13, 14, 15, 16);
		CategoriesPlayActivity list = levelList().get();
		// Logos 1 and 2 count against Level 02's half of 3, leaving 1.
		assertEquals("Answer 1 movies to Unlock", text(row(list, 2), R.id.category_type_completion_textview));
		assertEquals("Answer 4 movies to Unlock", text(row(list, 3), R.id.category_type_completion_textview));
		assertEquals("Answer 3 movies to Unlock", text(row(list, 4), R.id.category_type_completion_textview));

		// Answering logo 3 brings row 2 to zero, so it opens, and row 4's count drops from 3 to 2.
		answerLogos(3);
		list = levelList().get();
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.progress_layout).getVisibility());
		Intent open = tap(list, row(list, 2));
		assertEquals(CategoryLogoGridActivity.class.getName(), started(open));
		assertEquals("Level 02", ((Level) open.getSerializableExtra("CATEGORY")).getName());
		assertEquals("Answer 2 movies to Unlock", text(row(list, 4), R.id.category_type_completion_textview));
	}

	/** Rows past the Think row need premium or the unlock-all purchase, whatever is answered. */
	@Test
	public void rowsPastTenOpenOnlyForPremiumOrUnlockAll() {
		answerLevels(1, 2, 3, 4, 5, 6, 7, 9, 10, 11);
		CategoriesPlayActivity list = levelList().get();
		// Even with ten levels fully answered, row 12 still shows the premium message.
		assertEquals("Available only to Premium Users", text(row(list, 12), R.id.category_type_completion_textview));
		assertEquals(InAppAdsActivity.class.getName(), started(tap(list, row(list, 12))));

		UserDetails.getInstance(app()).setIsPremiumUser(true);
		list = levelList().get();
		// Premium opens even the last row, position 16.
		Intent open = tap(list, row(list, 16));
		assertEquals(CategoryLogoGridActivity.class.getName(), started(open));
		assertEquals("Super Hard", ((Level) open.getSerializableExtra("CATEGORY")).getName());

		UserDetails.getInstance(app()).setIsPremiumUser(false);
		// With premium turned off again, the unlock-all purchase alone opens row 12.
		UserDetails.getInstance(app()).purchasedUnlockAllLevels(app());
		list = levelList().get();
		assertEquals("Characters", ((Level) tap(list, row(list, 12)).getSerializableExtra("CATEGORY")).getName());
	}
}
