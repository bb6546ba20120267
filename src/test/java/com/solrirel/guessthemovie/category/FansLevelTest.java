/*
 * Exercises the fans bonus levels: the gallery pager of actors, the grid of one actor's movies and
 * the letter-tiles question screen. Helpers find tiles by resource names built from a prefix and
 * number, type answers by tapping option tiles, and encode the 18 answer tiles as one string so
 * that whole layouts can be compared. Gallery pages appear only after background work, so the
 * pager is polled with short sleeps and looper idling. Play and Screens build question and grid
 * screens from a logo or an intent.
 */
package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solrirel.guessthemovie.QuestionsDataSource;
import com.solrirel.guessthemovie.Fresh;
import com.solrirel.guessthemovie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The fans levels, from the gallery of actors to the tiles screen, its hints and its layout. */
@RunWith(RobolectricTestRunner.class)
public class FansLevelTest {

	@Before
	public void reset() throws Exception {
		// Every test starts from reset progress, hints and purchase flags.
		Fresh.all();
	}

	private static TextView tile(Activity screen, String kind, int number) {
		// Names such as option_tile3 are resolved at run time; getIdentifier returns 0 for a name
		// with no resource.
		return (TextView) screen.findViewById(screen.getResources().getIdentifier(kind + number, "id", screen.getPackageName()));
	}

	/** Taps, for each letter, the first option tile still showing it. */
	private static void type(Activity screen, String letters) {
		for (char c : letters.toCharArray()) {
			// Only the 14 option tiles are scanned, and the break makes each letter tap at most
			// one tile; a letter with no visible tile is skipped without error.
			for (int i = 1; i <= 14; i++) {
				TextView option = tile(screen, "option_tile", i);
				// A visible option tile is expected to hold at least one character.
				if (option.getVisibility() == View.VISIBLE && option.getText().charAt(0) == c) {
					option.performClick();
					break;
				}
			}
		}
	}

	/** The answer row: a letter slot V, its letter once filled, a gap _, an unused tile x. */
	private static String answerTiles(Activity screen) {
		StringBuilder row = new StringBuilder();
		// GONE is checked before INVISIBLE, and a visible tile with text shows that text, so
		// punctuation placed by the layout appears as itself.
		for (int i = 1; i <= 18; i++) {
			TextView t = tile(screen, "answer_tile", i);
			row.append(t.getVisibility() == View.GONE ? "x" : t.getVisibility() == View.INVISIBLE ? "_"
					: t.getText().length() == 0 ? "V" : t.getText().toString());
		}
		return row.toString();
	}

	private static ViewPager gallery(FansGalleryActivity gallery) throws InterruptedException {
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
		// Up to 500 tries of 20 ms, about ten seconds, after which the pager is returned even if
		// it is still empty.
		for (int i = 0; i < 500 && pager.getChildCount() == 0; i++) {
			Thread.sleep(20);
			Play.idle(0);
		}
		return pager;
	}

	private static Intent openGallery(int levelId) {
		// Looks the id up among the bonus levels; with no match CATEGORY is null, and with several
		// the last one wins.
		QuestionsDataSource ds = new QuestionsDataSource(Screens.app(), false);
		ds.open();
		Level fans = null;
		for (Level level : ds.getBonusLevels()) {
			if (level.getId() == levelId) {
				fans = level;
			}
		}
		ds.close();
		return new Intent(Screens.app(), FansGalleryActivity.class).putExtra("CATEGORY", fans)
				.putExtra("UnlockCategoryOffset", 3).putExtra("lockedCategoryId", 1);
	}

	@Test
	public void anActorsMovieIsSolvedByTilesAndGoesBackToTheActorsGrid() throws Exception {
		FansGalleryActivity gallery = Robolectric.buildActivity(FansGalleryActivity.class, openGallery(19)).setup().get();
		ViewPager pager = gallery(gallery);
		// Level 19 has three actor pages, and the gallery's completion text starts at 0 / 6.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Tom Hanks", ((TextView) pager.getChildAt(0).findViewById(R.id.fan_gallery_actor_name)).getText().toString());
		assertEquals("0 / 6", ((TextView) gallery.findViewById(R.id.category_type_completion_textview)).getText().toString());
		pager.getChildAt(0).findViewById(R.id.fan_gallery_frame).performClick();
		Intent actor = shadowOf(gallery).getNextStartedActivity();
		CategoryLogoGridActivity grid = Screens.grid(actor);
		GridView cells = Screens.cells(grid);
		// The first actor's grid has six cells in two columns.
		assertEquals(6, cells.getChildCount());
		assertEquals(2, cells.getNumColumns());
		cells.getChildAt(0).performClick();
		Intent tapped = shadowOf(grid).getNextStartedActivity();
		assertEquals(CategoryTilesQuestionActivity.class.getName(), tapped.getComponent().getClassName());

		CategoryTilesQuestionActivity tiles = Robolectric.buildActivity(CategoryTilesQuestionActivity.class, tapped).setup().get();
		// Three letter slots for the three-letter answer; the other fifteen tiles are gone.
		assertEquals("VVVxxxxxxxxxxxxxxx", answerTiles(tiles)); // "Big"
		assertNull(tiles.findViewById(R.id.answer_row1).getAnimation());
		// A full row in the wrong order turns the text red and starts an animation on the first
		// answer row.
		type(tiles, "GIB");
		assertEquals("GIBxxxxxxxxxxxxxxx", answerTiles(tiles));
		assertEquals(Color.RED, tile(tiles, "answer_tile", 1).getCurrentTextColor());
		assertNotNull(tiles.findViewById(R.id.answer_row1).getAnimation());
		// Tapping each filled answer tile gives its letter back and empties the slot.
		for (int i = 1; i <= 3; i++) {
			tile(tiles, "answer_tile", i).performClick();
		}
		assertEquals("VVVxxxxxxxxxxxxxxx", answerTiles(tiles));
		type(tiles, "BIG");
		// Idling lets the correct-answer handling run before the green colour is read.
		Play.idle(5);
		assertEquals(Color.argb(255, 0, 107, 0), tile(tiles, "answer_tile", 1).getCurrentTextColor());
		tiles.findViewById(R.id.continue_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(tiles).getResultCode());
		// The grid is handed the tiles screen's result by hand, as there is no real activity
		// stack, and its count rises to 1 / 6.
		shadowOf(grid).receiveResult(tapped, Activity.RESULT_OK, shadowOf(tiles).getResultIntent());
		assertEquals("1 / 6", ((TextView) grid.findViewById(R.id.category_type_completion_textview)).getText().toString());
	}

	@Test
	public void onlyTheFirstActorIsOpenUnlessAllLevelsAreUnlocked() throws Exception {
		FansGalleryActivity gallery = Robolectric.buildActivity(FansGalleryActivity.class, openGallery(20)).setup().get();
		ViewPager pager = gallery(gallery);
		// Without premium or unlock-all only the first actor page is open, and tapping a locked
		// actor starts the in-app offer.
		assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.fan_gallery_lock_icon).getVisibility());
		assertEquals(View.VISIBLE, pager.getChildAt(1).findViewById(R.id.fan_gallery_lock_icon).getVisibility());
		pager.setCurrentItem(1);
		pager.getChildAt(1).findViewById(R.id.fan_gallery_frame).performClick();
		assertEquals(InAppAdsActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());

		// After premium is set, a new gallery is built, and the second actor opens a grid whose
		// cell count matches its TOTAL_LOGOS of 4.
		UserDetails.getInstance(gallery).setIsPremiumUser(true);
		gallery = Robolectric.buildActivity(FansGalleryActivity.class, openGallery(20)).setup().get();
		pager = gallery(gallery);
		assertEquals(View.GONE, pager.getChildAt(1).findViewById(R.id.fan_gallery_lock_icon).getVisibility());
		pager.setCurrentItem(1);
		pager.getChildAt(1).findViewById(R.id.fan_gallery_frame).performClick();
		Intent actor = shadowOf(gallery).getNextStartedActivity();
		assertEquals(CategoryLogoGridActivity.class.getName(), actor.getComponent().getClassName());
		assertEquals(5, actor.getIntExtra("ACTOR_CODE", 0)); // Boxing
		assertEquals(4, actor.getIntExtra("TOTAL_LOGOS", 0));
		assertEquals(4, Screens.cells(Screens.grid(actor)).getChildCount());
	}

	/** A rotation recreates the gallery with its actors' pages. */
	@Test
	public void recreatedGalleryShowsItsActors() throws Exception {
		ActivityController<FansGalleryActivity> controller = Robolectric.buildActivity(FansGalleryActivity.class, openGallery(19)).setup();
		// The pages are awaited before the recreate and again on the new instance.
		gallery(controller.get());
		ViewPager pager = gallery(controller.recreate().get());
		assertEquals("Tom Hanks", ((TextView) pager.getChildAt(0).findViewById(R.id.fan_gallery_actor_name)).getText().toString());
	}

	@Test
	public void tilesHintsShowThePlotRevealTheHintLettersAndResolve() {
		MovieLogo castAway = Play.logo(19, 2);
		CategoryTilesQuestionActivity tiles = Play.question(CategoryTilesQuestionActivity.class, castAway);
		TextView count = (TextView) tiles.findViewById(R.id.hint_text);
		// After the two question taps the hint count has dropped from 25 to 24.
		tiles.findViewById(R.id.question).performClick();
		assertEquals(castAway.getPlot(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		tiles.findViewById(R.id.question).performClick();
		assertEquals("24", count.getText().toString());
		// The bolt costs one hint and fills the hint letters into their slots: C, A and T at tiles
		// 1, 2 and 4 and Y at tile 9, around the gap at 5.
		tiles.findViewById(R.id.bolt).performClick(); // hint "C__T A__Y"
		assertEquals("CAVT_VVVYxxxxxxxxx", answerTiles(tiles));
		assertEquals("23", count.getText().toString());
		// Resolving costs 5 hints, 23 down to 18, and the idle lets the whole answer fill in.
		tiles.findViewById(R.id.trophy).performClick();
		AlertDialog resolve = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Solve this question for 5 hints?", shadowOf(resolve).getMessage().toString());
		resolve.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle(3);
		assertEquals("CAST_AWAYxxxxxxxxx", answerTiles(tiles));
		assertEquals("18", count.getText().toString());
		tiles.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(tiles).getResultCode());

		// At zero hints the bolt opens the in-app offer instead, and the rebuilt screen shows no
		// revealed letters.
		UserDetails.getInstance(tiles).decrementHint(18);
		tiles = Play.question(CategoryTilesQuestionActivity.class, castAway);
		tiles.findViewById(R.id.bolt).performClick();
		assertEquals(InAppAdsActivity.class.getName(), shadowOf(tiles).getNextStartedActivity().getComponent().getClassName());
		assertEquals("VVVV_VVVVxxxxxxxxx", answerTiles(tiles));
	}

	@Test
	public void oneTwoAndThreeWordAnswersWithPunctuationAreLaidOutAndSolvable() {
		MovieLogo logo = Play.logo(19, 0);
		// Pairs of answer and expected tile encoding; for example E.T. is V.V. followed by
		// fourteen gone tiles, 18 in all.
		String[][] layouts = {
				{ "E.T.", "V.V.xxxxxxxxxxxxxx" },
				{ "Ghostbusters", "VVVVVVVVVVVVxxxxxx" },
				{ "Toy Story", "VVV_VVVVVxxxxxxxxx" },
				{ "Ocean's Eleven", "VVVVV'VxxVVVVVVxxx" },
				{ "Spider-Man 2", "VVVVVV-VVV_V______" },
				{ "The Terminator", "VVV_VVVVVVVVVVxxxx" },
				{ "Mad Max 2", "VVV_VVV_Vxxxxxxxxx" },
				{ "The Lion King", "VVV_VVVVxVVVVxxxxx" },
				{ "Fast & Furious", "VVVV_&xxxVVVVVVVxx" } };
		for (String[] layout : layouts) {
			logo.setAnswer1(layout[0]);
			CategoryTilesQuestionActivity tiles = Play.question(CategoryTilesQuestionActivity.class, logo);
			assertEquals(layout[0], layout[1], answerTiles(tiles));
			// Letters to type are the answer uppercased with everything but A to Z and digits
			// removed, so E.T. gives ET.
			String letters = layout[0].toUpperCase().replaceAll("[^A-Z0-9]", "");
			// Typing them reversed fills every slot in the wrong order.
			type(tiles, new StringBuilder(letters).reverse().toString());
			String wrongFill = answerTiles(tiles);
			for (int i = 1; i <= 14; i++) { // the letters left over fill nothing
				if (tile(tiles, "option_tile", i).getVisibility() == View.VISIBLE) {
					tile(tiles, "option_tile", i).performClick();
				}
			}
			// Once every slot is full, further option taps leave the row unchanged.
			assertEquals(layout[0], wrongFill, answerTiles(tiles));
			for (int i = 1; i <= 18; i++) {
				TextView t = tile(tiles, "answer_tile", i);
				// Only tiles holding a letter or digit are tapped to clear them, so punctuation
				// tiles stay and the row returns to its starting layout.
				if (t.getText().length() > 0 && Character.isLetterOrDigit(t.getText().charAt(0))) {
					t.performClick();
				}
			}
			assertEquals(layout[0], layout[1], answerTiles(tiles));
			// Typing in the right order then shows the continue button.
			type(tiles, letters);
			assertEquals(layout[0], View.VISIBLE, tiles.findViewById(R.id.continue_btn).getVisibility());
		}
	}
}
