/*
 * Shared static helpers for the app: a connectivity check, debug logging, a screen-size-dependent
 * zone id, a themed dialog factory, a next-free-coins timestamp, and checks that decide whether a
 * rewarded ad can be offered. The ad checks combine per-user counters from UserDetails with ad
 * availability from NativeInteractiveAdHelper and IncentivizedVideosManager. isFreeHintAdAvailable
 * and incentiveAdAvailable both build on isNativeInteractiveAdAvailable, and only the first also
 * writes the shared freeHintAdAvailable flag.
 */
package com.solrirel.guessthemovie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.solrirel.guessthemovie.category.ThinkNativeAdsActivity;
import com.solrirel.guessthemovie.category.UserDetails;
import com.solrirel.guessthemovie.rewards.IncentivizedVideosManager;
import com.junesoftware.navtiveinteractiveads.NativeInteractiveAdHelper;

import java.util.Calendar;

public class Utils {



	/**
	 * Only isFreeHintAdAvailable writes this, and only ever to true, so once an ad was found
	 * available it keeps reporting true on later calls for the rest of the process.
	 */
	public static boolean freeHintAdAvailable = false;



	/**
	 * Returns true when either the wifi or the mobile network info reports connected; any other
	 * network type is not checked and counts as offline.
	 */
	public static boolean checkNetworkStatus(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Devices without a given radio (e.g. wifi-only tablets) return null here
		NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean wifi = wifiInfo != null && wifiInfo.isConnected();
		boolean sim_nw = mobileInfo != null && mobileInfo.isConnected();

		if (wifi || sim_nw) {
			return true;
		} else {
			return false;
		}
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);

	}


	/**
	 * Picks one of two fixed zone id strings depending on whether UserDetails reports a large
	 * screen.
	 */
	public static String getBurstlyZoneId(Context context){
		UserDetails userDetails =UserDetails.getInstance(context);
		if(userDetails.isScreenLarge()){
			return "0853114079139274968";
		}else{
			return "0953114079139274968";
		}
	}

	/**
	 * Title, message and each button are added only when non-null; both buttons share one
	 * listener, which tells them apart by its which argument (BUTTON_POSITIVE or BUTTON_NEGATIVE).
	 * The dialog is created but not shown.
	 */
	public static AlertDialog getAlertBuilder(Context context ,String message, String title,android.content.DialogInterface.OnClickListener onClickListener,String positive,String negative) {
		// Wrapping the context in the light device-default dialog theme styles the dialog
		// independently of the calling activity's theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog));
		if(title!=null)
			builder.setTitle(title);
		if(message!=null)
			builder.setMessage(message);
		if(positive!=null)
			builder.setPositiveButton(positive, onClickListener);
		if(negative!=null)
			builder.setNegativeButton(negative, onClickListener);
		return builder.create();
	}



	/**
	 * Returns the wall-clock time in milliseconds 1680 minutes (28 hours) from now; e.g. called
	 * Monday at 10:00 it yields Tuesday 14:00.
	 */
	public static long getNextFreeCoinsTime(){
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 1680);
		System.out.println("added day"+cal.get(Calendar.DATE) +"ALARM ID");
		System.out.println("day  "+cal.get(Calendar.DATE) + "  hour"+cal.get(Calendar.HOUR_OF_DAY)+ "  MINUTE" +cal.get(Calendar.MINUTE)+ "  month" +cal.get(Calendar.MONTH)+" current milll" +cal.getTimeInMillis() + " system time" +Calendar.getInstance().getTimeInMillis());

		return cal.getTimeInMillis();
	}
	/**
	 * True only when an ad is ready, the user has interacted with it fewer than 2 times and
	 * ignored it fewer than 3 times; e.g. counts 1 and 2 pass, counts 2 and 0 fail.
	 */
	public static boolean isNativeInteractiveAdAvailable(Context context,UserDetails userDetails){

		boolean adValue=false;
		if(NativeInteractiveAdHelper.isInteractiveAdAvailable(context)
				&&userDetails.getIncentiveNativeAdIntractionCount(context)<2&&userDetails.getIncentiveNativeAdNoIntractionCount(context)<3)
			adValue=true;

		return adValue;
	}

	/**
	 * All four branches show the same Think ad and differ only in which counter caps it: when the
	 * ad question was answered or the answer was wrong, the interaction count must be under 2;
	 * when neither holds, the no-interaction count must be under 3. Nothing happens if no ad is
	 * available.
	 */
	public static void showNativeAd(UserDetails userDetails,Context context,String fromActivity) {

		if(userDetails.isAdQuestionAnswered(context)&&userDetails.isAnweredWrong(context)&&userDetails.getIncentiveNativeAdIntractionCount(context)<2
				&&NativeInteractiveAdHelper.isInteractiveAdAvailable(context))
			NativeInteractiveAdHelper.showNativeInteractiveAd(context, NativeInteractiveAdHelper.NativeInteractivAds.Think, ThinkNativeAdsActivity.class);
		else if(userDetails.isAdQuestionAnswered(context)&&!userDetails.isAnweredWrong(context)&&userDetails.getIncentiveNativeAdIntractionCount(context)<2
				&&NativeInteractiveAdHelper.isInteractiveAdAvailable(context))
			NativeInteractiveAdHelper.showNativeInteractiveAd(context, NativeInteractiveAdHelper.NativeInteractivAds.Think, ThinkNativeAdsActivity.class);
		else if(!userDetails.isAdQuestionAnswered(context)&&userDetails.isAnweredWrong(context)&&userDetails.getIncentiveNativeAdIntractionCount(context)<2
				&&NativeInteractiveAdHelper.isInteractiveAdAvailable(context))
			NativeInteractiveAdHelper.showNativeInteractiveAd(context, NativeInteractiveAdHelper.NativeInteractivAds.Think, ThinkNativeAdsActivity.class);
		else if(!userDetails.isAdQuestionAnswered(context)&&!userDetails.isAnweredWrong(context)&&userDetails.getIncentiveNativeAdNoIntractionCount(context)<3
				&&NativeInteractiveAdHelper.isInteractiveAdAvailable(context))
			NativeInteractiveAdHelper.showNativeInteractiveAd(context, NativeInteractiveAdHelper.NativeInteractivAds.Think, ThinkNativeAdsActivity.class);

	}
	/**
	 * Checks the incentivized video first, then the native ad; either one being available sets the
	 * shared flag.
	 */
	public static boolean isFreeHintAdAvailable(Activity context,UserDetails userDetails){

		if(IncentivizedVideosManager.isIncentivedAdAvailable(context))
			freeHintAdAvailable=true;

		if(Utils.isNativeInteractiveAdAvailable(context, userDetails))
			freeHintAdAvailable=true;

		return freeHintAdAvailable;
	}


	/**
	 * Same two checks as isFreeHintAdAvailable but without touching the shared flag, so the result
	 * reflects only current availability; the native check is skipped when a video is ready.
	 */
	public static boolean incentiveAdAvailable(Activity context,UserDetails userDetails){

		if(IncentivizedVideosManager.isIncentivedAdAvailable(context)||Utils.isNativeInteractiveAdAvailable(context, userDetails))
			return true;
		
		return false;
	}


}
