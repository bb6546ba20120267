/*
 * Runs its start-up steps in onCreate, opens the level list and finishes at once, so it never
 * shows a screen of its own.
 */
package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;
import com.solrirel.guessthemovie.Constants;
import com.solrirel.guessthemovie.category.localnotification.LocalNotificationTask;
import com.solrirel.guessthemovie.rewards.IncentivizedVideosManager;

/**
 * The start: install time, the video ads, push registration and reminders, then the level list.
 */
public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserDetails.getInstance(this).setFirstInstallTime();
		IncentivizedVideosManager.getInstance(this);
		// An empty registration id means there is no push registration yet, so registering happens
		// only then.
		if (GCMRegistrar.getRegistrationId(this).length() == 0) {
			GCMRegistrar.register(this, Constants.GCM_SENDERID);
		}
		new LocalNotificationTask(this);
		startActivity(new Intent(this, CategoriesPlayActivity.class));
		// Finishing keeps Back on the level list from returning here.
		finish();
	}
}
