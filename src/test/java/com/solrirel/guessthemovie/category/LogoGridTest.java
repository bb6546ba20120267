/*
 * Opens a level's grid, either from the list or from an intent built by hand, and checks its
 * counter, check marks, stored logo status and the popups it starts. Screens.grid waits until the
 * logos, loaded off the main thread, reach the pager. Screens.solve taps a cell and hands the
 * question intent back as a RESULT_OK result, then collects every screen started in response.
 * Popups are reduced to "type lockedCategoryId" strings so that one assert covers both extras.
 */
package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solrirel.guessthemovie.PopupActivity;
import com.solrirel.guessthemovie.QuestionsDataSource;
import com.solrirel.guessthemovie.Fresh;
import com.solrirel.guessthemovie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.solrirel.guessthemovie.category.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logo grid of a level, and what a solved logo coming back does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LogoGridTest {

	@Before
	public void setUp() {
		Fresh.all();
	}

	private static String counter(Activity grid) {
		// The completion text is looked up from the window's decor view and reads as "answered /
		// total".
		return text(grid.getWindow().getDecorView(), R.id.category_type_completion_textview);
	}

	private static List<String> popups(List<Intent> started) {
		List<String> popups = new ArrayList<String>();
		for (Intent intent : started) {
			// Every screen started after a solve must be a popup; a missing type shows as -1 and a
			// missing level id as "null".
			assertEquals(PopupActivity.class.getName(), started(intent));
			popups.add(intent.getByteExtra("POPUP_TYPE", (byte) -1) + " " + intent.getStringExtra("lockedCategoryId"));
		}
		return popups;
	}

	@Test
	public void solvedLogoIsSavedCountedAndUnlocksTheNextLevel() throws Exception {
		ActivityController<CategoriesPlayActivity> listController = levelList();
		CategoriesPlayActivity list = listController.get();
		Intent open = tap(list, row(list, 1));
		// The list is paused and stopped as it would be behind the grid; it is restarted at the
		// end to show its updated rows.
		listController.pause().stop();
		CategoryLogoGridActivity grid = grid(open);
		assertEquals("0 / 6", counter(grid));
		// Six logos fit on one pager page, with a cell for each.
		assertEquals(1, ((ViewPager) grid.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(6, ((GridView) grid.findViewById(R.id.category_grid)).getChildCount());

		Intent question = tap(grid, cell(grid, 0));
		assertEquals(CategoryQuestionActivity.class.getName(), started(question));
		assertEquals(0, shadowOf(grid).getNextStartedActivityForResult().requestCode);
		// The question intent itself is returned as the result data, as Screens.solve also does.
		shadowOf(grid).receiveResult(question, Activity.RESULT_OK, question);
		assertEquals("1 / 6", counter(grid));
		assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.category_checkbox).getVisibility());
		QuestionsDataSource ds = new QuestionsDataSource(app(), false);
		ds.open();
		// A status of 1 is how the database marks the logo answered.
		assertEquals(1, ds.getAllLevelLogos(1).get(0).getnStatus());
		ds.close();

		assertTrue(solve(grid, 1).isEmpty());
		// The third answer of six is half of Level 01, which unlocks Level 02 with popup type 3.
		assertEquals("[3 Level 02]", popups(solve(grid, 2)).toString());
		solve(grid, 3);
		solve(grid, 4);
		int hints = UserDetails.getInstance(app()).getHints();
		List<String> last = popups(solve(grid, 5));
		// The sixth answer brings popup 5 with no level id, which adds 5 hints; it also unlocks
		// Level 03, since all six answers lie in levels 1 and 2.
		assertTrue(last.toString(), last.contains("5 null") && last.contains("3 Level 03"));
		assertEquals(hints + 5, UserDetails.getInstance(app()).getHints());
		assertEquals("6 / 6", counter(grid));
		assertEquals(GetFreeHintsActivity.class.getName(), started(tap(grid, grid.findViewById(R.id.free_hint))));

		grid.findViewById(R.id.back_image).performClick();
		assertTrue(grid.isFinishing());
		// After the restart, row 1 reads "Completed" and row 2 opens its grid.
		listController.restart().resume();
		assertEquals("Completed", text(row(list, 1), R.id.category_type_completion_textview));
		assertEquals("Level 02", ((Level) tap(list, row(list, 2)).getSerializableExtra("CATEGORY")).getName());
	}

	/** Tapping a cell again after leaving its question unsolved opens the same logo. */
	@Test
	public void cellOpensItsLogoAgainAndBackStoresTheUnansweredOnes() throws Exception {
		CategoriesPlayActivity list = levelList().get();
		CategoryLogoGridActivity grid = grid(tap(list, row(list, 1)));
		Intent first = tap(grid, cell(grid, 3));
		// The question is cancelled with no data, so the logo stays unanswered.
		shadowOf(grid).receiveResult(first, Activity.RESULT_CANCELED, null);
		Intent again = tap(grid, cell(grid, 3));
		// Cell 3 of Level 01 holds logo id 4, and the second tap opens that same logo.
		assertEquals(4, ((MovieLogo) first.getSerializableExtra("LOGO")).getLogoId());
		assertEquals(4, ((MovieLogo) again.getSerializableExtra("LOGO")).getLogoId());

		shadowOf(grid).receiveResult(again, Activity.RESULT_OK, again);
		grid.findViewById(R.id.back_image).performClick();
		QuestionsDataSource ds = new QuestionsDataSource(app(), false);
		ds.open();
		String left = "";
		for (MovieLogo logo : ds.getAllLevelLogos(1)) {
			// Builds the expected stored string: "image-logoId" for every other logo, in database
			// order, separated by commas.
			left += logo.getLogoId() == 4 ? "" : (left.isEmpty() ? "" : ",") + logo.getImage() + "-" + logo.getLogoId();
		}
		ds.close();
		// The back tap stores the unanswered logos under the level's name.
		assertEquals(left, UserDetails.getInstance(app()).getQuestionsRemaining("Level 01"));
	}

	@Test
	public void lastLogoOfBothLevelsAnnouncesTheirBonusLevel() throws Exception {
		answerLevels(1);
		// Level 01 is complete and five of Level 02's logos are answered, so the next solve
		// finishes both.
		answerLogos(7, 8, 9, 10, 11);
		CategoriesPlayActivity list = levelList().get();
		CategoryLogoGridActivity grid = grid(tap(list, row(list, 2)));
		List<String> last = popups(solve(grid, 5));
		// Finishing both levels brings the hint popup and a type 7 popup naming the bonus level.
		assertTrue(last.toString(), last.contains("5 null") && last.contains("7 Latest Hits"));
	}

	/** Level 19 is opened from the fans gallery, one actor's logos at a time. */
	@Test
	public void fullFirstPageOfLevel19AsksForARating() throws Exception {
		QuestionsDataSource ds = new QuestionsDataSource(app(), false);
		ds.open();
		// Level 19 is the sixth bonus level read from the database.
		Level wallOfFame = ds.getBonusLevels().get(5);
		ds.close();
		assertEquals(19, wallOfFame.getId().intValue());
		Intent intent = new Intent(app(), CategoryLogoGridActivity.class).putExtra("CATEGORY", wallOfFame)
				.putExtra("UnlockCategoryOffset", Integer.MAX_VALUE).putExtra("lockedCategoryId", 0)
				.putExtra("ACTOR_CODE", 1).putExtra("TOTAL_LOGOS", 6);
		CategoryLogoGridActivity grid = grid(intent);
		Intent question = tap(grid, cell(grid, 0));
		// A Level 19 cell opens the tiles question screen instead of the typing one.
		assertEquals(CategoryTilesQuestionActivity.class.getName(), started(question));
		shadowOf(grid).receiveResult(question, Activity.RESULT_OK, question);
		for (int i = 1; i < 5; i++) {
			solve(grid, i);
		}
		assertEquals("[5 null]", popups(solve(grid, 5)).toString());
		// Filling the first page of Level 19 also opens the rating dialog.
		assertEquals("Rate Guess The Movie", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void helpToastOnLevels11And12UntilALogoIsAnswered() throws Exception {
		// Premium opens rows 10 and 12 without answering anything.
		UserDetails.getInstance(app()).setIsPremiumUser(true);
		CategoriesPlayActivity list = levelList().get();
		grid(tap(list, row(list, 10)));
		assertEquals(app().getString(R.string.pictionary_help), helpToast());
		grid(tap(list, row(list, 12)));
		assertEquals(app().getString(R.string.character_help), helpToast());

		answerLogos(61);
		// Clears the toasts recorded so far, so the count below covers only the new grid.
		ShadowToast.reset();
		list = levelList().get();
		grid(tap(list, row(list, 12)));
		// Once logo 61 is answered, the row 12 grid shows no help toast.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	private static String helpToast() {
		// The help toast uses a custom view; its text is read from help_text.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.help_text)).getText().toString();
	}

	/** A level of 18 logos has two pages of the indicator; filling the first gives 5 hints. */
	@Test
	public void fullFirstPageOfALongLevelGivesFiveHints() throws Exception {
		// The unlock-all purchase opens row 15 without any answers.
		UserDetails.getInstance(app()).purchasedUnlockAllLevels(app());
		CategoriesPlayActivity list = levelList().get();
		Intent open = tap(list, row(list, 15));
		assertEquals("Level 14", ((Level) open.getSerializableExtra("CATEGORY")).getName());
		CategoryLogoGridActivity grid = grid(open);
		assertEquals("0 / 18", counter(grid));
		assertEquals(2, ((ViewPager) grid.findViewById(R.id.pager)).getAdapter().getCount());
		// The first page of an 18-logo level holds 16 cells, and the second page holds the other
		// 2.
		assertEquals(16, ((GridView) grid.findViewById(R.id.category_grid)).getChildCount());
		for (int i = 0; i < 15; i++) {
			// Cells 0 to 14 bring no hint popup, because the first page is not yet full.
			assertTrue(!popups(solve(grid, i)).contains("5 null"));
		}
		int hints = UserDetails.getInstance(app()).getHints();
		assertTrue(popups(solve(grid, 15)).contains("5 null"));
		// The 16th answer fills page one and adds 5 hints.
		assertEquals(hints + 5, UserDetails.getInstance(app()).getHints());
		assertEquals("16 / 18", counter(grid));
	}

	/** A rotation rebuilds the pages of a long level, each with its own logos. */
	@Test
	public void recreatedGridKeepsEachPagesLogos() throws Exception {
		UserDetails.getInstance(app()).purchasedUnlockAllLevels(app());
		CategoriesPlayActivity list = levelList().get();
		ActivityController<CategoryLogoGridActivity> controller = Robolectric.buildActivity(CategoryLogoGridActivity.class,
				tap(list, row(list, 15))).setup();
		grid(controller);
		// recreate rebuilds the activity as a rotation would; its pages must again split into 16
		// cells and 2.
		ViewPager pager = (ViewPager) grid(controller.recreate()).findViewById(R.id.pager);
		List<Integer> cells = new ArrayList<Integer>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			cells.add(((GridView) pager.getChildAt(i).findViewById(R.id.category_grid)).getChildCount());
		}
		assertEquals("[16, 2]", cells.toString());
	}
}
