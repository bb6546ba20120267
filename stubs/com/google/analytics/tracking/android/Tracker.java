// Stand-in for the Google Analytics v3 SDK: hits go to the log.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {

	public void set(String key, String value) {
		Log.i("Tracker", key + "=" + value);
	}

	public void send(Map<String, String> params) {
		Log.i("Tracker", "send " + params);
	}
}
