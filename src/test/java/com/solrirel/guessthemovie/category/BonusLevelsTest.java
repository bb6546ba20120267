/*
 * Uses the Screens helpers to open the level list, tap its header row and build the bonus list
 * from the intent that tap starts. It checks the row count, names, completion texts and icons by
 * drawable resource, which screen a tapped bonus row starts once levels are answered, and the
 * house-ad footer of both lists. The tall screen qualifier gives the lists room for the later rows
 * read by index.
 */
package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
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

/** The bonus level list, reached from the header row of the level list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BonusLevelsTest {

	@Before
	public void setUp() {
		// Each test starts from reset progress and purchases.
		Fresh.all();
	}

	private CategoriesBonusActivity bonusList() {
		CategoriesPlayActivity list = levelList().get();
		// Row 0 of the level list is its header; its tap must start the bonus list, and that same
		// intent is then used to build it.
		Intent header = tap(list, row(list, 0));
		assertEquals(CategoriesBonusActivity.class.getName(), started(header));
		return Robolectric.buildActivity(CategoriesBonusActivity.class, header).setup().get();
	}

	private static int icon(View row) {
		// Identifies the reel icon by the resource id its background drawable was created from.
		return shadowOf(row.findViewById(R.id.reel_base).getBackground()).getCreatedFromResId();
	}

	@Test
	public void bonusListShowsEightLockedLevels() {
		CategoriesBonusActivity bonus = bonusList();
		ListView rows = (ListView) bonus.findViewById(R.id.category_listview);
		// The adapter wraps the header and footer views, so the wrapped count is the eight bonus
		// levels alone.
		assertEquals(8, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("LATEST HITS", text(row(bonus, 0), R.id.levelName));
		assertEquals("Finish Level 1 & 2 to Unlock or Buy Premium",
				text(row(bonus, 0), R.id.category_type_completion_textview));
		assertEquals(R.drawable.best_of_2012_icon, icon(row(bonus, 0)));
		assertEquals("WALL OF FAME", text(row(bonus, 5), R.id.levelName));
		assertEquals("Available only to Premium Users", text(row(bonus, 5), R.id.category_type_completion_textview));
		assertEquals(R.drawable.fame_frame, icon(row(bonus, 5)));
		assertEquals(R.drawable.oscar_icon, icon(row(bonus, 7)));

		// A locked bonus level opens the in-app offer screen, and back then finishes the bonus
		// list.
		assertEquals(InAppAdsActivity.class.getName(), started(tap(bonus, row(bonus, 0))));
		bonus.findViewById(R.id.back_image).performClick();
		assertTrue(bonus.isFinishing());
	}

	/** Both lists' footers advertise the first of the apps in R.array.apps that isn't installed. */
	@Test
	public void footerAdvertisesTheFirstAppNotInstalled() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.junesoftware.LogoQuizNinjaGame";
		shadowOf(app().getPackageManager()).installPackage(installed);
		for (Activity screen : new Activity[] { levelList().get(), bonusList() }) {
			ListAdapter rows = ((ListView) screen.findViewById(R.id.category_listview)).getAdapter();
			// The footer is the adapter's last position, fetched with no convert view or parent.
			View footer = rows.getView(rows.getCount() - 1, null, null);
			assertEquals(R.drawable.ads_higuesstheceleb,
					shadowOf(((ImageView) footer.findViewById(R.id.house_ad)).getDrawable()).getCreatedFromResId());
			assertEquals("https://play.google.com/store/apps/details?id=com.solrirel.tinyrun",
					tap(screen, footer).getDataString());
		}
	}

	/** A bonus level opens when every logo of its two levels is answered; 19 and 20 open the gallery. */
	@Test
	public void bonusLevelOpensWhenItsPrerequisiteLevelsAreFullyAnswered() {
		// Progress is stored before the bonus list is built, so the list sees it when created.
		answerLevels(1, 2, 6, 16, 9, 14, 3);
		answerLogos(19, 20, 21, 22, 23);
		CategoriesBonusActivity bonus = bonusList();
		Intent open = tap(bonus, row(bonus, 0));
		assertEquals(CategoryLogoGridActivity.class.getName(), started(open));
		// The first bonus row carries level 23 as its CATEGORY extra.
		assertEquals(23, ((Level) open.getSerializableExtra("CATEGORY")).getId().intValue());
		// Rows 5 and 6 both open the gallery instead of a logo grid.
		assertEquals(FansGalleryActivity.class.getName(), started(tap(bonus, row(bonus, 5))));
		assertEquals(FansGalleryActivity.class.getName(), started(tap(bonus, row(bonus, 6))));
		// Best Of 2013 needs levels 3 and 4; one logo of level 4 is still unanswered.
		assertEquals(InAppAdsActivity.class.getName(), started(tap(bonus, row(bonus, 1))));
	}
}
