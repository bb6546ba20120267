/*
 * Shows rewarded video ads and grants hints when one finishes, through a singleton that rotates
 * over a static list of ad networks. getInstance must run before showInGameIncentiveAd or
 * showInGameInterstitialAd, since both read the static instance. The Fyber completion callback
 * calls adFinishedForReward, which bumps the static adShownCount and adds hints.
 * isDailyRewardAvailable weighs that count against a stored timestamp to limit rewards per period.
 * The Flurry and ad-network callbacks only log, return true or do nothing.
 */
package com.solrirel.guessthemovie.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.solrirel.adnet.AdType;
import com.solrirel.adnet.IAdListener;
import com.solrirel.adnet.universal.JuneAdManager;
import com.solrirel.guessthemovie.R;
import com.solrirel.guessthemovie.Utils;
import com.solrirel.guessthemovie.category.UserDetails;
import com.junesoftware.junefyberlibrary.FyberAdListener;
import com.junesoftware.junefyberlibrary.FyberAdManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

public class IncentivizedVideosManager implements FlurryAdListener,IAdListener{

	public static final int FREE_COINS_REWARDS_FOR_AD = 1;
	public static final int IN_GAME_AD_REWARD = 1;
	private static IncentivizedVideosManager instance = null;
	private String TAG  = getClass().getCanonicalName();
	/**
	 * Counts rewarded ads completed since the last reset. It is static, so it is shared and is
	 * lost when the process ends.
	 */
	private static int adShownCount =  0;
	private Context mContext = null;
	public enum ADTYPE {ADCOLONY,ADNET, FYBER}

	/**
	 * Static and filled by the constructor, which getInstance runs once, so the list holds a
	 * single FYBER entry.
	 */
	private static ArrayList<ADTYPE> adSequence = new ArrayList<IncentivizedVideosManager.ADTYPE>();
	private IncentivizedVideosManager(Activity context)	{
		
		FyberAdManager.Init(context);
		FlurryAds.setAdListener(this);
		adSequence.add(ADTYPE.FYBER);
	}
	
	public static void adColonyConfig(Context context)
	{
		try {
			// Casts the context to Activity, so a non-Activity context throws ClassCastException.
			// The version name comes from the package's own PackageInfo.
			AdColony.configure((Activity) context, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, context.getString(R.string.AdColony_App_Id),context.getString(R.string.AdColony_Zone_id));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
	
	public static IncentivizedVideosManager getInstance(Activity context)
	{

		// Built once from the first Activity. Later calls only point mContext at the caller, so
		// the Fyber setup in the constructor runs a single time.
		if(instance ==null)
		{
			instance = new IncentivizedVideosManager(context);

		}
		instance.mContext = context;
		return instance;
	}
	
	public static boolean isAdForCoinsAvailable(Activity context){
		
		return isIncentivedAdAvailable(context);
	}//isAdForCoinsAvailable
	
	/**
	 * True when the stored free-hint time has passed and fewer than 5 rewarded ads have completed.
	 * At 5 or more, it moves the stored time forward, starts the count again and returns false.
	 */
	public static boolean isDailyRewardAvailable(Context context){
		
		boolean isdailyRewardAvaiable = false;
		
		long nextTime  = UserDetails.getInstance(context).getTimeStampForFreeHints();
		
		Calendar cal = Calendar.getInstance();
		
		long currrentTime = cal.getTimeInMillis();
		
		// Once the stored time has passed, counts 0 to 4 give true. Before the stored time the
		// count is not checked and the result is false.
		if(currrentTime > nextTime)
		{
			 if(adShownCount < 5)
			 {
				 isdailyRewardAvaiable = true;	 
			 }
			 else
			 {
				 UserDetails.getInstance(context).setNextTimeToFreeHints();
				 adShownCount = 0;
			 }
			 
		}
		
		return isdailyRewardAvaiable;
		
	}
	
	
	public static boolean isIncentivedAdAvailable(Activity context){
		
		return FyberAdManager.isAdAvailable();
		
	}//isIncentivedAdAvailable
	
	
	public static boolean isAdColonyIncentivizedAdAvailable(Context context){
		
		// Builds a new ad object for the configured zone on every call and returns its readiness.
		AdColonyV4VCAd ad = new AdColonyV4VCAd(context.getString(R.string.AdColony_Zone_id));
		
		return ad.isReady();
		
	}//isAdColonyIncentivizedAdAvailable
	
	
	public static void showInGameIncentiveAd(final Context context, final int coinReward)
	{
		instance.mContext = context;
		
		// With the single FYBER entry, one ad is requested per call. Removing it and re-adding it
		// at the end keeps the size at 1, so the loop then ends.
		for(int i =0 ;i <adSequence.size();i++)
		{
			
		
		switch (adSequence.get(i))
		{
		case FYBER :

			// The listener captures context and coinReward, so the reward is granted when Fyber
			// reports completion, not when showAd returns.
			FyberAdManager.showAd((Activity) context, new FyberAdListener() {
				@Override
				public void adShown() {

				}
				@Override
				public void adFinishedForReward() {
					IncentivizedVideosManager.adFinishedForReward(context, coinReward);

				}
				@Override
				public void adClosed() {
					IncentivizedVideosManager.adClosed(context);
				}
			});


			adShown(context);	
			// Move the shown network to the end of the rotation
			adSequence.remove(i);
			adSequence.add(adSequence.size() , ADTYPE.FYBER);

			break;

		

		default:
			break;
		}
		}

	}

	private void showAdCompleteAlertDialog(Context context,String messge)
	{
	}
	
	public static void showInGameInterstitialAd(Context context)
	{
		// Passes the singleton as the IAdListener for this interstitial.
		JuneAdManager.showAd(context, AdType.ANAdNetAdTypeInterstitial,instance);
	}
	
	@Override
	public void onAdClicked(String arg0) {
	
		
	}

	@Override
	public void onAdClosed(String arg0) {
	
		
	}

	@Override
	public void onAdOpened(String arg0) {
	
		
	}

	@Override
	public void onApplicationExit(String arg0) {
	
		
	}

	@Override
	public void onRenderFailed(String arg0) {
	
		
	}

	@Override
	public void onRendered(String arg0) {
	
		
	}

	@Override
	public void onVideoCompleted(String arg0) {
		Utils.log("Flurry onVideoCompleted", "onVideoCompleted" + arg0);
		
	}

	@Override
	public boolean shouldDisplayAd(String arg0, FlurryAdType arg1) {
		Utils.log("Flurry shouldDisplayAd", "shouldDisplayAd" + arg0);
		return true;
	}

	@Override
	public void spaceDidFailToReceiveAd(String arg0) {
		Utils.log("Flurry spaceDidFailToReceiveAd", "spaceDidFailToReceiveAd" + arg0);
		
	}

	@Override
	public void spaceDidReceiveAd(String arg0) {
		Utils.log("Flurry spaceDidReceiveAd", "spaceDidReceiveAd" + arg0);

	}

	private static void adFinishedForReward(final Context context, final int coinReward){


		// Increments before granting, so every finished ad counts toward the limit of 5 checked in
		// isDailyRewardAvailable.
		adShownCount++;

		UserDetails.getInstance(context).incrementHint(coinReward);

		((Activity) context).runOnUiThread (new Runnable() {

			@Override
			public void run() {
				// Runs through runOnUiThread because dialogs must be created on the UI thread, and
				// context must be an Activity for that cast. With coinReward 1 the message reads
				// You've received 1 hint.
				Utils.getAlertBuilder(context, String.format("You've received %d hint.",coinReward), null, null, "Ok", null).show();

			}
		});
	}

	private static void adShown(Context context){
	}

	private static void adClosed(Context context){
	}
	@Override
	public void adShown() {
	}
	
	@Override
	public void adClicked() {
	}

	@Override
	public void adCancelled() {
		
	}

	/**
	 * Holds the manager through a weak reference so a queued message does not keep it alive.
	 * handleMessage expects the dialog text in msg.obj as a String.
	 */
	static class AlertDialogHandler extends Handler
	{

		private WeakReference<IncentivizedVideosManager> ref = null;
		private Context contxt = null;
		public AlertDialogHandler(Context context,IncentivizedVideosManager obj) {
			ref = new WeakReference<IncentivizedVideosManager>(obj);
			contxt = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ref.get().showAdCompleteAlertDialog(contxt,(String)msg.obj);
		}

	}

	/**
	 * Logs readiness and the ad space id, turns test ads off, then shows the Flurry ad in a new
	 * FrameLayout only if one is ready for that space.
	 */
	public static void showFlurryAd(final Context context) {

		Utils.log("INCENTIVE VIDEO MANGAER", "is flurry ad ready:--------" + FlurryAds.isAdReady(context.getString(R.string.FLURRY_AD_SPACE)));
		Utils.log("INCENTIVE VIDEO MANGAER", "ad space id:--------" + context.getString(R.string.FLURRY_AD_SPACE));
		FrameLayout frame = new FrameLayout(context);
		FlurryAds.enableTestAds(false);
		if(FlurryAds.isAdReady(context.getString(R.string.FLURRY_AD_SPACE)))
		{
			FlurryAds.displayAd(context, context.getString(R.string.FLURRY_AD_SPACE), frame);

			new FlurryAdListener() {
				@Override
				public void spaceDidReceiveAd(String adSpace) {

				}

				@Override
				public void spaceDidFailToReceiveAd(String adSpace) {

				}

				@Override
				public boolean shouldDisplayAd(String adSpace, FlurryAdType type) {

					return true;
				}

				@Override
				public void onRendered(String adSpace) {

				}

				@Override
				public void onRenderFailed(String adSpace) {

				}

				@Override
				public void onApplicationExit(String adSpace) {

				}

				@Override
				public void onAdOpened(String adSpace) {

				}

				@Override
				public void onAdClosed(String adSpace) {

					adClosed(context);
				}

				@Override
				public void onAdClicked(String adSpace) {

					adClosed(context);
				}

				@Override
				public void onVideoCompleted(String adSpace) {

				}

			};
		}
}
}
