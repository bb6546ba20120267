package com.solrirel.guessthemovie;

import com.junesoftware.inapphelper_version3.Billing;
import com.junesoftware.inapphelper_version3.GenericStoreActivity;
import com.solrirel.guessthemovie.category.GetFreeHintsActivity;
import com.solrirel.guessthemovie.category.UserDetails;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Clears the app's static state that outlives one test's fresh app; a "restart" of UserDetails. */
public final class Fresh {

	/**
	 * Dropped instances are kept reachable: UserDetails.finalize writes the static hint count into
	 * both stores, which would land in a later test's fresh prefs at a random GC.
	 */
	private static final List<Object> dropped = new ArrayList<Object>();

	public static void restartUserDetails() {
		dropped.add(ReflectionHelpers.getStaticField(UserDetails.class, "instance"));
		ReflectionHelpers.setStaticField(UserDetails.class, "instance", null);
	}

	public static void all() {
		restartUserDetails();
		// The dropped logger's sender thread ends the batch that it holds first, as a restart would,
		// so that it can't clear the next logger's queue (a static field).
		Object queue = ReflectionHelpers.getStaticField(JuneLoggable.class, "cache");
		synchronized (queue != null ? queue : dropped) {
			ReflectionHelpers.setStaticField(JuneLoggable.class, "juneLoggable", null);
		}
		Utils.freeHintAdAvailable = false;
		GetFreeHintsActivity.showRewardPopUp = false;
		GenericStoreActivity.billing = Billing.UNPAID;
	}
}
