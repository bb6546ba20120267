package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solrirel.guessthemovie.QuestionsDataSource;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the question-screen tests. */
class Play {

	/** A logo of the shipped database, read the way the grid reads it. */
	static MovieLogo logo(int levelId, int index) {
		QuestionsDataSource ds = new QuestionsDataSource(Screens.app(), false);
		ds.open();
		MovieLogo logo = ds.getAllLevelLogos(levelId).get(index);
		ds.close();
		return logo;
	}

	/** The question screen as the grid starts it: the tapped logo in "LOGO". */
	static <T extends Activity> T question(Class<T> screen, MovieLogo logo) {
		T activity = Robolectric.buildActivity(screen, new Intent(Screens.app(), screen).putExtra("LOGO", logo)).setup().get();
		idle(3);
		return activity;
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
