/*
 * Sends screen views and purchase records to Google Analytics through the EasyTracker instance. A
 * purchase produces two hits, a transaction followed by an item, both keyed by the order ID. Name,
 * description and price are chosen by matching the product ID case-insensitively against the hints
 * and premium IDs, and any other ID is recorded as a 0.99 USD item.
 */
package com.solrirel.guessthemovie;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class GoogleAnalyticsHelper {

	public static void logScreen(final Context context, final String screenName) {
		Tracker easyTracker = EasyTracker.getInstance(context);
		
	    // A value set on the tracker stays for this and later hits until it is set again, so later
	    // hits carry this screen name too.
	    easyTracker.set("&cd", screenName); 
	    easyTracker.send(MapBuilder.createAppView().build());
	}

	/**
	 * The transaction hit goes first and the item hit second; both carry the same orderId so the
	 * item links to that transaction.
	 */
	public static void LogGoogleAnalyticsTransactionId(Context context,	String orderId, String productId) {
		Tracker easyTracker = EasyTracker.getInstance(context);
		easyTracker.send(getMapBuilderForTransaction( orderId,  productId).build());
		easyTracker.send(getMapBuilderForItem( orderId,  productId).build());
		
	}

	
	/**
	 * Quantity is 1 and each item price equals the transaction total for the same product, e.g.
	 * premium gives 4.99 in both hits.
	 */
	private static MapBuilder getMapBuilderForItem(String orderId,	String productId) {
		if(productId.equalsIgnoreCase(LogoQuizUtil.hints_50_product_id))
		{
			return MapBuilder.createItem(orderId,
				    "Pack of 25 hints",   // Item name.
				    productId,   // SKU/code.
				    "A pack of 25 hints.",        // Category or variation.
				    0.99,     // Unit price.
				    1L,           
				    "USD");
		}
		else if(productId.equalsIgnoreCase(LogoQuizUtil.premium_product_id))
		{
			return MapBuilder.createItem(orderId,
				    "Go Premium!",   // Item name.
				    productId,   // SKU/code.
				    "10 Hints and No Ads",        // Category or variation.
				    4.99,     // Unit price.
				    1L,           
				    "USD");
		}
		else
			return MapBuilder.createItem(orderId,
				    "BUY EXTRA LEVEL",   // Item name.
				    productId,   // SKU/code.
				    "Unlimited Hints and No Ads",        // Category or variation.
				    0.99,     // Unit price.
				    1L,           
				    "USD");
	}

	/**
	 * Tax and shipping are zero in every branch, so the total equals the product price.
	 */
	private static MapBuilder getMapBuilderForTransaction(String orderId, String productId)
	{
		if(productId.equalsIgnoreCase(LogoQuizUtil.hints_50_product_id))
		{
			return MapBuilder.createTransaction(
					orderId,  // (1) Transaction ID.
				    "In-app Store",          // (2) Affiliation.
				    0.99,                // (3) Total.
				    (double) 0,               // (4) Tax.
				    (double) 0,               // (5) Shipping.
				    "USD");
		}
		else if(productId.equalsIgnoreCase(LogoQuizUtil.premium_product_id))
		{
			return MapBuilder.createTransaction(
					orderId,  // (1) Transaction ID.
				    "In-app Store",          // (2) Affiliation.
				    4.99,                // (3) Total.
				    (double) 0,               // (4) Tax.
				    (double) 0,               // (5) Shipping.
				    "USD");
		}
		else
		return MapBuilder.createTransaction(
				orderId,  // (1) Transaction ID.
			    "In-app Store",          // (2) Affiliation.
			    0.99,                // (3) Total.
			    (double) 0,               // (4) Tax.
			    (double) 0,               // (5) Shipping.
			    "USD");
	}
	

}
