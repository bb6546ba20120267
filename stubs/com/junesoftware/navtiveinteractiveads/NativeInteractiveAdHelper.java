// Stand-in for the interactive native-ad SDK: the one house ad (Think) is available while that app is not installed.
package com.junesoftware.navtiveinteractiveads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class NativeInteractiveAdHelper {

	public enum NativeInteractivAds {
		Think("com.solrirel.think");

		public final String packageName;

		NativeInteractivAds(String packageName) {
			this.packageName = packageName;
		}
	}

	static final String EXTRA_PACKAGE = "AD_PACKAGE";

	public static boolean isInteractiveAdAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo(NativeInteractivAds.Think.packageName, 0);
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	public static void showNativeInteractiveAd(Context context, NativeInteractivAds ad, Class<?> activityClass) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtra(EXTRA_PACKAGE, ad.packageName);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
