package com.solrirel.guessthemovie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device id, network state, product ids and the dev switch.
 */
public class LogoQuizUtil {

	public static final String premium_product_id = Constants.STORE_BUY_PREMIUM;

	public static final String hints_50_product_id = Constants.STORE_BUY_HINTS;

	/**
	 * A random id made on the first call and kept for this install.
	 */
	public static String getUniqueIdFromDevice(Context context) {
		SharedPreferences pref = context.getSharedPreferences("DEVICE_ID", Context.MODE_PRIVATE);
		String id = pref.getString("ID", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			pref.edit().putString("ID", id).commit();
		}
		return id;
	}

	public static boolean isNetworkAvailable(Context context) {
		return Utils.checkNetworkStatus(context);
	}

	public static boolean isDev() {
		return false;
	}
}
