// Stand-in for the Flurry ads SDK: no ad is ever ready.
package com.flurry.android;

import android.content.Context;
import android.view.ViewGroup;

public class FlurryAds {

	public static void setAdListener(FlurryAdListener listener) {
	}

	public static void enableTestAds(boolean enable) {
	}

	public static boolean isAdReady(String adSpace) {
		return false;
	}

	public static void displayAd(Context context, String adSpace, ViewGroup container) {
	}
}
