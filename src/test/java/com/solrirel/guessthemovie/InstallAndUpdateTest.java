/*
 * Checks what sibling-app installs and game updates leave behind. Each sibling install raises its
 * own flag and 10 gift hints, which the level list hands to a popup, and a repeat install adds
 * nothing. An update to a new version name brings a fresh quiz database yet keeps answered logos
 * and hints.
 */
package com.solrirel.guessthemovie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.solrirel.guessthemovie.category.CategoriesPlayActivity;
import com.solrirel.guessthemovie.category.Splash;
import com.solrirel.guessthemovie.category.UserDetails;
import com.solrirel.guessthemovie.multiplayergame.database.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sibling installs and updates. */
@RunWith(RobolectricTestRunner.class)
public class InstallAndUpdateTest extends GameServerCase {

	/** Starts the game as the launcher does, up to the level list. */
	private void start() {
		// Dropping the static state first makes each call a cold start, as relaunching the app
		// would.
		Fresh.all();
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		Robolectric.buildActivity(CategoriesPlayActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
	}

	private void update(String versionName) throws Exception {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		// Reinstalling the package info with a new versionName acts as an app update in these
		// tests.
		info.versionName = versionName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private static void renameLevelTwo() {
		SQLiteDatabase db = DBHelper.getStaticDb();
		// Level 2 ships as 'Level 02', so reading 'Old name' later shows the database was kept,
		// not replaced.
		db.execSQL("update tLevel set sLevelName = 'Old name' where iLevelId = 2");
		db.close();
	}

	private static String sql(String query) {
		SQLiteDatabase db = DBHelper.getStaticDb();
		// Returns the first column of the first row as text; the db is closed even when the query
		// fails.
		try (Cursor cursor = db.rawQuery(query, null)) {
			cursor.moveToFirst();
			return cursor.getString(0);
		} finally {
			db.close();
		}
	}

	/** Robolectric drops the data part of manifest filters when it delivers a broadcast, so the
	 * receiver is resolved from the manifest as Android does and the broadcast sent to it. */
	private void installed(String packageName) {
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		ActivityInfo receiver = app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo;
		app.sendBroadcast(added.setClassName(receiver.packageName, receiver.name));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void siblingInstallsSetTheirFlagOnceAndLeaveTenGiftHintsForThePopup() {
		// Each pass installs the sibling, opens the list, which shows a 10-hint gift popup, opens
		// that popup, then installs again, which must leave no notification hints.
		for (String sibling : new String[] {"com.solrirel.tinyrun", "com.junesoftware.LogoQuizNinjaGame", "com.solrirel.think"}) {
			installed(sibling);
			CategoriesPlayActivity list = Robolectric.buildActivity(CategoriesPlayActivity.class).setup().get();
			Intent popup = shadowOf(list).getNextStartedActivity();
			assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
			assertEquals(10, popup.getIntExtra("HINT_COUNT", 0));
			Robolectric.buildActivity(PopupActivity.class, popup).setup();
			installed(sibling);
			assertEquals(0, UserDetails.getInstance(app).getNotificationHints());
		}
		UserDetails user = UserDetails.getInstance(app);
		assertTrue(user.isTinyRunInstalled() && user.isLogoNinjaInstalled() && user.isThinkInstalled());
		// The 25 starting hints plus 10 for each of the three siblings give 55.
		assertEquals(55, user.getHints());
	}

	@Test
	public void anUpdateShipsTheNewDatabaseAndKeepsAnsweredLogosAndHints() throws Exception {
		start();
		renameLevelTwo();
		QuestionsDataSource quiz = new QuestionsDataSource(app, false);
		quiz.open();
		// Logos 1 and 3 answered, and 7 hints added to 25, make the progress the update has to
		// carry over.
		quiz.updateLogoStatusById(1);
		quiz.updateLogoStatusById(3);
		quiz.close();
		UserDetails.getInstance(app).incrementHint(7);
		app.getSharedPreferences("LQM_PREFERNCES", 0).edit().putBoolean("APP_RATED", true).commit();

		update("1.1");
		start();
		assertEquals("Level 02", sql("select sLevelName from tLevel where iLevelId = 2"));
		quiz.open();
		assertEquals(Arrays.asList(1, 3), quiz.getCurrentLogoStatus());
		quiz.close();
		// The new database has 'Level 02' again, yet logos 1 and 3 stay answered, 25 plus 7 hints
		// remain 32, and the rated flag is cleared.
		assertEquals(32, UserDetails.getInstance(app).getHints());
		assertFalse(app.getSharedPreferences("LQM_PREFERNCES", 0).getBoolean("APP_RATED", true));
	}

	@Test
	public void theSameVersionKeepsTheDatabaseAndANewOneWithNothingAnsweredShipsItAsIs() throws Exception {
		start();
		renameLevelTwo();
		// A second start on the same version keeps the renamed level.
		start();
		assertEquals("Old name", sql("select sLevelName from tLevel where iLevelId = 2"));

		update("1.1");
		start();
		assertEquals("Level 02", sql("select sLevelName from tLevel where iLevelId = 2"));
		// With nothing answered before the update, no logo in the new database is marked 1.
		assertEquals("0", sql("select count(*) from tLogos where nStatus = 1"));
	}
}
