package com.solrirel.guessthemovie;

import com.junesoftware.inapphelper_version3.Billing;
import com.junesoftware.inapphelper_version3.GenericStoreActivity;
import com.solrirel.guessthemovie.category.GetFreeHintsActivity;
import com.solrirel.guessthemovie.category.UserDetails;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Clears the app's static state that outlives one test's fresh app; a "restart" of UserDetails. */
final class Fresh {

	/**
	 * Dropped instances are kept reachable: UserDetails.finalize writes the static hint count into
	 * both stores, which would land in a later test's fresh prefs at a random GC.
	 */
	private static final List<Object> dropped = new ArrayList<Object>();

	static void restartUserDetails() throws Exception {
		Field instance = UserDetails.class.getDeclaredField("instance");
		instance.setAccessible(true);
		dropped.add(instance.get(null));
		instance.set(null, null);
	}

	static void all() throws Exception {
		restartUserDetails();
		GetFreeHintsActivity.showRewardPopUp = false;
		GenericStoreActivity.billing = Billing.UNPAID;
	}
}
