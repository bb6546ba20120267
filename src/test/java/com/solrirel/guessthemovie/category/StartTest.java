/*
 * Follows a first launch. With no database file yet, the package's launcher intent names Splash,
 * and Splash starts CategoriesPlayActivity and finishes itself. Once the list screen is built, the
 * database file exists and the list shows one header over sixteen level rows. Fresh.all() runs
 * before the test.
 */
package com.solrirel.guessthemovie.category;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrirel.guessthemovie.Fresh;
import com.solrirel.guessthemovie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher intent starts the game and lands on the level list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void fresh() {
		Fresh.all();
	}

	@Test
	public void launcherStartsSplashWhichCopiesTheDatabaseAndOpensTheLevelList() {
		File db = RuntimeEnvironment.getApplication().getDatabasePath("LogoQuiz.sqlite");
		assertFalse(db.exists());
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solrirel.guessthemovie");
		assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
		Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
		// Robolectric records the started activity rather than launching it, so the test builds
		// the list screen from that intent.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(CategoriesPlayActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		CategoriesPlayActivity list = Robolectric.buildActivity(CategoriesPlayActivity.class, next).setup().get();
		assertTrue(db.exists());
		ListView rows = (ListView) list.findViewById(R.id.category_listview);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) rows.getAdapter();
		assertEquals(1, adapter.getHeadersCount());
		assertEquals(16, adapter.getWrappedAdapter().getCount());
		// The header takes position 0, so position 11 is the eleventh wrapped row.
		TextView header = (TextView) adapter.getView(0, null, rows).findViewById(R.id.levelName);
		assertEquals("BONUS LEVELS", header.getText().toString());
		TextView think = (TextView) adapter.getView(11, null, rows).findViewById(R.id.levelName);
		assertEquals("THINK", think.getText().toString());
	}
}
