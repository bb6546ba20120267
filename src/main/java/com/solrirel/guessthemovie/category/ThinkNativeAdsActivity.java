/*
 * Handles the callbacks of an interactive native ad screen. Each ad event is logged to Flurry, and
 * the player's hint and ad-interaction records in the UserDetails singleton are updated. A correct
 * tap awards one hint and marks the ad question answered, while a wrong tap records the wrong
 * answer; both count as an interaction. Closing the ad counts a no-interaction only when the ad
 * question was not answered. Reward pop-up flags are static fields on other activities, so this
 * screen shares that state with them, and a Flurry session spans onStart to onStop.
 */
package com.solrirel.guessthemovie.category;

import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.solrirel.guessthemovie.Constants;
import com.solrirel.guessthemovie.JuneFlurryHandler;
import com.solrirel.guessthemovie.Utils;
import com.junesoftware.navtiveinteractiveads.InteractiveAdShowActivity;

public class ThinkNativeAdsActivity extends InteractiveAdShowActivity{


	private static final String TAG = "ThinkNativeAdsActivity";
	/**
	 * Read from the launching intent's FROM_ACTIVITY extra in onCreate; stays null when the extra
	 * is absent.
	 */
	private String fromActivity = null;
	/**
	 * Fetched in onCreate, so every ad callback below relies on onCreate having run first.
	 */
	private UserDetails userDetails = null;
	/**
	 * Set once onStart opens a Flurry session and never cleared, so onStop ends a session only
	 * after at least one start.
	 */
	private boolean isFlurryInitialised=false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	    {
	       super.onCreate(savedInstanceState); 
	       	 	
	      userDetails = UserDetails.getInstance(ThinkNativeAdsActivity.this);
	      fromActivity = (String) this.getIntent().getSerializableExtra("FROM_ACTIVITY");
	    }
	
	
	@Override
	public void nativeAdClosed() {
		Utils.log(TAG, "NATIVE AD CANCELLED ");
		JuneFlurryHandler.logEvent(
				"THINK_NATIVE_INTERACTIVE_AD_CANCELLED_COUNT");
		/**
		 * Keep the reward pop-up flags set for the next check
		 */
		if(CategoryQuestionActivity.showRewardPopUp)
			CategoryQuestionActivity.showRewardPopUp = true;
		else
			if(CategoryTilesQuestionActivity.showRewardPopUp)
				CategoryTilesQuestionActivity.showRewardPopUp = true;
		
		// This flag is raised by nativeAdtappedCorrect, so a close after a correct tap leaves the
		// free-hints reward pop-up pending.
		if(GetFreeHintsActivity.showRewardPopUp)
			GetFreeHintsActivity.showRewardPopUp = true;
		
		/**
		 * Increment Interactive/Free Hint ad add  NO INTERACTION COUNT when user has not interacted with ad
		 */
		if(!userDetails.isAdQuestionAnswered(ThinkNativeAdsActivity.this))
			userDetails.incrementIncentiveNativeAdNoIntractionCount(ThinkNativeAdsActivity.this);
		
	}

	@Override
	public void nativeAdShown() {
		
		Utils.log(TAG,"NATIVE AD SHOWN ");
		JuneFlurryHandler.logEvent(
				"THINK_NATIVE_INTERACTIVE_AD_SHOWN_COUNT");
		
	}

	/**
	 * Each call adds one hint, raises the hints reward flag and records the answer, which makes a
	 * later nativeAdClosed skip the no-interaction count.
	 */
	@Override
	public void nativeAdtappedCorrect() {
		
		Utils.log(TAG,"NATIVE AD TAPPED CORRECT ");
		JuneFlurryHandler.logEvent(
				"THINK_NATIVE_INTERACTIVE_AD_TAPPED_CORRECT");
		userDetails.incrementHint(1);
		GetFreeHintsActivity.showRewardPopUp = true;
		userDetails.setAdQuestionAnswered(ThinkNativeAdsActivity.this);
		
		/**
		 * Increment the Interactive/Free Hint ad interaction count when user has  interacted with ad
		 */
		userDetails.incrementIncentiveNativeAdIntractionCount(ThinkNativeAdsActivity.this);
		
	}

	/**
	 * Records the wrong answer but awards no hint and raises no reward flag, though it still
	 * counts as an interaction.
	 */
	@Override
	public void nativeAdTappedWrong() {
		
		Utils.log(TAG,"NATIVE AD TAPPED WRONG ");
		JuneFlurryHandler.logEvent(
				"THINK_NATIVE_INTERACTIVE_AD_TAPPED_WRONG");
		userDetails.setAnsweredWrong(ThinkNativeAdsActivity.this);
		/**
		 * Increment the Interactive/Free Hint ad interaction count when user has  interacted with ad
		 */
		userDetails.incrementIncentiveNativeAdIntractionCount(ThinkNativeAdsActivity.this);		
	}

	@Override
	public void nativeAdTappedInstall() {
		
		Utils.log(TAG,"NATIVE AD INSTALL BTN CLICKED ");
		JuneFlurryHandler.logEvent(
				"THINK_NATIVE_INTERACTIVE_AD_INSTALL_BTNCLICKED_COUNT");	
	}

	@Override
	public void nativeAdInstallScreenAppear() {
		Utils.log(TAG,"NATIVE AD INSTALL SCREEN APPEAR ");
		JuneFlurryHandler.logEvent(
				"THINK_INSTALL_SCREEN_APPEAR");
		
	}
	

	  

	@Override
	protected void onResume() {
		super.onResume();

		com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog(TAG, "On resume");
		
	}


	@Override
	protected void onPause() {
		super.onPause();
		
	}


	@Override
	protected void onStop() {
		super.onStop();
		
		if(isFlurryInitialised)
			FlurryAgent.onEndSession(this);
		com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog(TAG, "on stop");
	}


	@Override
	protected void onStart() {
		super.onStart();
		com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog(TAG, "ONSTART");
		
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
		isFlurryInitialised=true;
	
		
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	
	}


	
}
