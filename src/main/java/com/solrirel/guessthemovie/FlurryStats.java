/*
 * Holds counters and parameter values for analytics events in one mutable object that callers fill
 * through setters and read through getters. Fifteen int counters in five groups of three (shown,
 * closed, purchase success) start at zero, and the string fields start as null. No method
 * increments a counter, so a caller bumps one by reading it with the getter and writing the sum
 * back with the setter. StatKeys supplies short parameter keys, and toString renders part of the
 * state as text.
 */
package com.solrirel.guessthemovie;

public class FlurryStats {

	/**
	 * Each counter setter stores its argument as given, with no range check. A caller's
	 * getter-plus-one at Integer.MAX_VALUE wraps to Integer.MIN_VALUE, and that value is kept.
	 */
	public int getInAppUnlockAllShownCount() {
		return inAppUnlockAllShownCount;
	}

	public void setInAppUnlockAllShownCount(int inAppUnlockAllShownCount) {
		this.inAppUnlockAllShownCount = inAppUnlockAllShownCount;
	}

	public int getInAppUnlockAllPurchaseSuccess() {
		return inAppUnlockAllPurchaseSuccess;
	}

	public void setInAppUnlockAllPurchaseSuccess(
			int inAppUnlockAllPurchaseSuccess) {
		this.inAppUnlockAllPurchaseSuccess = inAppUnlockAllPurchaseSuccess;
	}

	public int getInAppUnlockAllClosedCount() {
		return inAppUnlockAllClosedCount;
	}

	public void setInAppUnlockAllClosedCount(int inAppUnlockAllClosedCount) {
		this.inAppUnlockAllClosedCount = inAppUnlockAllClosedCount;
	}

	public int getInAppHintsShownCount() {
		return inAppHintsShownCount;
	}

	public void setInAppHintsShownCount(int inAppHintsShownCount) {
		this.inAppHintsShownCount = inAppHintsShownCount;
	}

	public int getInAppHintsClosedCount() {
		return inAppHintsClosedCount;
	}

	public void setInAppHintsClosedCount(int inAppHintsClosedCount) {
		this.inAppHintsClosedCount = inAppHintsClosedCount;
	}

	public int getInAppHintsPurchaseSuccess() {
		return inAppHintsPurchaseSuccess;
	}

	public void setInAppHintsPurchaseSuccess(int inAppHintsPurchaseSuccess) {
		this.inAppHintsPurchaseSuccess = inAppHintsPurchaseSuccess;
	}

	/**
	 * The discount counters are separate fields from the plain hints and premium counters, so
	 * setting one never changes the other.
	 */
	public int getInAppHintsDiscountShownCount() {
		return inAppHintsDiscountShownCount;
	}

	public void setInAppHintsDiscountShownCount(
			int inAppHintsDiscountShownCount) {
		this.inAppHintsDiscountShownCount = inAppHintsDiscountShownCount;
	}

	public int getInAppHintsDiscountClosedCount() {
		return inAppHintsDiscountClosedCount;
	}

	public void setInAppHintsDiscountClosedCount(
			int inAppHintsDiscountClosedCount) {
		this.inAppHintsDiscountClosedCount = inAppHintsDiscountClosedCount;
	}

	public int getInAppHintsDiscountPurchaseSuccess() {
		return inAppHintsDiscountPurchaseSuccess;
	}

	public void setInAppHintsDiscountPurchaseSuccess(
			int inAppHintsDiscountPurchaseSuccess) {
		this.inAppHintsDiscountPurchaseSuccess = inAppHintsDiscountPurchaseSuccess;
	}

	public int getInAppPremiumShownCount() {
		return inAppPremiumShownCount;
	}

	public void setInAppPremiumShownCount(int inAppPremiumShownCount) {
		this.inAppPremiumShownCount = inAppPremiumShownCount;
	}

	public int getInAppPremiumClosedCount() {
		return inAppPremiumClosedCount;
	}

	public void setInAppPremiumClosedCount(int inAppPremiumClosedCount) {
		this.inAppPremiumClosedCount = inAppPremiumClosedCount;
	}

	public int getInAppPremiumPurchaseSuccess() {
		return inAppPremiumPurchaseSuccess;
	}

	public void setInAppPremiumPurchaseSuccess(int inAppPremiumPurchaseSuccess) {
		this.inAppPremiumPurchaseSuccess = inAppPremiumPurchaseSuccess;
	}

	public int getInAppPremiumDiscountShownCount() {
		return inAppPremiumDiscountShownCount;
	}

	public void setInAppPremiumDiscountShownCount(
			int inAppPremiumDiscountShownCount) {
		this.inAppPremiumDiscountShownCount = inAppPremiumDiscountShownCount;
	}

	public int getInAppPremiumDiscountClosedCount() {
		return inAppPremiumDiscountClosedCount;
	}

	public void setInAppPremiumDiscountClosedCount(
			int inAppPremiumDiscountClosedCount) {
		this.inAppPremiumDiscountClosedCount = inAppPremiumDiscountClosedCount;
	}

	public int getInAppPremiumDiscountPurchaseSuccess() {
		return inAppPremiumDiscountPurchaseSuccess;
	}

	public void setInAppPremiumDiscountPurchaseSuccess(
			int inAppPremiumDiscountPurchaseSuccess) {
		this.inAppPremiumDiscountPurchaseSuccess = inAppPremiumDiscountPurchaseSuccess;
	}

	/**
	 * Unlike the string fields below, these counters are ints with a default of 0, so an untouched
	 * counter reads 0 rather than null.
	 */
	private int inAppUnlockAllShownCount;
	private int inAppUnlockAllPurchaseSuccess ;
	private int inAppUnlockAllClosedCount	;

	private int inAppHintsShownCount;
	private int inAppHintsClosedCount;
	private int inAppHintsPurchaseSuccess;

	private int inAppHintsDiscountShownCount;
	private int inAppHintsDiscountClosedCount;
	private int inAppHintsDiscountPurchaseSuccess;

	private int inAppPremiumShownCount;
	private int inAppPremiumClosedCount;
	private int inAppPremiumPurchaseSuccess;

	/**
	 * These three have package access, so any class in this package can read or change them
	 * directly without going through the setters.
	 */
	int inAppPremiumDiscountShownCount;
	int inAppPremiumDiscountClosedCount;
	int inAppPremiumDiscountPurchaseSuccess;


	/**
	 * Interface fields are implicitly public, static and final, so each key is a compile-time
	 * constant reachable as FlurryStats.StatKeys.NAME without an instance, and the written final
	 * adds nothing.
	 */
	public interface StatKeys{
		/**
		 * Every value in this interface is distinct, so a map keyed by them can hold all
		 * parameters at once without one overwriting another.
		 */
		public final String STORE_SHOWN = "SC";
		public final String HINT_REMAINING = "HR";
		public final String OLD_HINT_COUNT = "OHC";
		public final String NEW_HINT_COUNT = "NHC";
		public final String LEVELS_COMPLETED = "VC";
		public final String TOTAL_ATTEMPTS = "AT";
		public final String TEXT_HINTS_USED = "Txt";
		public final String PLOT_HINTS_USED_COUNT = "Plt";
		public final String HINTS_USED = "HU";
		public final String RESOLVE_HINTS_USED = "Res";
		public final String TOTAl_ANSWERED_LOGOS = "MC";
		public final String LOGO_NAME = "LN";
		public final String LEVEL_NAME= "LV";
		public final String LEVEL_PAGE_NUM = "LPN";
		public final String PURCHASED_COUNT = "PC";
		public final String PURCHASED_CANCELED = "PCC";
		public final String LOGO_ATTEMPTED_PARAM = "LG";
		public final String DAYS_SINCE_INSTALL = "DS";
		public final String USER_INPUT = "UI";
		public final String QUESTION_DETAILS = "QD";
		public final String INAPP_PURCHASE_FAILED = "Type";
		public final String POPUP_SHONW_COUNT = "POP";
		public final String AD_SHOWN_COUNT = "Ads";
		public final String AD_CLICKED_COUNT = "AdClk";
		public final String AD_CLOSED_COUNT = "AdClo";
		public final String QUESTION_NAME = "QF";
		public final String QUESTION_ID = "QX";

	}
	
	/**
	 * These parameters are kept as text, so the caller must convert numeric ones such as counts,
	 * as setInAppAdsShownCount does with String.valueOf.
	 */
	private String attemptedLogo;
	private String logoName;
	private String hintRemaining;
	private String oldHintsCount;
	private String newHintsCount;
	private String totalAnsweredLogos;
	private String levelName;
	private String levelPageParam;
	private String storeShownCount;
	private String purchaseCancelledCount;
	private String levelsCompletedCount;
	private String questionId ;
	private String questionName;

	/**
	 * Setting this to null matches the default that every other reference field already has, so it
	 * changes nothing.
	 */
	private String inAppPurchaseFailed = null;
	
	
	public String getInAppPurchaseFailed() {
		return inAppPurchaseFailed;
	}


	public void setInAppPurchaseFailed(String inAppPurchaseFailed) {
		this.inAppPurchaseFailed = inAppPurchaseFailed;
	}

	
	/**
	 * This defaults to 0.0 and appears in toString as 0.0 until it is set.
	 */
	private float duration;


	public String getLogoName() {
		return logoName;
	}

	public void setLogoName(String logoName) {
		this.logoName = logoName;
	}

	public String getHintRemaining() {
		return hintRemaining;
	}

	public void setHintRemaining(String hintRemaining) {
		this.hintRemaining = hintRemaining;
	}

	public String getOldHintsCount() {
		return oldHintsCount;
	}

	public void setOldHintsCount(String oldHintsCount) {
		this.oldHintsCount = oldHintsCount;
	}

	public String getNewHintsCount() {
		return newHintsCount;
	}

	public void setNewHintsCount(String newHintsCount) {
		this.newHintsCount = newHintsCount;
	}

	public String getTotalAnsweredLogos() {
		return totalAnsweredLogos;
	}

	public void setTotalAnsweredLogos(String totalAnsweredLogos) {
		this.totalAnsweredLogos = totalAnsweredLogos;
	}

	

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getLevelPageParam() {
		return levelPageParam;
	}

	public void setLevelPageParam(String levelPageParam) {
		this.levelPageParam = levelPageParam;
	}

	public String getStoreShownCount() {
		return storeShownCount;
	}

	public void setStoreShownCount(String storeShownCount) {
		this.storeShownCount = storeShownCount;
	}

	public String getPurchaseCancelledCount() {
		return purchaseCancelledCount;
	}

	public void setPurchaseCancelledCount(String purchaseCancelledCount) {
		this.purchaseCancelledCount = purchaseCancelledCount;
	}

	public String getLevelsCompletedCount() {
		return levelsCompletedCount;
	}

	public void setLevelsCompletedCount(String levelsCompletedCount) {
		this.levelsCompletedCount = levelsCompletedCount;
	}

	public String getAttemptedLogo() {
		return attemptedLogo;
	}
	


	@Override
	public String toString() {
		// The output covers most string parameters and duration but leaves out questionId,
		// questionName, inAppPurchaseFailed and every int counter. Unset strings print as null,
		// for example "logoName=null".
		return "FlurryStats [logoName=" + logoName + ", hintRemaining="
				+ hintRemaining + ", oldHintsCount=" + oldHintsCount
				+ ", newHintsCount=" + newHintsCount + ", totalAnsweredLogos="
				+ totalAnsweredLogos + ", levelName=" + levelName
				+ ", levelPageParam=" + levelPageParam + ", storeShownCount="
				+ storeShownCount + ", purchaseCancelledCount="
				+ purchaseCancelledCount + ", levelsCompletedCount="
				+ levelsCompletedCount + ", attemptedLogo=" + attemptedLogo
				+ ", duration=" + duration + "]";
	}

	public void setAttemptedLogo(String attemptedLogo) {
		this.attemptedLogo = attemptedLogo;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}

	public String getQuestionId() {
		return questionId;
	}

	public String getQuestionName() {
		return questionName;
	}

	// ads shown count shares the store shown count field
	public void setInAppAdsShownCount(int count) {
		// String.valueOf turns 12 into "12". This write replaces any value stored through
		// setStoreShownCount, and a later setStoreShownCount replaces this one, so whichever runs
		// last wins.
		storeShownCount = String.valueOf(count);
	}

	/**
	 * This returns the same field as getStoreShownCount, so it is null until either setter runs.
	 * After setInAppAdsShownCount(0) it returns "0" rather than null.
	 */
	public String getInAppAdsShownCount() {
		return storeShownCount;
	}


	
	
}
