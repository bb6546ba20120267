package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrirel.guessthemovie.QuestionsDataSource;
import com.solrirel.guessthemovie.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts the level lists and the grid as the game does, and reads and taps their views. */
final class Screens {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Marks logos answered, as a player's earlier answers (or an update restoring them) leave them. */
	static void answerLogos(int... logoIds) {
		QuestionsDataSource ds = new QuestionsDataSource(app(), false);
		ds.open();
		for (int id : logoIds) {
			ds.updateLogoStatusById(id);
		}
		ds.close();
	}

	static void answerLevels(int... levelIds) {
		QuestionsDataSource ds = new QuestionsDataSource(app(), false);
		ds.open();
		for (int id : levelIds) {
			ds.unlockAllLogos(id);
		}
		ds.close();
	}

	static ActivityController<CategoriesPlayActivity> levelList() {
		return Robolectric.buildActivity(CategoriesPlayActivity.class,
				new Intent(app(), CategoriesPlayActivity.class)).setup();
	}

	/** The row at an adapter position (header included) as the list laid it out. */
	static View row(Activity screen, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) screen.findViewById(R.id.category_listview);
		return rows.getChildAt(position - rows.getFirstVisiblePosition());
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static Intent tap(Activity screen, View view) {
		view.performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	static String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	static CategoryLogoGridActivity grid(Intent intent) throws InterruptedException {
		return grid(Robolectric.buildActivity(CategoryLogoGridActivity.class, intent).setup());
	}

	/** The grid loads its logos on a thread and hands them to the main thread. */
	static CategoryLogoGridActivity grid(ActivityController<CategoryLogoGridActivity> started) throws InterruptedException {
		CategoryLogoGridActivity grid = started.get();
		ViewPager pager = (ViewPager) grid.findViewById(R.id.pager);
		for (int i = 0; i < 1000 && pager.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return grid;
	}

	static GridView cells(CategoryLogoGridActivity grid) {
		return (GridView) grid.findViewById(R.id.category_grid);
	}

	static View cell(CategoryLogoGridActivity grid, int index) {
		return cells(grid).getChildAt(index);
	}

	/** Taps a cell; the question screen answers it and returns the solved logo as it does. */
	static List<Intent> solve(CategoryLogoGridActivity grid, int index) {
		Intent question = tap(grid, cell(grid, index));
		shadowOf(grid).receiveResult(question, Activity.RESULT_OK, question);
		List<Intent> popups = new ArrayList<Intent>();
		for (Intent next; (next = shadowOf(grid).getNextStartedActivity()) != null; ) {
			popups.add(next);
		}
		return popups;
	}
}
