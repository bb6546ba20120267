/*
 * Turns game events into Flurry analytics calls, each made of an event name and, for most events,
 * a map of player statistics with string keys and values. For each event, the context-taking
 * logEvent picks which keys to send. Most cases start from the map UserDetails gives for the
 * current movie, have getMissingFlurryParams write current counters for a fixed key list, and some
 * then add values from the FlurryStats argument. Every path ends in one of the two small logEvent
 * overloads, which echo the event through Utils.log and then hand it to FlurryAgent. No state is
 * kept between calls, and each call reads the UserDetails singleton again.
 */
package com.solrirel.guessthemovie;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.solrirel.guessthemovie.category.UserDetails;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JuneFlurryHandler {

	/**
	 * Log tag for the echo lines in this class. The two store cases that print the FlurryStats
	 * argument use their own tag.
	 */
	private static final String TAG = "JuneFlurryHandler";

	/**
	 * Logs the given event in flurry together with the parameters that the
	 * event needs. Events without a dedicated case are logged without
	 * parameters.
	 */
	public static void logEvent(Context context, FlurryEnums eventCode, FlurryStats params) {
		// Stays null in the cases that log a bare event name. The check after the switch depends
		// on that null to skip its echo.
		HashMap<String, String> paramMap = null;

		// Each case builds its own map and then calls one of the two logging overloads. Any
		// FlurryEnums constant not listed here reaches default and is logged by name only.
		switch (eventCode) {
		// The three ad events share one map: the movie parameters plus refreshed hint, purchase
		// and ad-shown counters. The helper has no branch for "AdClk", "AdClo" or "AT", so those
		// keys carry only what the movie map already holds.
		case AD_CLICKED:
		case AD_CLOSED:
		case AD_SHOWN:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] keys = new String[] { "HU", "HR", "PC", "AdClk", "AdClo",
					"Ads", "AT" };
			paramMap = getMissingFlurryParams(context, keys, paramMap);
			logEvent(eventCode.getValue(), paramMap);
			break;
		case DAY_NOTIFICATION_SHOWN:
		case DAY_NOTIFICATION_CLAIMED:
			// The FlurryStats argument is dereferenced here, so it must be non-null for the two
			// notification events.
			float days = params.getDuration();
			// String.valueOf on a float always prints a fraction, so a duration of 3 gives an
			// event name starting with "3.0" followed by the enum value. Each distinct duration
			// becomes its own Flurry event.
			logEvent(String.valueOf(days)+eventCode.getValue());
			break;

		// The three free-hint taps send the movie map plus hint, purchase, days and per-type hint
		// counters.
		case FREEHINTS_THINK_TAPPED:
		case FREEHINTS_TINY_RUN_TAPPED:
		case FREEHINTS_LOGO_NINJA_TAPPED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] freeHintsParams = new String[] { "HU", "HR", "PC", "DS",
					"Res", "Txt", "Plt", "AT" };
			paramMap = getMissingFlurryParams(context, freeHintsParams,
					paramMap);
			logEvent(eventCode.getValue(), paramMap);
			break;
		// Logged by name only. paramMap stays null, so the echo after the switch is skipped.
		case FREEHINTS_RATEUS_TAPPED:
			logEvent(eventCode.getValue());
			break;
		// The rate-us popup events include "POP", which the helper fills with the store-shown
		// count from UserDetails.
		case RATE_US_POPUP_SHOWN:
		case RATE_US_POPUP_NOW:
		case RATE_US_POPUP_LATER:
		case RATE_US_POPUP_NEVER:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] rateUsParams = new String[] { "HU", "HR", "DS", "POP","AT" };
			paramMap = getMissingFlurryParams(context, rateUsParams, paramMap);
			logEvent(eventCode.getValue(), paramMap);
			break;
		// Uses the same key list as the free-hint taps, on top of the movie map.
		case LEVEL_THINK_TAP:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] thinkLevelParams = new String[] { "HU", "HR", "PC", "DS",
					"Res", "Txt", "Plt", "AT" };
			paramMap = getMissingFlurryParams(context, thinkLevelParams,
					paramMap);
			logEvent(eventCode.getValue(), paramMap);
			break;

		case HOME_THINK_TAP:
			paramMap = new HashMap<String, String>();
			// Passing null makes the helper create a new map, so this event carries only the four
			// listed counters and none of the movie parameters.
			paramMap = getMissingFlurryParams(context, new String[] { "HU",
					"HR", "DS", "AT" }, null);
			logEvent(eventCode.getValue(), paramMap);
			break;
		case BUY_FULL_CLICKED:
		case BUY_FULL_CLICKED_LIST:
			paramMap = new HashMap<String, String>();
			// Built from null like HOME_THINK_TAP, but with the purchase count added.
			paramMap = getMissingFlurryParams(context, new String[] { "HU",
					"HR", "DS", "AT", "PC" }, null);
			logEvent(eventCode.getValue(), paramMap);
			break;

		case HOME_PLAY:
			paramMap = new HashMap<String, String>();
			// Only hints used, hints remaining and "AT". The helper writes nothing for "AT", so in
			// practice two counters are sent.
			paramMap = getMissingFlurryParams(context, new String[] { "HU",
			"HR" ,"AT"}, null);
			logEvent(FlurryEnums.HOME_PLAY.getValue(), paramMap);
			break;
		case LEVEL_USED:
			paramMap = new HashMap<String, String>();

			// An explicit check makes a missing level name throw before anything is sent. The
			// exception propagates to the caller, and no event is logged.
			if (params.getLevelName() == null) {
				throw new NullPointerException();
			}

			// The map holds only the level name. No UserDetails counters are added for this event.
			paramMap.put("LV", params.getLevelName());
			logEvent(FlurryEnums.LEVEL_USED.getValue(), paramMap);
			break;
		case LOGO_ALMOST_CORRECT:
			paramMap = new HashMap<String, String>();

			// The attempted logo is checked before any map is built, so a null one sends nothing.
			if (params.getAttemptedLogo() == null) {
				throw new NullPointerException();
			}

			paramMap = UserDetails.getInstance(context).getMovieParametersForFlurry();
			String[] attemptedLogoParams = new String[] { "HU", "HR", "PC", "DS",
					"Res", "Txt", "Plt" ,"AT"};
			paramMap = getMissingFlurryParams(context, attemptedLogoParams,
					paramMap);
			// "UI" is written after the helper runs, so the attempted logo is the last write for
			// that key.
			paramMap.put("UI", params.getAttemptedLogo());
			logEvent(eventCode.getValue(), paramMap);
			break;
		case LEVELX_COMPLETED:
			paramMap = new HashMap<String, String>();

			if (params.getLevelName() == null) {
				throw new NullPointerException();
			}

			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] levelXParams = new String[] { "HU", "HR", "PC", "DS",
					"Res", "Txt", "Plt", "AT"};
			paramMap = getMissingFlurryParams(context, levelXParams, paramMap);

			// The enum value serves as a format pattern, and the level name is its argument. Each
			// level therefore gets its own event name and shares the same counters.
			logEvent(
					String.format(FlurryEnums.LEVELX_COMPLETED.getValue(),
							params.getLevelName()), paramMap);
			break;
		case LEVEL_PAGE_COMPLETED:
			paramMap = new HashMap<String, String>();

			// This event needs the level page value and sends it alone under "LPN".
			if (params.getLevelPageParam() == null) {
				throw new NullPointerException();
			}

			paramMap.put("LPN", params.getLevelPageParam());
			logEvent(FlurryEnums.LEVEL_PAGE_COMPLETED.getValue(), paramMap);
			break;

		case LEVEL_STARTED:
			paramMap = new HashMap<String, String>();

			if (params.getLevelName() == null) {
				throw new NullPointerException();
			}

			// Same shape as LEVEL_USED: only "LV" with the level name.
			paramMap.put("LV", params.getLevelName());
			logEvent(FlurryEnums.LEVEL_STARTED.getValue(), paramMap);
			break;

		case HINT_USED:
			String[] levelPageHintsParam = new String[] { "Res", "Txt", "Plt",
					"HR" };
			// paramMap is still null at this point, so the helper creates a new map. HINT_USED
			// sends only these four counters and no movie parameters.
			paramMap = getMissingFlurryParams(context, levelPageHintsParam,
					paramMap);
			logEvent(FlurryEnums.HINT_USED.getValue(), paramMap);
			break;

		case LEVEL_X_UNLOCKED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			// Same counters as LEVEL_THINK_TAP. The event name is built from the level name just
			// as in LEVELX_COMPLETED.
			String[] levelXunlockedParams = new String[] { "HU", "HR", "PC",
					"DS", "Res", "Txt", "Plt", "AT" };
			paramMap = getMissingFlurryParams(context, levelXunlockedParams,
					paramMap);

			logEvent(String.format(FlurryEnums.LEVEL_X_UNLOCKED.getValue(),
					params.getLevelName()), paramMap);
			break;

		case TEXT_HINT_CONSUMED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			// The three hint-consumed events send the movie map with only hints used and hints
			// remaining refreshed; the helper has no branch for "AT".
			String[] textHintParam = new String[] { "AT", "HU", "HR" };
			paramMap = getMissingFlurryParams(context, textHintParam, paramMap);
			logEvent(FlurryEnums.TEXT_HINT_CONSUMED.getValue(), paramMap);

			break;
		case PLOT_HINT_CONSUMED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] plotHintParam = new String[] { "AT", "HU", "HR" };
			paramMap = getMissingFlurryParams(context, plotHintParam, paramMap);
			logEvent(FlurryEnums.PLOT_HINT_CONSUMED.getValue(), paramMap);

			break;
		case RESOLVE_HINT_CONSUMED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] resolveHintParam = new String[] { "AT", "HU", "HR" };
			paramMap = getMissingFlurryParams(context, resolveHintParam,
					paramMap);
			logEvent(FlurryEnums.RESOLVE_HINT_CONSUMED.getValue(), paramMap);

			break;
		case HOME_SHARE_BUTTON_TOUCH:
			paramMap = new HashMap<String, String>();
			// Built from null, so the share and store touches carry only the listed counters and
			// no movie parameters.
			paramMap = getMissingFlurryParams(context, new String[] { "HU",
					"HR", "PC", "DS", "Res", "Txt", "Plt" ,"AT"}, null);
			logEvent(FlurryEnums.HOME_SHARE_BUTTON_TOUCH.getValue(), paramMap);
			break;
		case HOME_STORE_BUTTON_TOUCH:
			paramMap = new HashMap<String, String>();
			paramMap = getMissingFlurryParams(context, new String[] { "HU",
					"HR", "PC", "DS", "Res", "Txt", "Plt" ,"AT"}, null);
			logEvent(FlurryEnums.HOME_STORE_BUTTON_TOUCH.getValue(), paramMap);
			break;
		case RESET_PROGRESS:
			paramMap = new HashMap<String, String>();

			// The total answered logos must be present. It is the only value sent, under "MC".
			if (params.getTotalAnsweredLogos() == null) {
				throw new NullPointerException();
			}

			paramMap.put("MC", params.getTotalAnsweredLogos());
			logEvent(FlurryEnums.RESET_PROGRESS.getValue(), paramMap);
			break;

		// The sound toggles carry no parameters and are logged by name only.
		case SETTINGS_SOUND_ON:
			logEvent(FlurryEnums.SETTINGS_SOUND_ON.getValue());
			break;
		case SETTINGS_SOUND_OFF:
			logEvent(FlurryEnums.SETTINGS_SOUND_OFF.getValue());
			break;
		case SETTINGS_EMAIL_TAP:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			// Email, tweet and the quiz Facebook events use the longest list, which adds the
			// ad-shown counter to the hint, purchase and days counters.
			String[] emailParams = new String[] {"HU", "HR", "PC", "DS",
					"Res", "Txt", "Plt", "AT", "Ads", "AdClo","AdClk"};
			paramMap = getMissingFlurryParams(context, emailParams, paramMap);
			logEvent(FlurryEnums.SETTINGS_EMAIL_TAP.getValue(), paramMap);
			break;

		case QUIZ_TWEET_TAP:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] tweetParams = new String[] { "HU", "HR", "PC", "DS",
					"Res", "Txt", "Plt", "AT", "Ads", "AdClo","AdClk" };
			paramMap = getMissingFlurryParams(context, tweetParams, paramMap);
			logEvent(FlurryEnums.QUIZ_TWEET_TAP.getValue(), paramMap);
			break;
		// Unlike FREEHINTS_FACEBOOK_FAILED, the quiz variant is logged by name only.
		case QUIZ_FACEBOOK_FAILED:
			logEvent(FlurryEnums.QUIZ_FACEBOOK_FAILED.getValue());
			break;
		case QUIZ_FACEBOOK_CANCELED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] facebookCancelParams = new String[] { "HU", "HR", "PC",
					"DS", "Res", "Txt", "Plt", "AT", "Ads", "AdClo","AdClk"};
			paramMap = getMissingFlurryParams(context, facebookCancelParams,
					paramMap);
			logEvent(FlurryEnums.QUIZ_FACEBOOK_CANCELED.getValue(), paramMap);
			break;
		case QUIZ_FACEBOOK_POST_SENT:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] facebookPostSendParams = new String[] { "HU", "HR", "PC",
					"DS", "Res", "Txt", "Plt", "AT", "Ads", "AdClo","AdClk"};
			paramMap = getMissingFlurryParams(context, facebookPostSendParams,
					paramMap);
			logEvent(FlurryEnums.QUIZ_FACEBOOK_POST_SENT.getValue(), paramMap);
			break;
		case QUIZ_FACEBOOK_TAP:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] facebookTapParams = new String[] { "HU", "HR", "PC", "DS",
					"Res", "Txt", "Plt", "AT", "Ads", "AdClo","AdClk"};
			paramMap = getMissingFlurryParams(context, facebookTapParams,
					paramMap);
			logEvent(FlurryEnums.QUIZ_FACEBOOK_TAP.getValue(), paramMap);
			break;

		// STORE_CLOSE_TAPPED and STORE_SHOWN send the eight-key set without ad counters.
		// Unlock-all, premium and package taps use the eleven-key set.
		case STORE_CLOSE_TAPPED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] storeCloseTappedParams = new String[] { "HU", "HR", "PC",
					"DS", "Res", "Txt", "Plt", "AT"};
			paramMap = getMissingFlurryParams(context, storeCloseTappedParams,
					paramMap);
			logEvent(FlurryEnums.STORE_CLOSE_TAPPED.getValue(), paramMap);
			break;
			
		case STORE_UNLOCKALL_TAPPED:
			paramMap = UserDetails.getInstance(context)
			.getMovieParametersForFlurry();
			String[] storeUnlockAllTappedParams = new String[] { "HU", "HR", "PC",
					"DS", "Res", "Txt", "Plt", "AT", "Ads", "AdClo","AdClk"};
			paramMap = getMissingFlurryParams(context, storeUnlockAllTappedParams,
			paramMap);
			// Calls toString on the FlurryStats argument, so params must be non-null for this case
			// and the premium case below.
			Utils.log("JuneFlurryHandlerPARAMS", params.toString());
			logEvent(FlurryEnums.STORE_UNLOCKALL_TAPPED.getValue(), paramMap);
			break;

		case STORE_PREMIUM_TAPPED:
			paramMap = UserDetails.getInstance(context)
			.getMovieParametersForFlurry();
			String[] storepremiumTappedParams = new String[] { "HU", "HR", "PC",
					"DS", "Res", "Txt", "Plt", "AT", "Ads", "AdClo","AdClk"};
			paramMap = getMissingFlurryParams(context, storepremiumTappedParams,
			paramMap);
			Utils.log("JuneFlurryHandlerPARAMS", params.toString());
			logEvent(FlurryEnums.STORE_PREMIUM_TAPPED.getValue(), paramMap);
			break;
		case STORE_PACKAGE_1_TAPPED:
			paramMap = UserDetails.getInstance(context)
			.getMovieParametersForFlurry();
			String[] storePackage1TappedParams = new String[] { "HU", "HR", "PC",
					"DS", "Res", "Txt", "Plt", "AT","Ads", "AdClo","AdClk"};
			paramMap = getMissingFlurryParams(context, storePackage1TappedParams,
			paramMap);
			logEvent(FlurryEnums.STORE_PACKAGE_1_TAPPED.getValue(), paramMap);
			break;
		case STORE_SHOWN:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] storeShownParam = new String[] { "HU", "HR", "PC", "DS",
					"Res", "Txt", "Plt", "AT" };
			paramMap = getMissingFlurryParams(context, storeShownParam,
					paramMap);
			logEvent(FlurryEnums.STORE_SHOWN.getValue(), paramMap);

			break;
		case LOGO_WRONG:
			paramMap = new HashMap<String, String>();

			// The same rule as LOGO_ALMOST_CORRECT: a null attempted logo throws before any map is
			// built, and "UI" is written last.
			if (params.getAttemptedLogo() == null) {
				throw new NullPointerException();
			}

			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] anwSelectedParams = new String[] { "HU", "HR", "PC","DS",
					"Res", "Txt", "Plt" ,"AT"};
			paramMap = getMissingFlurryParams(context, anwSelectedParams,
					paramMap);

			paramMap.put("UI", params.getAttemptedLogo());
			logEvent(eventCode.getValue(), paramMap);
			break;

		// Right and selected answers share the standard map and add no "UI" entry.
		case LOGO_RIGHT:
		case LOGO_SELECTED:

			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] selectedParams = new String[] { "HU", "HR", "PC", "DS",
					"Res", "Txt", "Plt" ,"AT"};
			paramMap = getMissingFlurryParams(context, selectedParams, paramMap);

			logEvent(eventCode.getValue(),
					paramMap);
			break;

		case GIFT_CLAIMED:
			paramMap = new HashMap<String, String>();

			// Both counts are required. If either is null, the call throws and nothing is logged.
			if (params.getNewHintsCount() == null
					|| params.getOldHintsCount() == null) {
				throw new NullPointerException();
			}

			// Only the new and old hint counts are sent, under "NHC" and "OHC".
			paramMap.put("NHC", params.getNewHintsCount());
			paramMap.put("OHC", params.getOldHintsCount());

			logEvent(FlurryEnums.GIFT_CLAIMED.getValue(), paramMap);
			break;

		case LEVELX_QUESTION_REMAINING:
			paramMap = new HashMap<String, String>();
			// The remaining-questions value comes from UserDetails for the given level name. The
			// event name is formatted with the same name, as in LEVELX_COMPLETED.
			paramMap.put("UQ", UserDetails.getInstance(context)
					.getQuestionsRemaining(params.getLevelName()));
			logEvent(
					String.format(FlurryEnums.LEVELX_QUESTION_REMAINING
							.getValue(), params.getLevelName()), paramMap);
			break;

		case ARTIST_LINK_TAP:
			paramMap = new HashMap<String, String>();

			// Only the logo name is sent, under "LN". A null name throws.
			if (params.getLogoName() == null) {
				throw new NullPointerException();
			}

			paramMap.put("LN", params.getLogoName());
			logEvent(FlurryEnums.ARTIST_LINK_TAP.getValue(), paramMap);
			break;

		case INAPP_REMOVEADS_CANCELLED:
			paramMap = new HashMap<String, String>();

			// The four remove-ads events share the same four null checks and the same map, all of
			// it read from FlurryStats. Here "HR" is the FlurryStats hint value, not the
			// UserDetails count the helper would write.
			if (params.getHintRemaining() == null
					|| params.getPurchaseCancelledCount() == null
					|| params.getTotalAnsweredLogos() == null
					|| params.getLevelsCompletedCount() == null) {
				throw new NullPointerException();
			}

			paramMap.put("HR", params.getHintRemaining());
			paramMap.put("PCC", params.getPurchaseCancelledCount());
			paramMap.put("MC", params.getTotalAnsweredLogos());
			paramMap.put("VC", params.getLevelsCompletedCount());
			logEvent(FlurryEnums.INAPP_REMOVEADS_CANCELLED.getValue(), paramMap);
			break;
		case INAPP_REMOVEADS_FAILED:
			paramMap = new HashMap<String, String>();

			if (params.getHintRemaining() == null
					|| params.getPurchaseCancelledCount() == null
					|| params.getTotalAnsweredLogos() == null
					|| params.getLevelsCompletedCount() == null) {
				throw new NullPointerException();
			}

			paramMap.put("HR", params.getHintRemaining());
			paramMap.put("PCC", params.getPurchaseCancelledCount());
			paramMap.put("MC", params.getTotalAnsweredLogos());
			paramMap.put("VC", params.getLevelsCompletedCount());
			logEvent(FlurryEnums.INAPP_REMOVEADS_FAILED.getValue(), paramMap);
			break;
		case INAPP_REMOVEADS_PURCHASED:
			paramMap = new HashMap<String, String>();

			if (params.getHintRemaining() == null
					|| params.getPurchaseCancelledCount() == null
					|| params.getTotalAnsweredLogos() == null
					|| params.getLevelsCompletedCount() == null) {
				throw new NullPointerException();
			}

			paramMap.put("HR", params.getHintRemaining());
			paramMap.put("PCC", params.getPurchaseCancelledCount());
			paramMap.put("MC", params.getTotalAnsweredLogos());
			paramMap.put("VC", params.getLevelsCompletedCount());
			logEvent(FlurryEnums.INAPP_REMOVEADS_PURCHASED.getValue(), paramMap);
			break;
		case INAPP_REMOVEADS_TAPPED:
			paramMap = new HashMap<String, String>();

			if (params.getHintRemaining() == null
					|| params.getPurchaseCancelledCount() == null
					|| params.getTotalAnsweredLogos() == null
					|| params.getLevelsCompletedCount() == null) {
				throw new NullPointerException();
			}

			paramMap.put("HR", params.getHintRemaining());
			paramMap.put("PCC", params.getPurchaseCancelledCount());
			paramMap.put("MC", params.getTotalAnsweredLogos());
			paramMap.put("VC", params.getLevelsCompletedCount());
			logEvent(FlurryEnums.INAPP_REMOVEADS_TAPPED.getValue(), paramMap);
			break;
		// Logged by name only, with no map.
		case NATIVE_INTERACTIVE_AD_SHOWN_COUNT:

			logEvent(FlurryEnums.NATIVE_INTERACTIVE_AD_SHOWN_COUNT.getValue());
			break;

		case INAPP_STORE_PURCHASE_FAILED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			// "Type" is written over the movie map without calling the helper, so no counters are
			// refreshed for this event.
			paramMap.put("Type", params.getInAppPurchaseFailed());
			logEvent(eventCode.getValue(), paramMap);
			break;

		// The key lists in the in-app ad cases leave out "POP" and "AT". After the helper runs,
		// "POP" is set from the event's own FlurryStats value, so a shown count of 4 is sent as
		// "4" and replaces any "POP" the movie map carried.
		case INAPP_UNLOCKALL_ADS_PURCHASE:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStoreAdsClickedParams = new String[] { "HU", "HR",
					"PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStoreAdsClickedParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppUnlockAllPurchaseSuccess()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		// Same shape as INAPP_UNLOCKALL_ADS_PURCHASE. "POP" holds the unlock-all closed count
		// instead.
		case INAPP_UNLOCKALL_ADS_CLOSED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStoreAdsCloseParams = new String[] { "HU", "HR",
					"PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStoreAdsCloseParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppUnlockAllClosedCount()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		case INAPP_UNLOCKALL_ADS_SHOWN:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStoreAdsShownParams = new String[] { "HU", "HR",
					"PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStoreAdsShownParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppUnlockAllShownCount()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		// The hints-discount, hints, premium and premium-discount ad cases below repeat this
		// pattern. Each differs only in which FlurryStats getter fills "POP".
		case INAPP_HINTS_DISCOUNT_PURCHASE:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStoreHintsDiscountAdsClickedParams = new String[] {
					"HU", "HR", "PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStoreHintsDiscountAdsClickedParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppHintsDiscountPurchaseSuccess()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		case INAPP_HINTS_DISCOUNT_ADS_CLOSED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStoreHintsDiscountAdsCloseParams = new String[] {
					"HU", "HR", "PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStoreHintsDiscountAdsCloseParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppHintsDiscountClosedCount()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		case INAPP_HINTS_DISCOUNT_ADS_SHOWN:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStoreHintsDiscountAdsShownParams = new String[] {
					"HU", "HR", "PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStoreHintsDiscountAdsShownParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppHintsDiscountShownCount()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		case INAPP_HINTS_ADS_PURCHASE:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStoreHintsAdsClickedParams = new String[] { "HU",
					"HR", "PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStoreHintsAdsClickedParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppHintsPurchaseSuccess()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		case INAPP_HINTS_ADS_CLOSED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStoreHintsAdsCloseParams = new String[] { "HU", "HR",
					"PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStoreHintsAdsCloseParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppHintsClosedCount()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		case INAPP_HINTS_ADS_SHOWN:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStoreHintsAdsShownParams = new String[] { "HU", "HR",
					"PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStoreHintsAdsShownParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppHintsShownCount()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		case INAPP_PREMIUM_ADS_PURCHASE:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStorePremiumAdsClickedParams = new String[] { "HU",
					"HR", "PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStorePremiumAdsClickedParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppPremiumPurchaseSuccess()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		case INAPP_PREMIUM_ADS_CLOSED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStorePremiumAdsCloseParams = new String[] { "HU",
					"HR", "PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStorePremiumAdsCloseParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppPremiumClosedCount()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		case INAPP_PREMIUM_ADS_SHOWN:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStorePremiumAdsShownParams = new String[] { "HU",
					"HR", "PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStorePremiumAdsShownParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppPremiumShownCount()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		case INAPP_PREMIUM_DISCOUNT_ADS_PURCHASE:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStorePremiumDiscountAdsClickedParams = new String[] {
					"HU", "HR", "PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStorePremiumDiscountAdsClickedParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppPremiumDiscountPurchaseSuccess()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		case INAPP_PREMIUM_DISCOUNT_ADS_CLOSED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStorePremiumDiscountAdsCloseParams = new String[] {
					"HU", "HR", "PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStorePremiumDiscountAdsCloseParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppPremiumDiscountClosedCount()));
			logEvent(eventCode.getValue(), paramMap);
			break;
		case INAPP_PREMIUM_DISCOUNT_ADS_SHOWN:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStorePremiumDiscountAdsShownParams = new String[] {
					"HU", "HR", "PC", "DS", "Res", "Txt", "Plt" };
			paramMap = getMissingFlurryParams(context,
					inappStorePremiumDiscountAdsShownParams, paramMap);
			paramMap.put("POP",
					String.valueOf(params.getInAppPremiumDiscountShownCount()));
			logEvent(eventCode.getValue(), paramMap);
			break;

		// A package purchase failure sends the eight-key set, with no ad counters and no
		// FlurryStats value.
		case INAPP_PACKAGE_1_FAILED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			paramMap = getMissingFlurryParams(context, new String[] { "HU",
					"HR", "PC", "DS", "Res", "Txt", "Plt" ,"AT"}, paramMap);
			logEvent(FlurryEnums.INAPP_PACKAGE_1_FAILED.getValue(), paramMap);
			break;

		// Premium failures and cancellations add the ad-shown counter. A package cancellation
		// sends the eight-key set.
		case INAPP_PREMIUM_FAILED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStorePremiumFailedParam = new String[] { "HU", "HR",
					"PC", "DS", "Res", "Txt", "Plt" ,"AT", "Ads", "AdClo","AdClk"};
			paramMap = getMissingFlurryParams(context,
					inappStorePremiumFailedParam, paramMap);
			logEvent(FlurryEnums.INAPP_PREMIUM_FAILED.getValue(), paramMap);
			break;

		case INAPP_PREMIUM_CANCELLED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStorePremiumCancelledParam = new String[] { "HU", "HR",
					"PC", "DS", "Res", "Txt", "Plt" ,"AT", "Ads", "AdClo","AdClk"};
			paramMap = getMissingFlurryParams(context,
					inappStorePremiumCancelledParam, paramMap);
			logEvent(FlurryEnums.INAPP_PREMIUM_CANCELLED.getValue(), paramMap);
			break;
		case INAPP_PACKAGE_1_CANCELLED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] inappStoreNoCancelledParam = new String[] { "HU", "HR",
					"PC", "DS", "Res", "Txt", "Plt","AT" };
			paramMap = getMissingFlurryParams(context,
					inappStoreNoCancelledParam, paramMap);
			logEvent(FlurryEnums.INAPP_PACKAGE_1_CANCELLED.getValue(), paramMap);
			break;
		// Both purchase completions share one map that includes the ad-shown counter.
		case INAPP_PREMIUM_PURCHASED:
		case INAPP_PACKAGE_1_PURCHASED:
			paramMap = UserDetails.getInstance(context).getMovieParametersForFlurry();
			paramMap = getMissingFlurryParams(context, new String[] {"HU",
					"HR", "PC", "DS","Res", "Txt", "Plt" ,"AT", "Ads", "AdClo","AdClk"}, paramMap);
			logEvent(eventCode.getValue(), paramMap);

			break;

		// Every free-hint share case below sends the eleven-key set over the movie map.
		case FREEHINTS_TWEET_TAP:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] freehintsTweetTapParams = new String[] { "HU", "HR", "PC",
					"DS", "Res", "Txt", "Plt","AT", "Ads", "AdClo","AdClk" };
			paramMap = getMissingFlurryParams(context, freehintsTweetTapParams,
					paramMap);
			logEvent(FlurryEnums.FREEHINTS_TWEET_TAP.getValue(), paramMap);
			break;
		case FREEHINTS_FACEBOOK_FAILED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] freehintsFacebookFailedParams = new String[] { "HU", "HR",
					"PC", "DS", "Res", "Txt", "Plt","AT", "Ads", "AdClo","AdClk" };
			paramMap = getMissingFlurryParams(context,
					freehintsFacebookFailedParams, paramMap);
			logEvent(FlurryEnums.FREEHINTS_FACEBOOK_FAILED.getValue(), paramMap);
			break;
		case FREEHINTS_FACEBOOK_POST_SENT:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] freehintsFacebookPostParams = new String[] { "HU", "HR",
					"PC", "DS", "Res", "Txt", "Plt","AT", "Ads", "AdClo","AdClk" };
			paramMap = getMissingFlurryParams(context,
					freehintsFacebookPostParams, paramMap);
			logEvent(FlurryEnums.FREEHINTS_FACEBOOK_POST_SENT.getValue(),
					paramMap);
			break;
		case FREEHINTS_FACEBOOK_TAPPED:
			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] freehintsFacebookTappedParams = new String[] { "HU", "HR",
					"PC", "DS", "Res", "Txt", "Plt","AT", "Ads", "AdClo","AdClk" };
			paramMap = getMissingFlurryParams(context,
					freehintsFacebookTappedParams, paramMap);
			logEvent(FlurryEnums.FREEHINTS_FACEBOOK_TAPPED.getValue(), paramMap);
			break;
		case FREEHINTS_FACEBOOK_CANCELED:

			paramMap = UserDetails.getInstance(context)
					.getMovieParametersForFlurry();
			String[] freehintsFacebookCanceledParams = new String[] { "HU",
					"HR", "PC", "DS", "Res", "Txt", "Plt","AT", "Ads", "AdClo","AdClk" };
			paramMap = getMissingFlurryParams(context,
					freehintsFacebookCanceledParams, paramMap);
			logEvent(FlurryEnums.FREEHINTS_FACEBOOK_CANCELED.getValue(),
					paramMap);
			break;

		// Covers any constant without its own case. It sends the enum value as the event name with
		// no parameters.
		default:

			logEvent(eventCode.getValue());
			break;

		}

		// Echoes the final map a second time; the private overload has already logged it once.
		// Bare-name events leave paramMap null and print only their own line.
		if (paramMap != null) // events logged without parameters are not echoed here
			Utils.log(TAG, eventCode + new JSONObject(paramMap).toString());

	}

	/**
	 * Sends an event with parameters. The map is passed to FlurryAgent as it is after the caller's
	 * changes.
	 */
	private static void logEvent(String eventCode,
			Map<String, String> paramsMap) {
		// JSONObject is built only to print the map in readable form. Flurry receives the original
		// map.
		Utils.log(TAG, eventCode + new JSONObject(paramsMap).toString());
		FlurryAgent.logEvent(eventCode, paramsMap);
	}

	/**
	 * Sends a bare event name. It is public, so other classes can log a raw name without a
	 * FlurryEnums constant.
	 */
	public static void logEvent(String eventCode) {
		Utils.log(TAG, eventCode);
		FlurryAgent.logEvent(eventCode);
	}

	/**
	 * Writes a current value into paramMap for each recognised key and returns the map. For a
	 * non-null argument, that is the same map object.
	 */
	private static HashMap<String, String> getMissingFlurryParams(
			Context context, String[] keys, HashMap<String, String> paramMap) {
		// Callers may pass null. A new empty map is then filled, so the result holds only the
		// listed counters.
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}

		// The singleton is looked up once and reused for every key.
		UserDetails userDetails = UserDetails.getInstance(context);
		// Keys are matched ignoring case but stored in the spelling given, so the caller's
		// spelling is what reaches Flurry. Existing entries for recognised keys are replaced. Keys
		// with no branch, such as "AT", "AdClk" and "AdClo", are skipped.
		for (String key : keys) {
			if (key.equalsIgnoreCase("Ads")) {
				paramMap.put(key, String.valueOf(userDetails.getAdShownCount()));
			} else if (key.equalsIgnoreCase("HR")) {
				paramMap.put(key, String.valueOf(userDetails.getHints()));
			} else if (key.equalsIgnoreCase("HU")) {
				// Hints used, the per-type hint counts and the purchase count need a Context. The
				// ad-shown, hints-remaining, store-shown and days values are read without one.
				paramMap.put(key, String.valueOf(userDetails.getHintsUsed(context)));
			} else if (key.equalsIgnoreCase("Plt")) {
				paramMap.put(key,
						String.valueOf(userDetails.getPlotsHintsUsedCount(context)));
			} else if (key.equalsIgnoreCase("Res")) {
				paramMap.put(key,
						String.valueOf(userDetails.getResolveHintsUsedCount(context)));
			} else if (key.equalsIgnoreCase("Txt")) {
				paramMap.put(key, String.valueOf(userDetails.getTextHintsUsedCount(context)));
			} else if (key.equalsIgnoreCase("POP")) {
				// "POP" is the store-shown count. Cases that set "POP" themselves leave it out of
				// their key list.
				paramMap.put(key, String.valueOf(userDetails.getStoreShownCount()));
			} else if (key.equalsIgnoreCase("PC")) {
				paramMap.put(key, String.valueOf(userDetails.getPurchaseCount(context)));
			} else if (key.equalsIgnoreCase("DS")) {
				// "DS" is read from UserDetails' days-for-events value, like every other counter
				// here, and converted with String.valueOf.
				paramMap.put(key, String.valueOf(userDetails.getDaysForEvents()));
			}
		}
		// The returned map is the one passed in, changed in place, or the new one from the null
		// branch.
		return paramMap;
	}
}
