/*
 * Checks typed answers two ways. The first test opens the first level's grid and taps its first
 * movie. It types a wrong, a near and a right answer, hands the question screen's result back to
 * the grid, and reads the solved status from the database. The second test calls
 * LevenshteinDistance.validateAnswer directly to pin where correct and almost end. Fresh.all()
 * runs before each test.
 */
package com.solrirel.guessthemovie.category;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrirel.guessthemovie.QuestionsDataSource;
import com.solrirel.guessthemovie.Fresh;
import com.solrirel.guessthemovie.R;
import com.solrirel.guessthemovie.category.CategoryQuestionActivity.LevenshteinDistance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Answering a movie by typing, and the rule that grades a typed answer. */
@RunWith(RobolectricTestRunner.class)
public class TypingQuestionTest {

	/**
	 * Grade codes that validateAnswer returns.
	 */
	private static final int CORRECT = 0, ALMOST = 1, WRONG = 2;

	@Before
	public void reset() throws Exception {
		Fresh.all();
	}

	@Test
	public void aTypedAnswerIsGradedAndASolvedMovieGoesBackToTheGrid() throws Exception {
		QuestionsDataSource ds = new QuestionsDataSource(Screens.app(), false);
		ds.open();
		Level level = ds.getlevels().get(0);
		ds.close();
		Intent open = new Intent(Screens.app(), CategoryLogoGridActivity.class).putExtra("CATEGORY", level)
				.putExtra("UnlockCategoryOffset", 3).putExtra("lockedCategoryId", 1);
		CategoryLogoGridActivity grid = Screens.grid(open);
		GridView cells = Screens.cells(grid);
		// Robolectric only records the intent a click starts, so the question screen is built from
		// that captured intent.
		cells.getChildAt(0).performClick();
		Intent tapped = shadowOf(grid).getNextStartedActivity();
		assertEquals(CategoryQuestionActivity.class.getName(), tapped.getComponent().getClassName());

		CategoryQuestionActivity question = Robolectric.buildActivity(CategoryQuestionActivity.class, tapped).setup().get();
		Play.idle(3);
		EditText answer = (EditText) question.findViewById(R.id.category_answer_edittext);
		ImageView status = (ImageView) question.findViewById(R.id.status_icon);
		// Gravity is far from the first movie's answer, so it grades wrong and the phone vibrates
		// for 200 ms.
		answer.setText("Gravity");
		question.findViewById(R.id.checkAnswer).performClick();
		assertEquals(R.drawable.wrong_tick, shadowOf(status.getDrawable()).getCreatedFromResId());
		Vibrator vibrator = (Vibrator) question.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		// Avat is two edits from Avatar, 2 of 6 letters or about 33 percent, which is inside the
		// almost band.
		answer.setText("Avat");
		question.findViewById(R.id.checkAnswer).performClick();
		assertEquals(R.drawable.almost_icon, shadowOf(status.getDrawable()).getCreatedFromResId());
		// AVATR is one edit from Avatar once case is ignored, so it counts as correct and the
		// title, quote and footer appear.
		answer.setText("AVATR");
		question.findViewById(R.id.checkAnswer).performClick();
		Play.idle(3);
		assertEquals(R.drawable.correct_tick, shadowOf(status.getDrawable()).getCreatedFromResId());
		assertEquals("Avatar", ((TextView) question.findViewById(R.id.movie_title)).getText().toString());
		assertEquals("\"I see you.\"", ((TextView) question.findViewById(R.id.quote_text_view)).getText().toString());
		assertEquals(View.VISIBLE, question.findViewById(R.id.footer_layout).getVisibility());

		question.findViewById(R.id.back_image).performClick();
		assertTrue(question.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(question).getResultCode());
		// Results are not passed between activities here, so the test delivers the question's
		// result to the grid by hand.
		shadowOf(grid).receiveResult(tapped, shadowOf(question).getResultCode(), shadowOf(question).getResultIntent());
		// One of the level's six movies now counts as solved, and its cell shows the check mark.
		assertEquals("1 / 6", ((TextView) grid.findViewById(R.id.category_type_completion_textview)).getText().toString());
		assertEquals(View.VISIBLE, cells.getChildAt(0).findViewById(R.id.category_checkbox).getVisibility());
		ds.open();
		// The solved status, 1, is saved for the level's first logo.
		assertEquals(1, ds.getAllLevelLogos(1).get(0).getnStatus());
		ds.close();
	}

	/**
	 * The best-matching answer decides: matr is 2 edits from Matrix but 6 from The Matrix. A
	 * distance of exactly 40 percent still counts as almost.
	 */
	@Test
	public void oneEditFromAnyAnswerIsCorrectAndUpToFortyPercentOfItIsAlmost() {
		MovieLogo matrix = Play.logo(1, 3); // "The Matrix", "Matrix", ""
		assertEquals(CORRECT, LevenshteinDistance.validateAnswer("the matrix", matrix));
		assertEquals(CORRECT, LevenshteinDistance.validateAnswer("the matrx", matrix));
		// matrik is one substitution from the second answer, so any listed answer can make a guess
		// correct.
		assertEquals(CORRECT, LevenshteinDistance.validateAnswer("matrik", matrix));
		assertEquals(ALMOST, LevenshteinDistance.validateAnswer("the mat", matrix)); // 3 of 10 edits
		assertEquals(ALMOST, LevenshteinDistance.validateAnswer("matr", matrix)); // 2 of "matrix"'s 6
		assertEquals(WRONG, LevenshteinDistance.validateAnswer("mat", matrix)); // 3 of 6, 7 of 10
		// An empty answer needs every letter inserted, which is 100 percent of any answer.
		assertEquals(WRONG, LevenshteinDistance.validateAnswer("", matrix));
		MovieLogo alien = Play.logo(20, 1); // "Alien", no other answers
		assertEquals(ALMOST, LevenshteinDistance.validateAnswer("ali", alien)); // 2 of 5 = 40%
		assertEquals(WRONG, LevenshteinDistance.validateAnswer("al", alien)); // 3 of 5 = 60%
		// Five substitutions against five letters is 100 percent.
		assertEquals(WRONG, LevenshteinDistance.validateAnswer("xxxxx", alien));
	}
}
