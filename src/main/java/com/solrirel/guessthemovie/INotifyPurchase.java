/*
 * Callback that receives the product ID after a completed purchase.
 */
package com.solrirel.guessthemovie;

public interface INotifyPurchase {

	public void OnPurchaseComplete(String SKU);
	
}
