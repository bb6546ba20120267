package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.solrirel.guessthemovie.QuestionsDataSource;
import com.solrirel.guessthemovie.R;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the question-screen tests. */
class Play {

	/** Static state of app classes outlives a test method; each test starts as a fresh install. */
	static void reset() {
		com.solrirel.guessthemovie.Fresh.all();
	}

	static Activity app() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A logo of the shipped database, read the way the grid reads it. */
	static MovieLogo logo(int levelId, int index) {
		QuestionsDataSource ds = new QuestionsDataSource(app(), false);
		ds.open();
		MovieLogo logo = ds.getAllLevelLogos(levelId).get(index);
		ds.close();
		return logo;
	}

	/** The question screen as the grid starts it: the tapped logo in "LOGO". */
	static <T extends Activity> T question(Class<T> screen, MovieLogo logo) {
		T activity = Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("LOGO", logo)).setup().get();
		idle(3);
		return activity;
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The grid loads its logos on a thread; waits for the first page's cells. */
	static GridView cellsOf(Activity grid) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			GridView cells = (GridView) grid.findViewById(R.id.category_grid);
			if (cells != null && cells.getChildCount() > 0) {
				return cells;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the grid never showed its logos");
	}
}
