// Stand-in for the in-house ad network SDK: no ad available; a shown ad is cancelled at once.
package com.solrirel.adnet.universal;

import android.content.Context;

import com.solrirel.adnet.AdType;
import com.solrirel.adnet.IAdListener;

public class JuneAdManager {

	public static void showAd(Context context, AdType type, IAdListener listener) {
		if (listener != null)
			listener.adCancelled();
	}
}
