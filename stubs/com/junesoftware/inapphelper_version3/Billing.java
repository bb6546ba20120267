// Stand-in for the store's billing service: the default answers every purchase unpaid; only test code may set another in GenericStoreActivity.billing.
package com.junesoftware.inapphelper_version3;

import android.app.Activity;

public interface Billing {

	Billing UNPAID = new Billing() {
		@Override
		public void purchase(Activity activity, GenericStoreItemManager manager, GenericStoreItem item) {
			manager.onPurchaseFailed(item);
		}
	};

	void purchase(Activity activity, GenericStoreItemManager manager, GenericStoreItem item);
}
