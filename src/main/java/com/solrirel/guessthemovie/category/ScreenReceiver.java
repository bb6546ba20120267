package com.solrirel.guessthemovie.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrirel.guessthemovie.multiplayergame.network.utility.Utils;

/**
 * Screen on and off: the background music stops with the screen and resumes with it.
 */
public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			Utils.stopBackgroundMusic();
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			Utils.startBackGroundMusic(context);
		}
	}
}
