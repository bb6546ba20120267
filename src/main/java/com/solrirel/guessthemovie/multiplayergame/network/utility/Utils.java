/*
 * Static helpers for the multiplayer screens: a connectivity check, debug logging, one shared
 * progress dialog, recursive release of view drawables and an alert dialog factory. The progress
 * dialog lives in a static field, so showProgress and cancelProgress act on the same dialog
 * whichever screen calls them.
 */
package com.solrirel.guessthemovie.multiplayergame.network.utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

public class Utils {

	private static ProgressDialog progress = null;
	private static MediaPlayer player = null;
	public static boolean isSoundOn = true;
	
	public static String PREFERENCE = "LQM_PREFERNCES";

	
	
	/**
	 * Returns true when either the Wi-Fi or the mobile network reports connected. If getting the
	 * manager or the Wi-Fi info throws NullPointerException, Wi-Fi counts as not connected. A null
	 * mobile NetworkInfo lands in the second catch, and the result then rests on the Wi-Fi state.
	 */
	public static boolean checkNetworkStatus(Context c) {
		boolean hasWifiConnection = false;
		boolean hasSIMConnection = false;
		ConnectivityManager connManager = null;
		try {
			connManager = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			hasWifiConnection = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).isConnected();

		} catch (NullPointerException ex) {
			Utils.debugLog("UTILSSSSSSSSS", "Context" + c);
			ex.printStackTrace();
		}
		try {
			hasSIMConnection = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).isConnected();

		} catch (NullPointerException ex) {
			return (hasWifiConnection || hasSIMConnection);
		} finally {
			// Any connection found wins, even over an exception thrown above
			if (hasWifiConnection || hasSIMConnection)
				return true;
		}
		return (hasWifiConnection || hasSIMConnection);
	}

	public static void debugLog(String TAG, String message) {
			Log.d(TAG, message);
	}

	public static void showProgress(Context c,String msg) {
		// The first call creates the dialog. Later calls only change the message while it is
		// showing, and a dialog that exists but is hidden is left alone.
		if (progress == null) {
			progress = ProgressDialog.show(c, null, msg);
		}else if (progress.isShowing()) {
			progress.setMessage(msg);
		} 
	}

	public static void cancelProgress() {
		try {
			if (progress != null && progress.isShowing())
				progress.cancel();
				// The if above guards only cancel, so this line runs on every call and the next
				// showProgress builds a new dialog.
				progress = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startBackGroundMusic(Context context) {
	}

	public static void stopBackgroundMusic() {
	}

	public static void checkMusicPlaysbackStatus(Context c) {
	}

	public static void playTapSound() {
		
	}

	/**
	 * Works depth first: clears each background's callback so the drawable stops referring to its
	 * view, then empties each ViewGroup. AdapterView subclasses throw
	 * UnsupportedOperationException from removeAllViews, and that exception is swallowed.
	 */
	public static void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try {
				((ViewGroup) view).removeAllViews();
			} catch (java.lang.UnsupportedOperationException e) {

			}
		}
	}
	
	/**
	 * A null argument leaves that part out. Both buttons share one listener, which can tell them
	 * apart by its which argument.
	 */
	public static AlertDialog getAlertBuilder(Context context,String message, String title, DialogInterface.OnClickListener clickListener, String okBtnTitle, String cancelTitle)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog));
		
		if (title != null) {
			builder.setTitle(title);
		}
		if (message != null) {
			builder.setMessage(message);
		}
		if (okBtnTitle != null) {
			builder.setPositiveButton(okBtnTitle, clickListener);
		}
		if (cancelTitle != null) {
			builder.setNegativeButton(cancelTitle, clickListener);
		}
		return builder.create();
	}
}
