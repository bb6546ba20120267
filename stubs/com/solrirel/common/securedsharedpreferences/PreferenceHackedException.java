// Stand-in for the maker's secured preferences: thrown when a stored value fails its integrity check.
package com.solrirel.common.securedsharedpreferences;

public class PreferenceHackedException extends Exception {

	public PreferenceHackedException(String key) {
		super("Stored value failed its check: " + key);
	}
}
