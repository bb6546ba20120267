/*
 * Keeps one process-wide object that holds the player's settings, hint balance, purchase flags and
 * many usage counters, stored in a private SharedPreferences file named by PREFERENCE. getInstance
 * saves the given Context in a static field before the first construction, and every method reads
 * through that field, so getInstance must run before any other call, including the static getters.
 * The constructor loads sound and vibration from the plain preferences. It then reconciles the
 * hint count and five purchase flags against a SecuredSharedPreferences store named
 * ".GTM_API_KEYS" and writes the result back to both stores. Hints and purchase flags are cached
 * in fields; most other values go straight to the preferences file, with a synchronous commit on
 * each write.
 */
package com.solrirel.guessthemovie.category;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.solrirel.common.securedsharedpreferences.PreferenceHackedException;
import com.solrirel.common.securedsharedpreferences.SecuredSharedPreferences;
import com.solrirel.guessthemovie.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class UserDetails {
	/**
	 * Used only as the log tag when updateBooleanKeys logs the secured value of a key.
	 */
	protected final String TAG = getClass().getName();
	/**
	 * Created on the first getInstance call and kept in this static field; no shown code clears
	 * it.
	 */
	private static UserDetails instance = null;
	public final static String PREFERENCE = "LQM_PREFERNCES";
	/**
	 * Defaults to true, and that value is the fallback the constructor passes when the SOUND key
	 * has never been written.
	 */
	private boolean isVolumeOn = true;
	/**
	 * Defaults to true, and that value is the fallback the constructor passes when the VIBRATION
	 * key has never been written.
	 */
	private boolean isVibrationOn = true;
	private final String SOUND = "sound";
	/**
	 * Static countdown for showAd, shared by every caller. It starts at 3, is reset to
	 * DEFAULT_AD_OFFSET each time showAd returns true, and can be replaced at any time through
	 * setAdOffset.
	 */
	private static int adOffest = 3;
	private final String VIBRATION = "VIBRATION";
	private static final int DEFAULT_AD_OFFSET = 3;
	/**
	 * Static, and overwritten on every getInstance call, so all later preference access uses the
	 * most recently supplied Context, even through an instance built earlier.
	 */
	private static Context context = null;
	/**
	 * The starting value of 20 never reaches callers, because the constructor always overwrites it
	 * from the secured store, the plain store, or 0 after a tamper exception.
	 */
	private static int hintsCount = 20;
	/**
	 * These five flags are filled once in the constructor by updateBooleanKeys. Their setters
	 * change the field and both stores together, so the getters never touch storage.
	 */
	private boolean isAdRemoved;
	private boolean isPremium;
	private boolean isPremiumDiscounted;
	private boolean isUnlockedAll;
	private boolean isUnlockedAllDiscounted;
	/**
	 * Only setLargeScreen writes this field; the isScreenLarge() method reads the LARGE_DEVICE
	 * preference instead of this value.
	 */
	private static boolean isScreenLarge = false;

	/**
	 * Each of these three keys is used under the same name in both the plain and the secured
	 * store, so updateBooleanKeys can match the two entries.
	 */
	private static final String UNLOCK_ALL_LEVELS_DISCOUNTED = "UNLOCK_ALL_LEVELS_DISCOUNTED";
	private static final String GUESSTHEMOVIE_DISCOUNTED = "GUESSTHEMOVIE_DISCOUNTED";
	private static final String UNLOCK_ALL_LEVELS = "UNLOCK_ALL_LEVELS";

	/**
	 * Holds the product id of the last failed store purchase as a string; a new failure overwrites
	 * the old one.
	 */
	private static final String STORE_PURCHASE_FAIL = "STORE_PURCHASE_FAIL";

	/**
	 * The count keys from here on live only in the plain preferences. Each one is read with a
	 * default of 0 by its get method and raised by one in its increment method.
	 */
	private static final String INAPP_UNLOCKALL_ADS_PURCHASE_COUNT = "INAPP_UNLOCKALL_ADS_PURCHASE_COUNT";

	private static final String GUESSTHEMOVIE = "GUESSTHEMOVIE";

	private static final String AD_REMOVED = "AD_REMOVED";

	private static final String INAPPS_HINTS_ADS_SHOWN_COUNT = "INAPPS_HINTS_ADS_SHOWN_COUNT";

	private static final String INAPPS_HINTS_DISCOUNT_ADS_SHOWN_COUNT = "INAPPS_HINTS_DISCOUNT_ADS_SHOWN_COUNT";

	private static final String INAPP_UNLOCKALL_ADS_SHOWN_COUNT = "INAPP_UNLOCKALL_ADS_SHOWN_COUNT";

	private static final String PREMIUM_ADS_SHOWN_COUNT = "PREMIUM_ADS_SHOWN_COUNT";

	private static final String UNLIMITED_ADS_SHOWN_COUNT = "UNLIMITED_ADS_SHOWN_COUNT";

	private static final String HINTS_ADS_SHOWN_COUNT = "HINTS_ADS_SHOWN_COUNT";

	private static final String PREMIUM_DISCOUNT_ADS_SHOWN_COUNT = "PREMIUM_DISCOUNT_ADS_SHOWN_COUNT";

	private static final String INAPP_ADS_SHOWN_COUNT = "INAPP_ADS_SHOWN_COUNT";

	private static final String INAPP_HINTS_ADS_PURCHASE_COUNT = "INAPP_HINTS_ADS_PURCHASE_COUNT";

	private static final String INAPP_HINTS_DISCOUNT_ADS_PURCHASE_COUNT = "INAPP_HINTS_DISCOUNT_ADS_PURCHASE_COUNT";

	private static final String INAPP_HINTS_ADS_CLOSED_COUNT = "INAPP_HINTS_ADS_CLOSED_COUNT";

	private static final String INAPP_HINTS_DISCOUNT_ADS_CLOSED_COUNT = "INAPP_HINTS_DISCOUNT_ADS_CLOSED_COUNT";

	private static final String INAPP_UNLOCKALL_ADS_CLOSED_COUNT = "INAPP_UNLOCKALL_ADS_CLOSED_COUNT";

	private static final String INAPP_PREMIUM_ADS_PURCHASE_COUNT = "INAPP_PREMIUM_ADS_PURCHASE_COUNT";

	private static final String INAPP_PREMIUM_DISCOUNT_ADS_PURCHASE_COUNT = "INAPP_PREMIUM_DISCOUNT_ADS_PURCHASE_COUNT";

	private static final String INAPP_PREMIUM_ADS_CLOSED_COUNT = "INAPP_PREMIUM_ADS_CLOSED_COUNT";

	private static final String INAPP_PREMIUM_DISCOUNT_ADS_CLOSED_COUNT = "INAPP_PREMIUM_DISCOUNT_ADS_CLOSED_COUNT";

	/**
	 * Private, so the only way in is getInstance, which sets the static context before calling it.
	 * Without that, the first getSharedPreferences call would dereference a null context.
	 */
	private UserDetails() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		// The current field value, true, is the fallback, so a fresh install starts with sound on.
		isVolumeOn = pref.getBoolean(SOUND, isVolumeOn);
		isVibrationOn = pref.getBoolean(VIBRATION, isVibrationOn);
		// The secured store is initialised here, before any SecuredSharedPreferences instance is
		// created below or by updateBooleanKeys.
		SecuredSharedPreferences.init(context, ".GTM_API_KEYS");
		try {

			SecuredSharedPreferences pref1 = new SecuredSharedPreferences(
					".GTM_API_KEYS");
			String hints = null;
			// When the secured store already has HINTS, it wins over the plain store. For example,
			// secured "12" with plain 30 gives hintsCount 12, and the plain value stays 30 until
			// the next hint write.
			if (pref1.hasKeyExists(context, "HINTS")) {
				hints = new SecuredSharedPreferences(".GTM_API_KEYS")
						.getString(context, "HINTS");
				// parseInt throws NumberFormatException on a non-numeric string. That exception is
				// unchecked, is not caught by the handler below, and would leave the constructor.
				hintsCount = Integer.parseInt(hints);
			} else {
				// With no secured entry, the plain HINTS value is used (25 if that is missing too)
				// and copied into the secured store. On a fresh install this stores "25".
				hintsCount = getLocalHints();
				new SecuredSharedPreferences(".GTM_API_KEYS").putString(
						context, "HINTS", hintsCount + "");
			}
		} catch (PreferenceHackedException e) {
			// On a tamper exception the balance drops to 0, and the secured store is overwritten
			// with "0" so the next launch reads 0 as well.
			hintsCount = 0;
			new SecuredSharedPreferences(".GTM_API_KEYS").putString(context,
					"HINTS", "0");
			e.printStackTrace();
		}
		// Each flag defaults to false. updateBooleanKeys leaves both stores holding the same value
		// for its key afterwards, unless its writes fail.
		isUnlockedAll = updateBooleanKeys(context, UNLOCK_ALL_LEVELS, false);
		isUnlockedAllDiscounted = updateBooleanKeys(context,
				UNLOCK_ALL_LEVELS_DISCOUNTED, false);
		isPremium = updateBooleanKeys(context, GUESSTHEMOVIE, false);
		isPremiumDiscounted = updateBooleanKeys(context,
				GUESSTHEMOVIE_DISCOUNTED, false);
		isAdRemoved = updateBooleanKeys(context, AD_REMOVED, false);

	}

	/**
	 * Each call replaces the static context, even when the instance already exists. Only the first
	 * call builds the instance and runs the loading in the constructor.
	 */
	public static UserDetails getInstance(Context con) {
		context = con;
		if (instance == null) {
			instance = new UserDetails();
		}
		return instance;
	}

	/**
	 * Integer version of the reconciliation in updateBooleanKeys. When the plain store lacks the
	 * key, the secured value is parsed as an int, or startValue is used if that is absent, or
	 * defaultValue on a tamper exception. The result is written to the secured store, then to the
	 * plain store at the end.
	 */
	private void updateIntegerKeys(Context context, String key,
			int defaultValue, int startValue) {
		int val = -1;
		if (hasKey(key)) {
			try {
				SecuredSharedPreferences pref1 = new SecuredSharedPreferences(
						".GTM_API_KEYS");
				String reqKeyStr = null;
				if (pref1.hasKeyExists(context, key)) {
					reqKeyStr = new SecuredSharedPreferences(".GTM_API_KEYS")
							.getString(context, key);
					Boolean.parseBoolean(reqKeyStr);
				} else {
					val = getInteger(key);
					new SecuredSharedPreferences(".GTM_API_KEYS").putString(
							context, key, getBoolean(key) + "");
				}
			} catch (PreferenceHackedException e) {
				// A tamper exception resets the key to defaultValue in both stores, so the two
				// agree afterwards.
				val = defaultValue;
				putInteger(key, defaultValue);
				new SecuredSharedPreferences(".GTM_API_KEYS").putString(context,
						key, defaultValue + "");

				e.printStackTrace();
			}
		} else {
			try {

				SecuredSharedPreferences pref2 = new SecuredSharedPreferences(
						".GTM_API_KEYS");
				String reqKeyStr = null;
				// A key that neither store has yet starts at startValue rather than defaultValue;
				// defaultValue is kept for the tamper case.
				if (!pref2.hasKeyExists(context, key)) {
					val = startValue;
				} else {
					reqKeyStr = new SecuredSharedPreferences(".GTM_API_KEYS")
							.getString(context, key);
					// A non-numeric secured string makes parseInt throw NumberFormatException,
					// which the catch block here does not handle.
					val = Integer.parseInt(reqKeyStr);
				}
			} catch (PreferenceHackedException e) {
				val = defaultValue;
				e.printStackTrace();
			}
			// The secured store is rewritten with the chosen value on every pass through this
			// branch, even when the value was just read from it.
			new SecuredSharedPreferences(".GTM_API_KEYS").putString(context,
					key, "" + val);
		}
		// The plain store always ends with val, whichever branch ran.
		putInteger(key, val);
	}

	private void putInteger(String key, int defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		pref.edit().putInt(key, defaultValue).commit();
	}

	private int getInteger(String key) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return ((UserDetails) pref).getInteger(key);
	}

	/**
	 * Decides a purchase flag from both stores. If both have the key, the secured value wins. If
	 * only the plain store has it, the plain value is copied to the secured store. If the plain
	 * store lacks it, the secured value is used, or defaultValue when that is absent. A tamper
	 * exception gives defaultValue in both stores. For example, plain AD_REMOVED true with no
	 * secured entry returns true and writes "true" to the secured store.
	 */
	private boolean updateBooleanKeys(Context context, String key,
			boolean defaultValue) {
		boolean val;
		if (hasKey(key)) {
			try {
				SecuredSharedPreferences pref1 = new SecuredSharedPreferences(
						".GTM_API_KEYS");
				String reqKeyStr = null;
				if (pref1.hasKeyExists(context, key)) {
					reqKeyStr = new SecuredSharedPreferences(".GTM_API_KEYS")
							.getString(context, key);
					// Boolean.parseBoolean is true only for "true" in any letter case, so any
					// other stored string reads as false.
					val = Boolean.parseBoolean(reqKeyStr);
				} else {
					// getBoolean reads the plain value with a default of false; the same read is
					// repeated to build the string copied to the secured store.
					val = getBoolean(key);
					new SecuredSharedPreferences(".GTM_API_KEYS").putString(
							context, key, getBoolean(key) + "");
				}
			} catch (PreferenceHackedException e) {
				val = defaultValue;
				// Both stores are reset to defaultValue here, so a tampered entry does not come
				// back on the next launch.
				putBoolean(key, defaultValue);
				new SecuredSharedPreferences(".GTM_API_KEYS").putString(context,
						key, defaultValue + "");

				e.printStackTrace();
			}
		} else {
			try {
				SecuredSharedPreferences pref2 = new SecuredSharedPreferences(
						".GTM_API_KEYS");
				String reqKeyStr = null;
				if (!pref2.hasKeyExists(context, key)) {
					val = defaultValue;
				} else {
					reqKeyStr = new SecuredSharedPreferences(".GTM_API_KEYS")
							.getString(context, key);
					val = Boolean.parseBoolean(reqKeyStr);
				}
			} catch (PreferenceHackedException e) {
				val = defaultValue;
				e.printStackTrace();
			}
			// Every pass through this branch rewrites the secured entry, so a key absent from both
			// stores is created there with defaultValue.
			new SecuredSharedPreferences(".GTM_API_KEYS").putString(context,
					key, "" + val);
		}

		// Logs the secured string after the update. A second tamper exception here is only printed
		// and does not change val.
		try {
			Utils.log(TAG, new SecuredSharedPreferences(".GTM_API_KEYS")
					.getString(context, key));
		} catch (PreferenceHackedException e) {
			e.printStackTrace();
		}

		// Mirrors the result into the plain store, so hasKey(key) is true on later launches and
		// the first branch is taken from then on.
		putBoolean(key, val);
		return val;
	}

	/**
	 * Writes synchronously through commit; the parameter is the value stored, not a fallback.
	 */
	private void putBoolean(String key, boolean defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		pref.edit().putBoolean(key, defaultValue).commit();
	}

	private boolean getBoolean(String key) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getBoolean(key, false);
	}

	private boolean hasKey(String key) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.contains(key);
	}

	public boolean isVolumeOn() {
		return isVolumeOn;
	}

	/**
	 * Reads the plain-store HINTS value, defaulting to 25. The constructor uses it when the
	 * secured store has no HINTS entry.
	 */
	public int getLocalHints() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("HINTS", 25);
	}

	public int getNativeAdCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("NATIVE_INTERACTIVE_AD_COUNT", 0);
	}

	/**
	 * Reads the current count through getNativeAdCount and stores that count plus one.
	 */
	public void incrementNativeAdCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		pref.edit()
				.putInt("NATIVE_INTERACTIVE_AD_COUNT",
						getNativeAdCount() + 1).commit();
	}

	public boolean isUserTappedOnInstall() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getBoolean("USER_TAPPED_ON_INSTALL", false);
	}

	public void setUserTappedOnInstall() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		pref.edit().putBoolean("USER_TAPPED_ON_INSTALL", true)
				.commit();
	}

	/**
	 * The value is committed first and the cached field is updated afterwards; isVolumeOn returns
	 * only the field.
	 */
	public void setVolumeOn(boolean isVolumeOn) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean(SOUND, isVolumeOn);
		edit.commit();
		this.isVolumeOn = isVolumeOn;
	}

	public boolean isVibrationOn() {
		return isVibrationOn;
	}

	/**
	 * Same order as setVolumeOn: commit to the VIBRATION key, then update the field that
	 * isVibrationOn returns.
	 */
	public void setVibrationOn(boolean isVibrationOn) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean(VIBRATION, isVibrationOn);
		edit.commit();
		this.isVibrationOn = isVibrationOn;
	}

	/**
	 * Runs only if the garbage collector finalizes the instance. It writes the cached sound,
	 * vibration and hint values to the plain store, and HINTS to the secured store, before the
	 * plain edit is committed.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean(VIBRATION, isVibrationOn);
		edit.putBoolean(SOUND, isVolumeOn);
		edit.putInt("HINTS", hintsCount);
		new SecuredSharedPreferences(".GTM_API_KEYS").putString(context,
				"HINTS", hintsCount + "");
		edit.commit();
	}

	public int getHints() {
		return hintsCount;
	}

	/**
	 * Adds hint, which may be negative, to the cached balance and writes it to both stores. For
	 * example, a balance of 25 with hint 5 stores 30 in the plain store and "30" in the secured
	 * store.
	 */
	public void incrementHint(int hint) {
		hintsCount += hint;
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("HINTS", hintsCount);
		edit.commit();
		new SecuredSharedPreferences(".GTM_API_KEYS").putString(context,
				"HINTS", hintsCount + "");
	}

	/**
	 * For premium users the balance becomes 999 in memory only. Neither store changes, so the next
	 * launch reloads the stored count.
	 */
	public void decrementHint(int hints) {
		if (isPremiumUser()) {
			hintsCount = 999;
		} else {
			// Nothing stops the count going below zero: 3 minus 5 stores -2 in both stores.
			hintsCount -= hints;
			new SecuredSharedPreferences(".GTM_API_KEYS").putString(context,
					"HINTS", hintsCount + "");
			SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
					Context.MODE_PRIVATE);
			Editor edit = pref.edit();
			edit.putInt("HINTS", hintsCount);
			edit.commit();
		}
	}

	/**
	 * Replaces the shared static countdown used by showAd. The new value takes effect on the next
	 * showAd call.
	 */
	public void setAdOffset(int offset) {
		adOffest = offset;
	}

	/**
	 * Uses a post-decrement countdown. Starting from 3, calls see 3, 2 and 1 and return false, the
	 * fourth call sees 0, returns true and resets the count to 3. So, while ads are not removed,
	 * one call in four returns true. When ads are removed, the counter is left as it is. A
	 * negative offset never reaches zero again, so no further ad is returned until setAdOffset is
	 * called again.
	 */
	public boolean showAd(int levelID, Context contx) {
		boolean shown = false;
		if (!isAdRemoved()) {
			if (adOffest-- == 0) {
				adOffest = DEFAULT_AD_OFFSET;
				shown = true;
			} else {
				shown = false;
			}
		}
		return shown;
	}

	/**
	 * Sets DEVICE_SIZE as well, which checkDeviceSize reads to tell whether a screen size has
	 * already been recorded.
	 */
	public void setSmallScreen() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean("DEVICE_SIZE", true);
		edit.putBoolean("SMALL_DEVICE", true);
		edit.commit();
	}

	public boolean isScreenSmall() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getBoolean("SMALL_DEVICE", false);
	}

	public boolean isAdRemoved() {
		return isAdRemoved;
	}

	/**
	 * The plain-store key here is the literal "ADREMOVED", not the AD_REMOVED constant. The
	 * constructor reconciles only AD_REMOVED, and the plain store lacks that key unless something
	 * else wrote it, so on the next launch the secured AD_REMOVED entry is what the constructor
	 * reads.
	 */
	public void setAdRemoved() {
		isAdRemoved = true;
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean("ADREMOVED", true);
		edit.commit();
		new SecuredSharedPreferences(".GTM_API_KEYS").putBoolean(context,
				AD_REMOVED, true);
	}

	/**
	 * True if any of the four cached flags is set. The context argument is passed along to methods
	 * that do not read it.
	 */
	public boolean isAllLevelsUnlocked(Context context) {
		return (isPremiumUser() || isPremiumDiscountedPurchase()
				|| hasPurchasedUnlockAllLevels(context) || hasPurchasedUnlockAllLevelsDiscounted(context));
	}

	public boolean isPremiumPackBought() {
		return isPremium;
	}

	/**
	 * Either the regular or the discounted premium flag counts; decrementHint uses this to stop
	 * spending hints.
	 */
	public boolean isPremiumUser() {
		return (isPremiumPackBought() || isPremiumDiscountedPurchase());
	}

	/**
	 * Stores status under the same GUESSTHEMOVIE key in both stores, so the next constructor run
	 * finds matching entries. Passing false clears the flag as well.
	 */
	public void setIsPremiumUser(boolean status) {
		isPremium = status;
		new SecuredSharedPreferences(".GTM_API_KEYS").putBoolean(context,
				GUESSTHEMOVIE, status);
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean(GUESSTHEMOVIE, status);
		edit.commit();
	}

	public boolean isPremiumDiscountedPurchase() {
		return isPremiumDiscounted;
	}

	public void setIsPremiumDiscountedPurchase(boolean status) {
		isPremiumDiscounted = status;
		new SecuredSharedPreferences(".GTM_API_KEYS").putBoolean(context,
				GUESSTHEMOVIE_DISCOUNTED, status);
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean(GUESSTHEMOVIE_DISCOUNTED, status);
		edit.commit();
	}

	/**
	 * Uses the context parameter, which shadows the static field, for both stores. The cached
	 * field is set first, so hasPurchasedUnlockAllLevels reflects the purchase at once.
	 */
	public void purchasedUnlockAllLevels(Context context) {
		isUnlockedAll = true;
		new SecuredSharedPreferences(".GTM_API_KEYS").putBoolean(context,
				UNLOCK_ALL_LEVELS, true);
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		pref.edit().putBoolean(UNLOCK_ALL_LEVELS, true).commit();
	}

	/**
	 * Returns the cached field and does not read mContext or either store.
	 */
	public boolean hasPurchasedUnlockAllLevels(Context mContext) {
		return isUnlockedAll;
	}

	public boolean hasPurchasedUnlockAllLevelsDiscounted(Context context) {
		return isUnlockedAllDiscounted;

	}

	/**
	 * The literal key used in the plain store has the same text as the
	 * UNLOCK_ALL_LEVELS_DISCOUNTED constant, so the constructor reconciles it on the next launch.
	 */
	public void purchasedUnlockAllLevelsDiscounted(Context context) {
		new SecuredSharedPreferences(".GTM_API_KEYS").putBoolean(context,
				UNLOCK_ALL_LEVELS_DISCOUNTED, true);
		isUnlockedAllDiscounted = true;
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		pref.edit().putBoolean("UNLOCK_ALL_LEVELS_DISCOUNTED", true).commit();
	}

	public boolean isAppRated() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getBoolean("APP_RATED", false);
	}

	public void setAppRated() {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean("APP_RATED", true);
		edit.commit();
	}

	public boolean isFacebookShared() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getBoolean("FACEBOOK_SHARE", false);
	}

	public void setFacebookShare() {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean("FACEBOOK_SHARE", true);
		edit.commit();
	}

	public void setTwitterShare() {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean("TWITTER", true);
		edit.commit();
	}

	public boolean isTwitted() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getBoolean("TWITTER", false);
	}

	/**
	 * Read-then-write counter: the current value, defaulting to 0, plus one is committed. Most of
	 * the increment methods below follow this same pattern for their own key.
	 */
	public void incrementAdClicked() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt("ADCLICKEDCOUNT", 0);
		count++;
		edit.putInt("ADCLICKEDCOUNT", count);
		edit.commit();
	}

	public int getAdClickedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("ADCLICKEDCOUNT", 0);
	}

	public void incrementAdShown() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt("ADSHOWNCOUNT", 0);
		count++;
		edit.putInt("ADSHOWNCOUNT", count);
		edit.commit();
	}

	public int getInAppUnlockAllAdsShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPP_UNLOCKALL_ADS_SHOWN_COUNT, 0);
	}

	public void incrementInAppUlockAllAdsShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPP_UNLOCKALL_ADS_SHOWN_COUNT, 0);
		count++;
		edit.putInt(INAPP_UNLOCKALL_ADS_SHOWN_COUNT, count);
		edit.commit();
	}

	public void incrementInAppHintsDiscountAdsShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPPS_HINTS_DISCOUNT_ADS_SHOWN_COUNT, 0);
		count++;
		edit.putInt(INAPPS_HINTS_DISCOUNT_ADS_SHOWN_COUNT, count);
		edit.commit();
	}

	public int getInAppHintsDiscountAdsShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPPS_HINTS_DISCOUNT_ADS_SHOWN_COUNT, 0);
	}

	public void incrementInAppHintsAdsShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPPS_HINTS_ADS_SHOWN_COUNT, 0);
		count++;
		edit.putInt(INAPPS_HINTS_ADS_SHOWN_COUNT, count);
		edit.commit();
	}

	public int getInAppHintsAdsShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPPS_HINTS_ADS_SHOWN_COUNT, 0);
	}

	/**
	 * Uses the literal key "INAPP_PREMIUM_SHOWN" rather than one of the constants; its getter
	 * below reads the same literal.
	 */
	public void incrementInAppPremiumDiscountAdsShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt("INAPP_PREMIUM_SHOWN", 0);
		count++;
		edit.putInt("INAPP_PREMIUM_SHOWN", count);
		edit.commit();
	}

	public int getInAppPremiumDiscountAdsShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("INAPP_PREMIUM_SHOWN", 0);
	}

	/**
	 * Also keyed by a literal, "INAPP_PREMIUM_ADS_SHOWN", which is separate from the
	 * PREMIUM_ADS_SHOWN_COUNT key used by incrementPremiumShowCount.
	 */
	public void incrementInAppPremiumAdsShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt("INAPP_PREMIUM_ADS_SHOWN", 0);
		count++;
		edit.putInt("INAPP_PREMIUM_ADS_SHOWN", count);
		edit.commit();
	}

	public int getInAppPremiumAdsShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("INAPP_PREMIUM_ADS_SHOWN", 0);
	}

	public void incrementInAppPremiumAdsClosedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPP_PREMIUM_ADS_CLOSED_COUNT, 0);
		count++;
		edit.putInt(INAPP_PREMIUM_ADS_CLOSED_COUNT, count);
		edit.commit();
	}

	public int getInAppPremiumAdsClosedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPP_PREMIUM_ADS_CLOSED_COUNT, 0);
	}

	public void incrementInAppPremiumDiscountAdsClosedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPP_PREMIUM_DISCOUNT_ADS_CLOSED_COUNT, 0);
		count++;
		edit.putInt(INAPP_PREMIUM_DISCOUNT_ADS_CLOSED_COUNT, count);
		edit.commit();
	}

	public int getInAppPremiumDiscountAdsClosedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPP_PREMIUM_DISCOUNT_ADS_CLOSED_COUNT, 0);
	}

	public void incrementInAppUnlockAllAdsClosedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPP_UNLOCKALL_ADS_CLOSED_COUNT, 0);
		count++;
		edit.putInt(INAPP_UNLOCKALL_ADS_CLOSED_COUNT, count);
		edit.commit();
	}

	public int getInAppUnlockAllAdsClosedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPP_UNLOCKALL_ADS_CLOSED_COUNT, 0);
	}

	public void incrementInAppHintsAdsClosedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPP_HINTS_ADS_CLOSED_COUNT, 0);
		count++;
		edit.putInt(INAPP_HINTS_ADS_CLOSED_COUNT, count);
		edit.commit();
	}

	public int getInAppHintsAdsClosedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPP_HINTS_ADS_CLOSED_COUNT, 0);
	}

	public void incrementInAppHintsDiscountAdsClosedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPP_HINTS_DISCOUNT_ADS_CLOSED_COUNT, 0);
		count++;
		edit.putInt(INAPP_HINTS_DISCOUNT_ADS_CLOSED_COUNT, count);
		edit.commit();
	}

	public int getInAppHintsDiscountAdsClosedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPP_HINTS_DISCOUNT_ADS_CLOSED_COUNT, 0);
	}

	// PURCHASE COUNT
	public void incrementInAppHintsDiscountAdsPurchaseSuccessCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPP_HINTS_DISCOUNT_ADS_PURCHASE_COUNT, 0);
		count++;
		edit.putInt(INAPP_HINTS_DISCOUNT_ADS_PURCHASE_COUNT, count);
		edit.commit();
	}

	public int getInAppHintsDiscountAdsPurchaseSuccessCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPP_HINTS_DISCOUNT_ADS_PURCHASE_COUNT, 0);
	}

	public void incrementInAppHintsAdsPurchaseSuccessCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPP_HINTS_ADS_PURCHASE_COUNT, 0);
		count++;
		edit.putInt(INAPP_HINTS_ADS_PURCHASE_COUNT, count);
		edit.commit();
	}

	public int getInAppHintsAdsPurchaseSuccessCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPP_HINTS_ADS_PURCHASE_COUNT, 0);
	}

	public void incrementInAppPremiumDiscountPurchaseSuccessCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPP_PREMIUM_DISCOUNT_ADS_PURCHASE_COUNT, 0);
		count++;
		edit.putInt(INAPP_PREMIUM_DISCOUNT_ADS_PURCHASE_COUNT, count);
		edit.commit();
	}

	public int getInAppPremiumDiscountPurchaseSuccessCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPP_PREMIUM_DISCOUNT_ADS_PURCHASE_COUNT, 0);
	}

	public void incrementInAppPremiumAdsPurchaseSuccessCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPP_PREMIUM_ADS_PURCHASE_COUNT, 0);
		count++;
		edit.putInt(INAPP_PREMIUM_ADS_PURCHASE_COUNT, count);
		edit.commit();
	}

	public int getInAppsPremiumAdsPurchaseSuccessCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPP_PREMIUM_ADS_PURCHASE_COUNT, 0);
	}

	public void incrementInAppUnlockAllAdsPurchaseSuccessCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPP_UNLOCKALL_ADS_PURCHASE_COUNT, 0);
		count++;
		edit.putInt(INAPP_UNLOCKALL_ADS_PURCHASE_COUNT, count);
		edit.commit();
	}

	public int getInAppUnlockAllAdsPurchaseSuccessCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPP_UNLOCKALL_ADS_PURCHASE_COUNT, 0);
	}

	/**
	 * Writes through the given context rather than the static one; the latest product id replaces
	 * any earlier one.
	 */
	public void setStorePurchaseFailed(Context context, String inappProductId) {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putString(STORE_PURCHASE_FAIL, inappProductId);
		edit.commit();
	}

	/**
	 * Returns null when no failure has ever been recorded.
	 */
	public String getStorePurchaseFailed() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getString(STORE_PURCHASE_FAIL, null);
	}

	public int getAdShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("ADSHOWNCOUNT", 0);
	}

	public void incrementAdCancelCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt("ADCANCELCOUNT", 0);
		count++;
		edit.putInt("ADCANCELCOUNT", count);
		edit.commit();
	}

	public int getAdCancelCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("ADCANCELCOUNT", 0);
	}

	public void setLargeScreen() {
		isScreenLarge = true;
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean("DEVICE_SIZE", true);
		edit.putBoolean("LARGE_DEVICE", true);
		edit.commit();
	}

	public boolean isScreenLarge() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getBoolean("LARGE_DEVICE", false);
	}

	public boolean checkDeviceSize() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getBoolean("DEVICE_SIZE", false);
	}

	/**
	 * Falls back to a built-in default address until setAdLinkUrl stores one.
	 */
	public String getAdLinkUrl() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getString("AD_LINK_URL",
				("http://link.example/ad"));
	}

	public void setAdLinkUrl(String url) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putString("AD_LINK_URL", url);
		edit.commit();
	}

	/**
	 * Falls back to a built-in default image address until setAdImageUrl stores one.
	 */
	public String getAdImageUrl() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getString("AD_IMAGE_URL",
				("http://cdn.example/ad9.png"));
	}

	public void setAdImageUrl(String url) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putString("AD_IMAGE_URL", url);
		edit.commit();
	}

	public boolean isPollFishRemoved() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getBoolean("POLL_FISH", false);
	}

	public void pollFishRemoved() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean("POLL_FISH", true);
		edit.commit();
	}

	/**
	 * Adds one to INAPP_CANCELLED in a single expression; getInAppCancelledCount returns the value
	 * as text.
	 */
	public void incrementInAPPcancelled() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("INAPP_CANCELLED", pref.getInt("INAPP_CANCELLED", 0) + 1);
		edit.commit();
	}

	/**
	 * Converts the int to a String, for example "0" when nothing has been cancelled.
	 */
	public String getInAppCancelledCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("INAPP_CANCELLED", 0) + "";
	}

	/**
	 * Reads through the context argument, and incrementStoreCancelledCount passes its own argument
	 * along, so both use the caller's Context.
	 */
	public int getStoreCancelledCount(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("STORE_CANCELED_COUNT", 0);
	}

	/**
	 * The increment reads and writes through the caller's context, so the count is stored in the
	 * PREFERENCE file that context opens.
	 */
	public void incrementStoreCancelledCount(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("STORE_CANCELED_COUNT", getStoreCancelledCount(context) + 1);
		edit.commit();
	}

	/**
	 * getTotalAttempts ignores the Context it receives and reads through the static field.
	 */
	public void incrementTotalAttempts() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("TOTAL_ATTEMPTS_COUNT", getTotalAttempts(context) + 1);
		edit.commit();
	}

	public int getTotalAttempts(Context ctx) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("TOTAL_ATTEMPTS_COUNT", 0);
	}

	/**
	 * Also advances the stored count, so each call returns the count before its own increment. The
	 * first call returns 0 and stores 1, and the second returns 1 and stores 2.
	 */
	public int getStoreShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt("STORE_SHOWN_COUNT", 0);
		edit.putInt("STORE_SHOWN_COUNT", count + 1);
		edit.commit();
		return count;
	}

	/**
	 * Returns whether the level had been started before, and records it as started. The first call
	 * for a name returns false and every later call returns true. The level name itself is the
	 * preference key, so it shares the key space with every other entry in the file.
	 */
	public boolean isLevelStarted(String levelName) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		boolean status = pref.getBoolean(levelName, false);
		if (!status) {
			Editor edit = pref.edit();
			edit.putBoolean(levelName, true);
			edit.commit();
		}
		return status;
	}

	public void setLastAttemptedLogo(int logoId) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("LastAttemptedLogo", logoId);
		edit.commit();
	}

	/**
	 * Returns -1 when no logo has been recorded.
	 */
	public int getLastAttemptedLogo() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("LastAttemptedLogo", -1);
	}

	/**
	 * Replaces the stored value rather than adding to it; each set*Installed method below sets it
	 * to 10.
	 */
	public void setNotificationHintCount(int gift) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("NotificationHintCount", gift);
		edit.commit();
	}

	public int getNotificationHints() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("NotificationHintCount", 0);
	}

	/**
	 * The package manager is queried only while no answer is stored. After the first call caches
	 * true or false, later calls return that cached value, even if the package is installed or
	 * removed afterwards, until setTinyRunInstalled writes true.
	 */
	public boolean isTinyRunInstalled() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		if (pref.contains("TINY_RUN_INSTALLED")) {
			return pref.getBoolean("TINY_RUN_INSTALLED", false);
		} else {
			try {
				(context.getPackageManager()).getPackageInfo("com.solrirel.tinyrun",
						PackageManager.GET_ACTIVITIES);
			} catch (NameNotFoundException e) {
				// A missing package stores false, so later calls return false from the preference
				// without querying the package manager again.
				context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
						.edit().putBoolean("TINY_RUN_INSTALLED", false)
						.commit();
				return false;
			}
			context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
					.edit().putBoolean("TINY_RUN_INSTALLED", true).commit();
			return true;
		}
	}

	/**
	 * Same caching as isTinyRunInstalled, keyed by "Logo_Ninja_INSTALLED"; the first answer is
	 * kept until setLogoNinjaInstalled writes true.
	 */
	public boolean isLogoNinjaInstalled() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		if (pref.contains("Logo_Ninja_INSTALLED")) {
			return pref.getBoolean("Logo_Ninja_INSTALLED", false);
		} else {
			try {
				(context.getPackageManager()).getPackageInfo(
						"com.junesoftware.LogoQuizNinjaGame",
						PackageManager.GET_ACTIVITIES);
			} catch (NameNotFoundException e) {
				context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
						.edit().putBoolean("Logo_Ninja_INSTALLED", false)
						.commit();
				return false;
			}
			context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
					.edit().putBoolean("Logo_Ninja_INSTALLED", true).commit();
			return true;
		}
	}

	/**
	 * Marks the package as installed without checking it, and replaces the notification hint count
	 * with 10.
	 */
	public void setTinyRunInstalled() {
		context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit()
				.putBoolean("TINY_RUN_INSTALLED", true).commit();
		setNotificationHintCount(10);
	}

	public void setLogoNinjaInstalled() {
		context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit()
				.putBoolean("Logo_Ninja_INSTALLED", true).commit();
		setNotificationHintCount(10);
	}

	/**
	 * Same caching as the other install checks, keyed by "june_think_INSTALLED".
	 */
	public boolean isThinkInstalled() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		if (pref.contains("june_think_INSTALLED")) {
			return pref.getBoolean("june_think_INSTALLED", false);
		} else {
			try {
				(context.getPackageManager()).getPackageInfo("com.solrirel.think",
						PackageManager.GET_ACTIVITIES);
			} catch (NameNotFoundException e) {
				context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
						.edit().putBoolean("june_think_INSTALLED", false)
						.commit();
				return false;
			}
			context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE)
					.edit().putBoolean("june_think_INSTALLED", true).commit();
			return true;
		}
	}

	/**
	 * Marks the package as installed without checking it, and replaces the notification hint count
	 * with 10.
	 */
	public void setThinkInstalled() {
		context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE).edit()
				.putBoolean("june_think_INSTALLED", true).commit();
		setNotificationHintCount(10);
	}

	/**
	 * Notifications count as on until setNoticationSettings stores false.
	 */
	public boolean isNotificationsOn() {
		return context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE).getBoolean(
				"JUNE_NOTIFICATIONS_SETTINS", true);

	}

	public void setNoticationSettings(boolean isOn) {
		context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE).edit()
				.putBoolean("JUNE_NOTIFICATIONS_SETTINS", isOn)
				.commit();
	}

	/**
	 * The Context passed to getHintsUsed is ignored there; the static field is used.
	 */
	public void incrementHintsUsedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("incrementHintsUsedCount", getHintsUsed(context) + 1);
		edit.commit();
	}

	public int getHintsUsed(Context ctx) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("incrementHintsUsedCount", 0);
	}

	/**
	 * getPlotsHintsUsedCount also ignores its Context argument and reads through the static field.
	 */
	public void incrementPlotsHintsUsedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("PlotsHintsUsedCount", getPlotsHintsUsedCount(context) + 1);
		edit.commit();
	}

	public int getPlotsHintsUsedCount(Context ctx) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("PlotsHintsUsedCount", 0);
	}

	/**
	 * getResolveHintsUsedCount also ignores its Context argument and reads through the static
	 * field.
	 */
	public void incrementResolveHintsUsedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("ResolveHintsUsedCount",
				getResolveHintsUsedCount(context) + 1);
		edit.commit();
	}

	public int getResolveHintsUsedCount(Context ctx) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("ResolveHintsUsedCount", 0);
	}

	/**
	 * getTextHintsUsedCount also ignores its Context argument and reads through the static field.
	 */
	public void incrementTextHintsUsedCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("TextHintsUsedCount", getTextHintsUsedCount(context) + 1);
		edit.commit();
	}

	public int getTextHintsUsedCount(Context ctx) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("TextHintsUsedCount", 0);
	}

	/**
	 * getPurchaseCount also ignores its Context argument and reads through the static field.
	 */
	public void incrementPurchaseCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("PurchaseCount", getPurchaseCount(context) + 1);
		edit.commit();
	}

	public int getPurchaseCount(Context ctx) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("PurchaseCount", 0);
	}

	public void setCurrentLogoId(String id) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putString("CurrentLogoId", id);
		edit.commit();
	}

	/**
	 * Returns "1" until setCurrentLogoId has stored an id.
	 */
	public String getCurrentLogoId() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getString("CurrentLogoId", "1");
	}

	public void setCurrentLogoImageName(String imageName) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putString("CurrentLogoImageName", imageName);
		edit.commit();
	}

	/**
	 * Returns "cars.jpg" until an image name has been stored.
	 */
	public String getCurrentLogoImageName() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getString("CurrentLogoImageName", "cars.jpg");
	}

	public void setCurrentLevelName(String levelName) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putString("CurrentLevelName", levelName);
		edit.commit();
	}

	/**
	 * Returns "Level 01" until a level name has been stored.
	 */
	public String getCurrentLevelName() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getString("CurrentLevelName", "Level 01");
	}

	public void setLastLogoImageName(String imageName) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putString("LastLogoImageName", imageName);
		edit.commit();
	}

	public String getLastLogoImageName() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getString("LastLogoImageName", "cars.jpg");
	}

	/**
	 * The key string is "getLastLevelName"; getLastLevelName reads the same string, so both must
	 * change together.
	 */
	public void setLastLevelName(String levelName) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putString("getLastLevelName", levelName);
		edit.commit();
	}

	public String getLastLevelName() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getString("getLastLevelName", "Level 01");
	}

	/**
	 * Builds a one-entry map under "QD" from the three current-question values. With nothing
	 * stored yet, the value is "LV-Level 01,QX-1,QF-cars.jpg".
	 */
	public HashMap<String, String> getMovieParametersForFlurry() {
		HashMap<String, String> map = new HashMap<>();
		String questionDetails = "LV-" + getCurrentLevelName() + ",QX-"
				+ getCurrentLogoId() + ",QF-" + getCurrentLogoImageName();
		map.put("QD", questionDetails);
		return map;
	}

	/**
	 * The key is "QuestionsRemaining" followed by the level name, so each level has its own entry.
	 * An empty string means nothing has been stored for that level.
	 */
	public String getQuestionsRemaining(String string) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getString("QuestionsRemaining" + string, "");
	}

	public void setQuestionsRemaining(String levelName, String logos) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		pref.edit().putString("QuestionsRemaining" + levelName, logos).commit();
	}

	public int getRateUsPopupShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("RateUsPopupShownCount", 0);
	}

	public void incrementRateUsPopupShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		pref.edit().putInt("RateUsPopupShownCount", getRateUsPopupShownCount() + 1)
				.commit();
	}

	/**
	 * Writes the timestamp only when none exists, so repeated calls keep the first install time.
	 */
	public void setFirstInstallTime() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		if (!pref.contains("INSTALL_TIME_STAMP")) {
			pref.edit()
					.putLong("INSTALL_TIME_STAMP",
							System.currentTimeMillis()).commit();
		}
	}

	/**
	 * Returns the fractional number of days since the stored install time, as text. If
	 * setFirstInstallTime never ran, the fallback of 1 ms after the epoch makes this roughly the
	 * number of days since 1970.
	 */
	public String getDaysForEvents() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		long installTimeStamp = pref.getLong("INSTALL_TIME_STAMP",
				1);
		Calendar install = Calendar.getInstance();
		install.setTime(new Date(installTimeStamp));
		// 24*60*60*1000 is computed as the int 86400000 and widened to float, so both divisions
		// below produce floats.
		float DAYS_MILLIS = 24 * 60 * 60 * 1000;
		// to days since epoch
		float days = ((new Date(System.currentTimeMillis()).getTime() / (DAYS_MILLIS)) - (new Date(
				installTimeStamp).getTime() / (DAYS_MILLIS)));

		// For an install 36 hours ago the result is about 1.5. Float precision at day counts near
		// twenty thousand allows an error of a few thousandths of a day.
		return days + "";
	}

	public int getIncentivizedAdPopupCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("IncentivizedAdPopupCount", 0);
	}

	public void incrementIncentivizedAdPopupCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		pref.edit()
				.putInt("IncentivizedAdPopupCount",
						getIncentivizedAdPopupCount() + 1).commit();
	}

	/**
	 * Sets the counter back to 0 explicitly; the increment method just above reads through its
	 * getter and adds one.
	 */
	public void resetIncentivizedAdPopupCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		pref.edit().putInt("IncentivizedAdPopupCount", 0).commit();
	}

	/**
	 * Stores whatever time Utils.getNextFreeCoinsTime returns; getTimeStampForFreeHints gives -1
	 * until this has run once.
	 */
	public void setNextTimeToFreeHints() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		pref.edit()
				.putLong("NextTimeToFreeHints", Utils.getNextFreeCoinsTime())
				.commit();
	}

	public long getTimeStampForFreeHints() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getLong("NextTimeToFreeHints", -1);

	}

	public int getPremiumShowCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(PREMIUM_ADS_SHOWN_COUNT, 0);
	}

	/**
	 * Reads the current value through getPremiumShowCount and commits that value plus one.
	 */
	public void incrementPremiumShowCount() {
		SharedPreferences.Editor pref = context.getSharedPreferences(
				UserDetails.PREFERENCE, Context.MODE_PRIVATE).edit();
		pref.putInt(PREMIUM_ADS_SHOWN_COUNT, getPremiumShowCount() + 1)
				.commit();
	}

	public int getUnlimitedShowCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(UNLIMITED_ADS_SHOWN_COUNT, 0);
	}

	public void incrementUnlimitedShowCount() {
		SharedPreferences.Editor pref = context.getSharedPreferences(
				UserDetails.PREFERENCE, Context.MODE_PRIVATE).edit();
		pref.putInt(UNLIMITED_ADS_SHOWN_COUNT, getUnlimitedShowCount() + 1)
				.commit();
	}

	public int getHintsShowCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(HINTS_ADS_SHOWN_COUNT, 0);
	}

	public void incrementHintsShowCount() {
		SharedPreferences.Editor pref = context.getSharedPreferences(
				UserDetails.PREFERENCE, Context.MODE_PRIVATE).edit();
		pref.putInt(HINTS_ADS_SHOWN_COUNT, getHintsShowCount() + 1).commit();
	}

	public int getPremiumDiscountAdsCount() {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(PREMIUM_DISCOUNT_ADS_SHOWN_COUNT, 0);
	}

	public void incrementPremiumDiscountAdsCount() {
		SharedPreferences.Editor pref = context.getSharedPreferences(
				UserDetails.PREFERENCE, Context.MODE_PRIVATE).edit();
		pref.putInt(PREMIUM_DISCOUNT_ADS_SHOWN_COUNT,
				getPremiumDiscountAdsCount() + 1).commit();
	}

	/**
	 * Uses a literal key; it is separate from UNLIMITED_ADS_SHOWN_COUNT, which
	 * incrementUnlimitedShowCount uses.
	 */
	public int getUnlimitedDiscountAdsCount() {

		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("UNLIMITED_DISCOUNT_ADS_SHOWN_COUNT", 0);
	}

	public void incrementUnlimitedDiscountAdsCount() {
		SharedPreferences.Editor pref = context.getSharedPreferences(
				UserDetails.PREFERENCE, Context.MODE_PRIVATE).edit();
		pref.putInt("UNLIMITED_DISCOUNT_ADS_SHOWN_COUNT",
				getUnlimitedDiscountAdsCount() + 1).commit();
	}

	/**
	 * Uses a literal key; it is separate from INAPPS_HINTS_DISCOUNT_ADS_SHOWN_COUNT, which the
	 * in-app hint discount methods use.
	 */
	public int getHintsDiscountAdsCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("HINTS_DISCOUNT_ADS_SHOWN_COUNT", 0);
	}

	public void incrementHintsDiscountAdsCount() {
		SharedPreferences.Editor pref = context.getSharedPreferences(
				UserDetails.PREFERENCE, Context.MODE_PRIVATE).edit();
		pref.putInt("HINTS_DISCOUNT_ADS_SHOWN_COUNT",
				getHintsDiscountAdsCount() + 1).commit();
	}

	public int getInAppAdShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt(INAPP_ADS_SHOWN_COUNT, 0);
	}

	public void incrementInAppAdShownCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(INAPP_ADS_SHOWN_COUNT, 0);
		count++;
		edit.putInt(INAPP_ADS_SHOWN_COUNT, count);
		edit.commit();
	}

	public int getNonIntentAdCounter() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("NON_INTENT_AD_COUNT", 0);
	}

	/**
	 * Adds the given value, not one, so a negative value lowers the stored count.
	 */
	public void incrementNonIntentAdCounter(int value) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt("NON_INTENT_AD_COUNT", 0);
		count = count + value;
		edit.putInt("NON_INTENT_AD_COUNT", count);
		edit.commit();
	}

	/**
	 * Static, so it can be called without an instance. It still reads the static context, which is
	 * null until getInstance has run once, and that would cause a NullPointerException.
	 */
	public static int getPremiumShowCountWithoutIntent() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref
				.getInt("PREMIUM_SHOWCOUNT_WITHOUTINTENT", 0);
	}

	public void updatePremiumShowCountWithoutIntent() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt("PREMIUM_SHOWCOUNT_WITHOUTINTENT",
				0);
		count++;
		edit.putInt("PREMIUM_SHOWCOUNT_WITHOUTINTENT", count);
		edit.commit();
	}

	/**
	 * Static like the other without-intent getters; the update methods that write this count are
	 * instance methods.
	 */
	public static int getHintShowCountWithoutIntent() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("HINT_SHOWCOUNT_WITHOUTINTENT", 0);
	}

	public void updateHintShowCountWithoutIntent() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt("HINT_SHOWCOUNT_WITHOUTINTENT", 0);
		count++;
		edit.putInt("HINT_SHOWCOUNT_WITHOUTINTENT", count);
		edit.commit();
	}

	public static int getPremiumDiscountShowCountWithoutIntent() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref
				.getInt("PREMIUMDISCOUNT_SHOWCOUNT_WITHOUTINTENT", 0);
	}

	public void updatePremiumDiscountShowCountWithoutIntent() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(
				"PREMIUMDISCOUNT_SHOWCOUNT_WITHOUTINTENT", 0);
		count++;
		edit.putInt("PREMIUMDISCOUNT_SHOWCOUNT_WITHOUTINTENT", count);
		edit.commit();
	}

	public static int getHintDiscountShowCountWithoutIntent() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("HINTDISCOUNT_SHOWCOUNT_WITHOUTINTENT", 0);
	}

	public void updateHintDiscountShowCountWithoutIntent() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt(
				"HINTDISCOUNT_SHOWCOUNT_WITHOUTINTENT", 0);
		count++;
		edit.putInt("HINTDISCOUNT_SHOWCOUNT_WITHOUTINTENT", count);
		edit.commit();
	}

	/**
	 * Static reader for the flag set by setIsLastNonIntentAdInApp; it returns false until that
	 * method has stored a value.
	 */
	public static boolean getIsLastNonIntentAdInApp() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getBoolean("IS_LAST_NON_INTENT_AD", false);
	}

	public void setIsLastNonIntentAdInApp(boolean value) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean("IS_LAST_NON_INTENT_AD", value);
		edit.commit();
	}

	public int getAdColonyAdCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("ADCOLONY_AD_COUNT", 0);
	}

	public void incrementAdColonyAdCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("ADCOLONY_AD_COUNT", getAdColonyAdCount() + 1);
		edit.commit();
	}

	public int getTotalQuestionAnswered() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("TOTAL_QUESTION_ANSWERED", 0);
	}

	public void incrementTotalQuestionAnswered() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("TOTAL_QUESTION_ANSWERED",
				getTotalQuestionAnswered() + 1);
		edit.commit();
	}

	public int getInterstitialAdCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("INTERSTITIAL_AD_COUNT", 0);
	}

	/**
	 * Sets the count to 0. incrementInterstitialAdCount counts up from whatever value is stored.
	 */
	public void resetInterstitialAdCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("INTERSTITIAL_AD_COUNT", 0);
		edit.commit();
	}

	public void incrementInterstitialAdCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt("INTERSTITIAL_AD_COUNT",
				getInterstitialAdCount() + 1);
		edit.commit();
	}

	/**
	 * Kept under its own key, apart from INTERSTITIAL_AD_COUNT, and never reset by
	 * resetInterstitialAdCount.
	 */
	public void incrementFlurryInterstitalCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt("GTM_FLURRY_INTERSETITAL_AD_COUNT", 0);
		count = count + 1;
		edit.putInt("GTM_FLURRY_INTERSETITAL_AD_COUNT", count);
		edit.commit();
	}

	public int getFlurryIntersetitalCount() {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		return pref.getInt("GTM_FLURRY_INTERSETITAL_AD_COUNT", 0);
	}

	/**
	 * This and the other incentive native ad methods read and write through the Context argument,
	 * not the static field.
	 */
	public boolean isAdQuestionAnswered(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		return pref.getBoolean(
				"INCENTIVE_NATIVE_AD_Answered", false);
	}

	/**
	 * Only ever sets the flag to true; no shown method clears it.
	 */
	public void setAdQuestionAnswered(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean("INCENTIVE_NATIVE_AD_Answered",
				true);
		edit.commit();
	}

	public int getIncentiveNativeAdIntractionCount(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		return pref.getInt("USER_AD_INTERACTION_COUNT", 0);
	}

	public void incrementIncentiveNativeAdIntractionCount(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt("USER_AD_INTERACTION_COUNT", 0);
		count++;
		edit.putInt("USER_AD_INTERACTION_COUNT", count);
		edit.commit();
	}

	public boolean isAnweredWrong(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		return pref.getBoolean(
				"INCENTIVE_NATIVE_AD_Answered_Wrong", false);
	}

	/**
	 * Only ever sets the flag to true; isAnweredWrong reads it back with a default of false.
	 */
	public void setAnsweredWrong(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean("INCENTIVE_NATIVE_AD_Answered_Wrong", true);
		edit.commit();
	}

	public int getIncentiveNativeAdNoIntractionCount(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		return pref.getInt("USER_NOT_AD_INTERACTION_COUNT", 0);
	}

	/**
	 * The no-interaction count is kept apart from USER_AD_INTERACTION_COUNT, and each is raised by
	 * its own increment method.
	 */
	public void incrementIncentiveNativeAdNoIntractionCount(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCE, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		int count = pref.getInt("USER_NOT_AD_INTERACTION_COUNT", 0);
		count++;
		edit.putInt("USER_NOT_AD_INTERACTION_COUNT", count);
		edit.commit();
	}
}
