/*
 * Store product that is parsed from a compact JSON entry and, after a successful purchase, applied
 * to the user's saved state. initProductFromJSON fills SKU, price, name and type from short keys;
 * provisionPurchase later matches the SKU against the product constants and updates UserDetails
 * accordingly.
 */
package com.solrirel.guessthemovie.billing;

import android.content.Context;

import com.solrirel.guessthemovie.Constants;
import com.solrirel.guessthemovie.Utils;
import com.solrirel.guessthemovie.category.UserDetails;
import com.junesoftware.inapphelper_version3.GenericStoreItem;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreItem extends GenericStoreItem {

	/**
	 * SKU constants copied from Constants; provisionPurchase compares them case-insensitively with
	 * the purchased SKU.
	 */
	public static String BUY_PREMIUM = Constants.STORE_BUY_PREMIUM;

	public static String BUY_UNLOCK_ALL = Constants.STORE_BUY_UNLOCK_ALL;

	public static String BUY_HINTS = Constants.STORE_BUY_HINTS;



	public static String BUY_PREMIUM_DISCOUNTED = Constants.STORE_BUY_PREMIUM_DISCOUNTED;

	public static String BUY_UNLOCK_ALL_DISCOUNT = Constants.STORE_BUY_UNLOCK_ALL_DISCOUNT;

	public static String BUY_HINTS_DISCOUNT = Constants.STORE_BUY_HINTS_DISCOUNT;

	public static String BUY_HINTS_TWO = Constants.STORE_BUY_HINTS_TWO;

	@Override
	public void initProductFromJSON(JSONObject productJSON) throws JSONException {
		// optString and optInt return an empty string or 0 for missing keys instead of throwing,
		// so an entry lacking "pt" becomes Unmanaged.
		setProductSKU(productJSON.optString("i"));
		setPrice(productJSON.optString("p"));
		setName(productJSON.optString("n"));
		// pt 0 maps to Unmanaged, 1 to Managed, and any other value, e.g. 2 or -1, to
		// Subscription.
		setProductType(productJSON.optInt("pt") == 0 ? STORE_ITEM_ITEM.Unmanaged : productJSON.optInt("pt") == 1 ? STORE_ITEM_ITEM.Managed
				: STORE_ITEM_ITEM.Subscription);

	}

	@Override
	public void provisionPurchase(Context context) {
		Utils.log("STORE ITEM GUESSTHE MOVIE", "value of getProductSKU:----- "+this.getProductSKU());
		UserDetails userDetails=UserDetails.getInstance(context);
		 // Only the first matching branch runs and an unknown SKU changes nothing. Unlock-all
		 // grants levels plus 40 hints, each hints pack adds 25, and the discounted premium and
		 // unlock-all set their own state without extra hints.
		 if (this.getProductSKU().equalsIgnoreCase(BUY_PREMIUM)) {
			userDetails.setIsPremiumUser(true);
		}else if (this.getProductSKU().equalsIgnoreCase(BUY_UNLOCK_ALL)) {
			userDetails.purchasedUnlockAllLevels(context);
			userDetails.incrementHint(40);
		}else if (this.getProductSKU().equalsIgnoreCase(BUY_HINTS)) {
			userDetails.incrementHint(25);
		}else if (this.getProductSKU().equalsIgnoreCase(BUY_HINTS_TWO)) {
			userDetails.incrementHint(25);
		}else if (this.getProductSKU().equalsIgnoreCase(BUY_PREMIUM_DISCOUNTED)) {
			userDetails.setIsPremiumDiscountedPurchase(true);
		}else if (this.getProductSKU().equalsIgnoreCase(BUY_UNLOCK_ALL_DISCOUNT)) {
			userDetails.purchasedUnlockAllLevelsDiscounted(context);
		}else if (this.getProductSKU().equalsIgnoreCase(BUY_HINTS_DISCOUNT)) {
			userDetails.incrementHint(25);
		}
	}

}
