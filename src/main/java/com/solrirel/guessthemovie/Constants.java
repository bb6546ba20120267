package com.solrirel.guessthemovie;

import android.content.Context;

/**
 * Keys, store ids and endpoints of the game. Keys are placeholders; the store-dependent values are
 * filled by setValues before they are read.
 */
public class Constants {

	public static String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

	public static final String FACEBOOK_APP_ID = com.solrirel.guessthemovie.multiplayergame.network.utility.Constants.FACEBOOK_APPID;

	public static final String GCM_SENDERID = com.solrirel.guessthemovie.multiplayergame.network.utility.Constants.GCM_SENDERID;

	public static final String GIFT_CHECK_URL = "https://api.quizgame.example/guessthemovie/Gift/Check";

	public static final String GIFT_CLAIM_URL = "https://api.quizgame.example/guessthemovie/Gift/Claim";

	public static final String TAP_TO_LEARN_APP_NAME = "GuessTheMovie";

	public static final int IN_APP_HINTS_COUNT = 50;

	public static final String STORE_BUY_PREMIUM = "com.solrirel.guessthemovie.premium";
	public static final String STORE_BUY_UNLOCK_ALL = "com.solrirel.guessthemovie.unlockall";
	public static final String STORE_BUY_HINTS = "com.solrirel.guessthemovie.hints";
	public static final String STORE_BUY_HINTS_TWO = "com.solrirel.guessthemovie.hints2";
	public static final String STORE_BUY_PREMIUM_DISCOUNTED = "com.solrirel.guessthemovie.premium.discounted";
	public static final String STORE_BUY_UNLOCK_ALL_DISCOUNT = "com.solrirel.guessthemovie.unlockall.discounted";
	public static final String STORE_BUY_HINTS_DISCOUNT = "com.solrirel.guessthemovie.hints.discounted";

	/**
	 * The parts of the store key, joined in order by StoreManager.getId.
	 */
	public static final String KEY_ONE = "YOUR_";
	public static final String KEY_TWO = "STORE_";
	public static final String KEY_THREE = "PUBLIC_";
	public static final String KEY_FOUR = "KEY_";
	public static final String KEY_FIVE = "PART_";
	public static final String KEY_SIX = "SIX_";
	public static final String KEY_SEVEN = "SEVEN_";
	public static final String KEY_EIGHT = "EIGHT";

	/**
	 * This is the free build.
	 */
	public static final boolean isGamePaid = false;

	public static boolean isKindle = false;

	/**
	 * Scheme and host of the game's servers (setting "guessthemovie.server", e.g.
	 * http://127.0.0.1:8080); when it is not set, the URLs stay as written.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("guessthemovie.server", "");
		return server.length() == 0 ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
	}

	/**
	 * Fills the values that depend on the store the game was installed from.
	 */
	public static void setValues(Context context) {
		isKindle = "com.amazon.venezia".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
		FLURRY_API_KEY = isKindle ? "YOUR_KINDLE_FLURRY_API_KEY" : "YOUR_FLURRY_API_KEY";
	}
}
