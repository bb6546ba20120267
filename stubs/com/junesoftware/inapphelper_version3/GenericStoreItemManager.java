// Stand-in for the in-app billing helper library: item cache, context and local-file reading; purchase results come from the billing stand-in.
package com.junesoftware.inapphelper_version3;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GenericStoreItemManager {

	private final Context context;
	private final HashMap<String, GenericStoreItem> cache = new HashMap<String, GenericStoreItem>();

	public GenericStoreItemManager(Context context) {
		this.context = context;
	}

	public abstract GenericStoreItem getStoreItem(String productSKU);

	public abstract GenericStoreItem getStoreItem(JSONObject jsonObj);

	public abstract void provisionPurchase(GenericStoreItem storeItem);

	public abstract String getId();

	public abstract void getAllProductsFromJSON();

	public abstract JSONObject getProductJSON() throws JSONException;

	public Context getContext() {
		return context;
	}

	public void addStoreItemToCache(GenericStoreItem item) {
		cache.put(item.getProductSKU(), item);
	}

	public GenericStoreItem getCachedStoreItem(String productSKU) {
		return cache.get(productSKU);
	}

	public String getStringFromLocalStorage(String fileName) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = context.openFileInput(fileName);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
		} catch (IOException e) {
			Log.w("GenericStoreItemManager", "cannot read " + fileName, e);
		}
		return out.toString();
	}

	public void onPurchaseSuccessfull(GenericStoreItem item) {
		provisionPurchase(item);
	}

	public void onPurchaseFailed(GenericStoreItem item) {
	}
}
