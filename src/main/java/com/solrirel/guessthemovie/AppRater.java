/*
 * Shows a two-button dialog asking the player to rate the game; the title and the message both
 * take the app name from resources.
 */
package com.solrirel.guessthemovie;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The rate-us dialog.
 */
public class AppRater {

	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		new AlertDialog.Builder(context).setTitle("Rate " + context.getString(R.string.app_name))
				.setMessage("If you enjoy playing " + context.getString(R.string.app_name)
						+ ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rate writes the dontshowagain flag with commit, so it is on disk before
						// the store opens; Later passes no listener and stores nothing.
						editor.putBoolean("dontshowagain", true).commit();
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context
								.getString(R.string.PLATFORM_SPECIFIC_PREPEND_URL) + context.getPackageName())));
					}
				}).setNegativeButton("Later", null).show();
	}
}
