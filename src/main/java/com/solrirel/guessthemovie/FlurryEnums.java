/*
 * Maps each analytics event constant to the event-name string that getValue returns, so callers
 * use a constant instead of a literal. The private constructor fixes each string, and nothing
 * changes it afterwards. Three values carry a %s placeholder that the caller must fill, and three
 * constants share one string.
 */
package com.solrirel.guessthemovie;

public enum FlurryEnums {
	
	/**
	 * Values follow no single style: some are camel case, some are upper case with hyphens, and a
	 * few contain spaces. The exact string, not the constant name, is what getValue returns, so
	 * renaming a constant leaves its value unchanged.
	 */
	LOGO_RIGHT("QuestionCorrect"),
	LOGO_SELECTED("LOGO-SELECTED"),
	LOGO_WRONG("QuestionFailure"),
	GIFT_CLAIMED("GIFT-CLAIMED"),
	STORE_SHOWN("STORE-SHOWN"),
	STORE_CLOSE_TAPPED("StoreCloseTap"),
	STORE_PACKAGE_1_TAPPED("Store25HintsTap"),
	STORE_PREMIUM_TAPPED("StorePremiumTap"),
	INAPP_PACKAGE_1_CANCELLED("Store25HintsCancel"),
	INAPP_PACKAGE_1_PURCHASED("Store25HintsSuccess"),
	INAPP_PACKAGE_1_FAILED("Store25HintsFail"),
	INAPP_PREMIUM_CANCELLED("StorePremiumCancel"),
	INAPP_PREMIUM_PURCHASED("StorePremiumSuccess"),
	INAPP_PREMIUM_FAILED("StorePremiumFail"),
	INAPP_PREMIUM_DISCOUNT_ADS_SHOWN("InAppPremiumDiscountAdsShown"),
	INAPP_PREMIUM_DISCOUNT_ADS_CLOSED("InAppPremiumDiscountAdsClosed"),
	INAPP_PREMIUM_DISCOUNT_ADS_PURCHASE("InAppPremiumDiscountAdsPurchased"),
	INAPP_PREMIUM_ADS_SHOWN("InAppPremiumAdsShown"),
	INAPP_PREMIUM_ADS_CLOSED("InAppPremiumAdsClosed"),
	INAPP_PREMIUM_ADS_PURCHASE("InAppPremiumAdsPurchased"),
	INAPP_HINTS_ADS_SHOWN("InAppHintsAdsShown"),
	INAPP_HINTS_ADS_CLOSED("InAppHintsAdsClosed"),
	INAPP_HINTS_ADS_PURCHASE("InAppHintsAdsPurchased"),
	INAPP_HINTS_DISCOUNT_ADS_SHOWN("InAppHintsDiscountAdsShown"),
	INAPP_HINTS_DISCOUNT_ADS_CLOSED("InAppHintsDiscountAdsClosed"),
	INAPP_HINTS_DISCOUNT_PURCHASE("InAppHintsDiscountAdsPurchased"),
	INAPP_UNLOCKALL_ADS_SHOWN("InAppUnlockAllAdsShown"),
	INAPP_UNLOCKALL_ADS_CLOSED("InAppUnlockAllAdsClosed"),
	INAPP_UNLOCKALL_ADS_PURCHASE("InAppUnlockAllAdsPurchased"),
	INAPP_STORE_PURCHASE_FAILED("InAppStorePurchaesFailed"),
	NATIVE_INTERACTIVE_AD_SHOWN_COUNT("NativeInteractiveAdShownCount"),
	STORE_REMOVEADS_SHOWN("STORE-REMOVEADS-SHOWN"),
	INAPP_REMOVEADS_TAPPED("INAPP-REMOVEADS-TAPPED"),
	INAPP_REMOVEADS_CANCELLED("INAPP-REMOVEADS-CANCELLED"),
	INAPP_REMOVEADS_PURCHASED("INAPP-REMOVEADS-PURCHASED"),
	INAPP_REMOVEADS_FAILED("INAPP-REMOVEADS-FAILED"),
	ARTIST_LINK_TAP("ARTIST-LINK-TAP"),
	INGAME_FREE_HINTS_TAP("InGameFreeHintTap"),
	FREEHINTS_FACEBOOK_CANCELED("FREEHINTS-FACEBOOK-CANCELED"),
	FREEHINTS_FACEBOOK_FAILED("FREEHINTS-FACEBOOK-FAILED"),
	FREEHINTS_FACEBOOK_POST_SENT("InGameFreeHintFbTap"),
	FREEHINTS_FACEBOOK_TAPPED("FREEHINTS-FACEBOOK-TAPPED"),
	FREEHINTS_RATEUS_TAPPED("FREEHINTS-RATEUS-TAPPED"),
	FREEHINTS_TWEET_TAP("InGameFreeHintTweetTap"),
	HOME_CATEGORY_BUTTON_TOUCH("HOME-CATEGORY-BUTTON-TOUCH"),
	HOME_SHARE_BUTTON_TOUCH("HomeShareTap"),
	HOME_STORE_BUTTON_TOUCH("HomeStoreTap"),
	RESOLVE_HINT_CONSUMED("HintResolveUsed"),
	PLOT_HINT_CONSUMED("HintPlotUsed"),
	TEXT_HINT_CONSUMED("HintTextUsed"),
	HINT_USED("HintsUsed"),
	QUIZ_FACEBOOK_TAP("InGameFbTap"),
	QUIZ_FACEBOOK_POST_SENT("InGameFbSuccess"),
	QUIZ_FACEBOOK_CANCELED("InGameFbCancel"),
	QUIZ_FACEBOOK_FAILED("QUIZ-FACEBOOK-FAILED"),
	QUIZ_TWEET_TAP("InGameTwitterTap"),
	SETTINGS_EMAIL_TAP("SettingSupport"),
	SETTINGS_SOUND_OFF("SettingSoundOff"),
	SETTINGS_SOUND_ON("SettingSoundOn"),
	/**
	 * The %s must be filled before use. For example, String.format(LEVEL_X_UNLOCKED.getValue(),
	 * "4") gives "LevelUnlocked-4", while the unformatted value still contains the literal
	 * placeholder.
	 */
	LEVEL_X_UNLOCKED("LevelUnlocked-%s"),
	RESET_PROGRESS("SettingProgress"),
	LEVEL_STARTED("LEVEL-STARTED"),
	LEVEL_PAGE_COMPLETED("LEVEL-PAGE-COMPLETED"),
	/**
	 * This is formatted the same way, so level 2 gives "LevelCompleted-2" and each level gets its
	 * own event name.
	 */
	LEVELX_COMPLETED("LevelCompleted-%s"),
	LEVELX_QUESTION_REMAINING("LevelQuestionRemaining-%s"),
	BUY_FULL_CLICKED("HomeBuyFullTap"),
	HINT_WON("HINT-WON"),
	LOGO_ALMOST_CORRECT("QuestionAlmostCorrect"),
	LEVEL_USED("LEVEL-USED"),
	BUY_FULL_CLICKED_LIST("BUY-FULL-CLICKED-LIST"),
	HOME_PLAY("HomePlayTap"),
	HOME_BACK("HOME-BACK"),
	HOME_THINK_TAP("HomeThinkTap"),
	DAY_NOTIFICATION_CLAIMED("DAY-NOTIFICATION-CLAIMED"),
	DAY_NOTIFICATION_SHOWN("DAY-NOTIFICATION-SHOWN"),
	LOCAL_NOTIFICATION_SYNCHED("LOCAL-NOTIFICATION-SYNCHED"),
	LOCAL_NOTIFICATION_SYNC_FAILED("LOCAL-NOTIFICATION-SYNC-FAILED"),
	LEVEL_THINK_TAP("LevelThinkTap"),
	RATE_US_POPUP_SHOWN("RateUsPopUpShown"),
	RATE_US_POPUP_LATER("RateUsPopUpLater"),
	RATE_US_POPUP_NOW("RateUsPopUpNOW"),
	RATE_US_POPUP_NEVER("RateUsPopUpNever"),
	/**
	 * This constant and the next two return the same string, so their values cannot tell them
	 * apart, and a lookup from string back to constant is ambiguous.
	 */
	FREEHINTS_THINK_TAPPED("InGameFreeHintThinkTap"),
	FREEHINTS_TINY_RUN_TAPPED("InGameFreeHintThinkTap"),
	FREEHINTS_LOGO_NINJA_TAPPED("InGameFreeHintThinkTap"),



	AD_SHOWN("Ads Shown"),
	AD_CLOSED("Ads Closed"),
	AD_CLICKED("Ads Clicked"),

	STORE_UNLOCKALL_TAPPED("Store_UnlockAll_Tapped"),
	
	/**
	 * The lone semicolon ends the constant list. The comma before it is legal, so new constants
	 * can be added above it without editing the line before.
	 */
	;

	/**
	 * private enum member to hold the string value for each name literal
	 */
	private String name = null;
	
	/**
	 * enum constructor so that user can specify string name for each enum
	 * @param nm name to be assigned to respective enum
	 */
	private FlurryEnums(String nm) {
		// Each constant is built once, when the enum class initialises. No listed constant passes
		// null, so getValue never returns null for them.
		name = nm;
	}
	
	/**
	 * getter method to fetch various enum values
	 * @return string value of enum
	 */
	public String getValue() {
		// This differs from the inherited name() and toString(), which return the identifier: for
		// LOGO_RIGHT, name() gives "LOGO_RIGHT" while this gives "QuestionCorrect".
		return name;
	}
}
