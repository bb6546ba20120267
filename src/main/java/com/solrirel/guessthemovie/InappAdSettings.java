/*
 * Holds the texts, store product ids, prices, button switches and numeric type codes that describe
 * one in-app offer, as a plain mutable bean. All values but the two image offsets arrive through
 * the constructor, and each one can be replaced later by its setter; the getters hand the stored
 * value back unchanged. The class is Serializable, so an instance can be written and restored
 * through Java serialization.
 */
package com.solrirel.guessthemovie;

import com.solrirel.guessthemovie.category.InAppAdsManager;

import java.io.Serializable;

public class InappAdSettings implements Serializable {
	/**
	 * Starts as null, but the constructor always overwrites it with its first argument, which may
	 * itself be null.
	 */
	private InAppAdsManager.InappAdType adType = null;
	private String title;
	private String firstDialogMessage;
	private String secondDialogMessage;
	private String thirdDialogMessage;
	private String inappProductId;
	/**
	 * Unlike the other fields this one has package access, so code in the same package can read or
	 * write it without going through the accessors.
	 */
	String characterName;
	/**
	 * Prices are kept as text exactly as passed in; nothing here parses, formats or checks them.
	 */
	private String defaultPrice;
	private String fullPrice;
	/**
	 * Paired with fullPrice: the product id used when the offer is bought at the full price rather
	 * than through inappProductId.
	 */
	private String fullPriceInAppId;
	private String offerText;
	private String hintsText;
	private String quitText;
	/**
	 * The four flags are stored as given and only read back through their getters; nothing in this
	 * class derives them from other fields.
	 */
	private boolean showNoAdsButton;
	private boolean showUnlimitedHintsButton;
	private boolean showUnlockLevelsButton;
	private boolean isDiscountPurchase;
	private String unlockAllText;
	private String noAdsText;
	/**
	 * Neither image offset is a constructor parameter, so both stay 0 until setImageStartOffSet or
	 * setImageEndOffSet is called.
	 */
	private int imageStartOffSet;
	private int imageEndOffSet;
	/**
	 * Numeric codes kept exactly as passed; no range or meaning is checked here.
	 */
	private int inAppType;
	private int adPackType;
	
	/**
	 * Arguments are positional, and their order differs from the field order. The first dialog
	 * message comes third, while the second and third messages come last, after noAdsText and
	 * unlockAllText. Swapping two neighbouring String arguments still compiles, so callers must
	 * match this order exactly.
	 */
	public InappAdSettings(InAppAdsManager.InappAdType adtype,String tittle, String firstDialogMessage,
			String inappProductId,
			String characterName, String defaultPrice, String fullPrice,
			String fullPriceInAppId, String offerTextViewText,
			String hintsTextViewText, String quitTextViewText,
			boolean showNoAdsButton, boolean showUnlimitedHintsButton,
			boolean showUnlockLevelsButton, boolean isDiscountPurchase,int inAppType ,int adPackType,String noAdsText,String unlockAllText,String secondDialogMessage,String thirdDialogMessage) {
		this.adType=adtype;
		this.title=tittle;
		this.firstDialogMessage = firstDialogMessage;
		this.secondDialogMessage=secondDialogMessage;
		this.thirdDialogMessage=thirdDialogMessage;
		this.inappProductId = inappProductId;
		this.characterName = characterName;
		this.defaultPrice = defaultPrice;
		this.fullPrice = fullPrice;
		this.fullPriceInAppId = fullPriceInAppId;
		this.offerText = offerTextViewText;
		this.hintsText = hintsTextViewText;
		this.quitText = quitTextViewText;
		this.showNoAdsButton = showNoAdsButton;
		this.showUnlimitedHintsButton = showUnlimitedHintsButton;
		this.showUnlockLevelsButton = showUnlockLevelsButton;
		this.isDiscountPurchase = isDiscountPurchase;
		// The two int codes come after the four booleans in the argument list, not next to the
		// other ids.
		this.inAppType=inAppType;
		this.adPackType=adPackType;
		this.noAdsText=noAdsText;
		this.unlockAllText=unlockAllText;
	}
	
	
	public InAppAdsManager.InappAdType getAdType() {
		return adType;
	}


	public void setAdType(InAppAdsManager.InappAdType adType) {
		this.adType = adType;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getSecondDialogMessage() {
		return secondDialogMessage;
	}
	
	
	
	public void setSecondDialogMessage(String secondDialogMessage) {
		this.secondDialogMessage = secondDialogMessage;
	}


	public String getThirdDialogMessage() {
		return thirdDialogMessage;
	}


	public void setThirdDialogMessage(String thirdDialogMessage) {
		this.thirdDialogMessage = thirdDialogMessage;
	}


	public String getFirstDialogMessage() {
		return firstDialogMessage;
	}

	public void setFirstDialogMessage(String firstDialogMessage) {
		this.firstDialogMessage = firstDialogMessage;
	}

	public String getInappProductId() {
		return inappProductId;
	}

	public void setInappProductId(String inappProductId) {
		this.inappProductId = inappProductId;
	}

	public String getCharacterName() {
		return characterName;
	}

	public void setCharacterName(String characterName) {
		this.characterName = characterName;
	}

	public String getDefaultPrice() {
		return defaultPrice;
	}

	public void setDefaultPrice(String defaultPrice) {
		this.defaultPrice = defaultPrice;
	}

	public String getFullPrice() {
		return fullPrice;
	}

	public void setFullPrice(String fullPrice) {
		this.fullPrice = fullPrice;
	}

	public String getFullPriceInAppId() {
		return fullPriceInAppId;
	}

	public void setFullPriceInAppId(String fullPriceInAppId) {
		this.fullPriceInAppId = fullPriceInAppId;
	}

	public String getOfferText() {
		return offerText;
	}

	/**
	 * The parameter name differs, but the value goes into offerText, which getOfferText returns.
	 */
	public void setOfferText(String offerTextViewText) {
		this.offerText = offerTextViewText;
	}

	public String getHintsText() {
		return hintsText;
	}

	public void setHintsText(String hintsTextViewText) {
		this.hintsText = hintsTextViewText;
	}

	public String getQuitText() {
		return quitText;
	}

	public void setQuitText(String quitTextViewText) {
		this.quitText = quitTextViewText;
	}

	public boolean isShowNoAdsButton() {
		return showNoAdsButton;
	}

	public void setShowNoAdsButton(boolean showNoAdsButton) {
		this.showNoAdsButton = showNoAdsButton;
	}

	public boolean isShowUnlimitedHintsButton() {
		return showUnlimitedHintsButton;
	}

	public void setShowUnlimitedHintsButton(boolean showUnlimitedHintsButton) {
		this.showUnlimitedHintsButton = showUnlimitedHintsButton;
	}

	public boolean isShowUnlockLevelsButton() {
		return showUnlockLevelsButton;
	}

	public void setShowUnlockLevelsButton(boolean showUnlockLevelsButton) {
		this.showUnlockLevelsButton = showUnlockLevelsButton;
	}

	public boolean isDiscountPurchase() {
		return isDiscountPurchase;
	}

	/**
	 * Writes the isDiscountPurchase field. Following the boolean bean naming, the matching getter
	 * is isDiscountPurchase().
	 */
	public void setDiscountPurchase(boolean isDiscountPurchase) {
		this.isDiscountPurchase = isDiscountPurchase;
	}


	public String getNoAdsText() {
		return noAdsText;
	}


	public void setNoAdsText(String noAdsText) {
		this.noAdsText = noAdsText;
	}


	public String getUnlockAllText() {
		return unlockAllText;
	}


	public void setUnlockAllText(String unlockAllText) {
		this.unlockAllText = unlockAllText;
	}


	public int getImageStartOffSet() {
		return imageStartOffSet;
	}

	public void setImageStartOffSet(int imageStartOffSet) {
		this.imageStartOffSet = imageStartOffSet;
	}

	public int getImageEndOffSet() {
		return imageEndOffSet;
	}


	public void setImageEndOffSet(int imageEndOffSet) {
		this.imageEndOffSet = imageEndOffSet;
	}


	public int getInAppType() {
		return inAppType;
	}


	public void setInAppType(int inAppType) {
		this.inAppType = inAppType;
	}


	public int getAdPackType() {
		return adPackType;
	}


	public void setAdPackType(int adPackType) {
		this.adPackType = adPackType;
	}





	/**
	 * Joins labels and values with no separator between entries, so each value runs straight into
	 * the next label, and null fields appear as the word null. offerText is added without a label,
	 * and the first dialog message appears under the label Dialog Message. noAdsText and
	 * unlockAllText are not included.
	 */
	@Override
	public String toString()
	{
		return "inappTyper:---"+this.adType+"tilte"+title+"Dialog Message:----"+this.firstDialogMessage+"inappProductId:----"+this.inappProductId+"character name:----"+this.characterName+
				"Default price:---"+this.defaultPrice+"full Price:---"+fullPrice+"FullPrice in app id:----"+fullPriceInAppId+offerText+"Hint Text:----"+this.hintsText
				+"Quit Text:-----"+this.quitText+"ShowNoAdsButton:---"+this.isShowNoAdsButton()+"show ubnlinted hints button:----"+this.isShowUnlimitedHintsButton()+
				"show unlock all button:----"+this.isShowUnlockLevelsButton()+"Discount Purchase:----"+this.isDiscountPurchase()+"inAppTyope:---"+this.inAppType
				+"adPackType:----"+this.adPackType+"imagestart:---"+imageStartOffSet+"image end:--"+this.imageEndOffSet+"second dialog:---"+
				this.getSecondDialogMessage()+"third dialog:---"+getThirdDialogMessage();
	}
}
