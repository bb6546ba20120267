// Stand-in for the in-app billing helper library: a screen that buys through the billing stand-in (unpaid by default).
package com.junesoftware.inapphelper_version3;

import android.app.Activity;

public abstract class GenericStoreActivity extends Activity {

	public static Billing billing = Billing.UNPAID;

	public abstract GenericStoreItemManager getStoreItemManager();

	public void buyProduct(GenericStoreItem item) {
		billing.purchase(this, getStoreItemManager(), item);
	}
}
