// Stand-in for the in-app billing helper library: a store product read from the products JSON.
package com.junesoftware.inapphelper_version3;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GenericStoreItem {

	public enum STORE_ITEM_ITEM {
		Unmanaged, Managed, Subscription
	}

	private String productSKU, price, name;
	private STORE_ITEM_ITEM productType;

	public abstract void initProductFromJSON(JSONObject productJSON) throws JSONException;

	public abstract void provisionPurchase(Context context);

	public String getProductSKU() {
		return productSKU;
	}

	public void setProductSKU(String productSKU) {
		this.productSKU = productSKU;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProductType(STORE_ITEM_ITEM productType) {
		this.productType = productType;
	}
}
