// Stand-in for the maker's secured preferences: SharedPreferences values, each kept with a salted SHA-256 check so a value edited on disk is detected.
package com.solrirel.common.securedsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

public class SecuredSharedPreferences {

	private static final String SALT = "#salt", CHECK = "#check";
	private final String name;

	public SecuredSharedPreferences(String name) {
		this.name = name;
	}

	public static void init(Context context, String name) {
		salt(context.getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	private static synchronized String salt(SharedPreferences prefs) {
		String salt = prefs.getString(SALT, null);
		if (salt == null) {
			salt = UUID.randomUUID().toString();
			prefs.edit().putString(SALT, salt).commit();
		}
		return salt;
	}

	private static String check(String salt, String key, String value) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + '\n' + key + '\n' + value).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putString(Context context, String key, String value) {
		SharedPreferences prefs = prefs(context);
		prefs.edit().putString(key, value).putString(key + CHECK, check(salt(prefs), key, value)).commit();
	}

	public void putBoolean(Context context, String key, boolean value) {
		putString(context, key, String.valueOf(value));
	}

	public String getString(Context context, String key) throws PreferenceHackedException {
		SharedPreferences prefs = prefs(context);
		Map<String, ?> all = prefs.getAll();
		Object value = all.get(key);
		if (value == null && !all.containsKey(key + CHECK))
			return null;
		if (!(value instanceof String) || !check(salt(prefs), key, (String) value).equals(all.get(key + CHECK)))
			throw new PreferenceHackedException(key);
		return (String) value;
	}

	public boolean hasKeyExists(Context context, String key) throws PreferenceHackedException {
		return getString(context, key) != null;
	}
}
