// Stand-in for the Google Analytics v3 SDK hit builder.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	/**
	 * Private in this stub, while the v3 SDK's MapBuilder offers a public set for adding fields.
	 */
	private MapBuilder put(String key, Object value) {
		map.put(key, String.valueOf(value));
		return this;
	}

	public static MapBuilder createAppView() {
		return new MapBuilder().put("&t", "appview");
	}

	public static MapBuilder createItem(String transactionId, String name, String sku, String category, Double price, Long quantity, String currencyCode) {
		return new MapBuilder().put("&t", "item").put("&ti", transactionId).put("&in", name).put("&ic", sku)
				.put("&iv", category).put("&ip", price).put("&iq", quantity).put("&cu", currencyCode);
	}

	public static MapBuilder createTransaction(String transactionId, String affiliation, Double revenue, Double tax, Double shipping, String currencyCode) {
		return new MapBuilder().put("&t", "transaction").put("&ti", transactionId).put("&ta", affiliation)
				.put("&tr", revenue).put("&tt", tax).put("&ts", shipping).put("&cu", currencyCode);
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
