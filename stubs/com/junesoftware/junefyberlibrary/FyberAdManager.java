// Stand-in for the Fyber rewarded-video wrapper: no ad available; a shown ad closes without reward.
package com.junesoftware.junefyberlibrary;

import android.app.Activity;
import android.content.Intent;

public class FyberAdManager {

	public static void Init(Activity activity) {
	}

	public static boolean isAdAvailable() {
		return false;
	}

	public static void showAd(Activity activity, FyberAdListener listener) {
		listener.adClosed();
	}

	public static boolean consumeAdsCallback(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
