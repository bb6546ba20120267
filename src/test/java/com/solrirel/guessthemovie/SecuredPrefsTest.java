package com.solrirel.guessthemovie;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrirel.guessthemovie.category.UserDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Hints and purchase flags in the secured store through UserDetails: restart and tampering. */
@RunWith(RobolectricTestRunner.class)
public class SecuredPrefsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	@After
	public void fresh() throws Exception {
		Fresh.all();
	}

	private UserDetails restart() throws Exception {
		Fresh.restartUserDetails();
		return UserDetails.getInstance(app);
	}

	@Test
	public void hintsAndFlagsSurviveARestartAndTamperedValuesAreReset() throws Exception {
		UserDetails user = UserDetails.getInstance(app);
		user.incrementHint(7);
		user.setIsPremiumUser(true);
		user.purchasedUnlockAllLevels(app);
		user = restart();
		assertEquals(32, user.getHints());
		assertTrue(user.isPremiumUser());
		assertTrue(user.hasPurchasedUnlockAllLevels(app));

		// values edited on disk, in the secured file and in the plain one
		app.getSharedPreferences(".GTM_API_KEYS", 0).edit().putString("HINTS", "500").commit();
		app.getSharedPreferences(".GTM_API_KEYS", 0).edit().putString("UNLOCK_ALL_LEVELS_DISCOUNTED", "true").commit();
		app.getSharedPreferences(UserDetails.PREFERENCE, 0).edit().putBoolean("UNLOCK_ALL_LEVELS_DISCOUNTED", true)
				.putInt("HINTS", 900).commit();
		user = restart();
		assertEquals(0, user.getHints());
		assertFalse(user.hasPurchasedUnlockAllLevelsDiscounted(app));
		assertTrue(user.isPremiumUser());
		SharedPreferences plain = app.getSharedPreferences(UserDetails.PREFERENCE, 0);
		assertFalse(plain.getBoolean("UNLOCK_ALL_LEVELS_DISCOUNTED", true));

		// the reset values are stored with their checks: the next start reads them back
		user = restart();
		assertEquals(0, user.getHints());
		assertFalse(user.hasPurchasedUnlockAllLevelsDiscounted(app));
		user.incrementHint(2);
		assertEquals(2, restart().getHints());
	}
}
