// Stand-in for the Facebook SDK: no session; sign-in and dialogs end cancelled.
package com.solrirel.guessthemovie.paid.facebookutilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {

	public interface DialogListener {

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
	}

	public boolean isSessionValid() {
		return false;
	}

	/**
	 * Cancels at once in this stub; the SDK first shows its sign-in screen.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		listener.onCancel();
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onCancel();
	}
}
