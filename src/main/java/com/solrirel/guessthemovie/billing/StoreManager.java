package com.solrirel.guessthemovie.billing;

import android.content.Context;

import com.solrirel.guessthemovie.Constants;
import com.solrirel.guessthemovie.Utils;
import com.junesoftware.inapphelper_version3.GenericStoreItem;
import com.junesoftware.inapphelper_version3.GenericStoreItemManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreManager extends GenericStoreItemManager {

	/**
	 * Private member variables
	 */
	private static final String TAG = null;
	private Context sContext = null;

	public StoreManager(Context context) {
		super(context);
		sContext = context;
	}

	/**
	 * Getting the correct StoreItem from cache
	 * 
	 * @param productSKU
	 *            - productSKU to be fetched
	 */
	@Override
	public GenericStoreItem getStoreItem(String productSKU) {
		// On a cache miss the whole product list is reloaded and the lookup is tried once more.
		// The result stays null if the SKU is still absent.
		GenericStoreItem item = getCachedStoreItem(productSKU);
		if (item == null) {
			getAllProductsFromJSON();
			item = getCachedStoreItem(productSKU);
		}
		return item;
	}

	/**
	 * Provisions the bought item
	 * 
	 * @param storeItem
	 *            - item to be provisioned
	 */
	@Override
	public void provisionPurchase(GenericStoreItem storeItem) {
		storeItem.provisionPurchase(getContext());
	}

	/**
	 * Builds the id from its parts
	 */
	@Override
	public String getId() {
		// The id is the eight KEY parts joined in this exact order. Reordering them changes the
		// id.
		return new StringBuilder(String.valueOf(Constants.KEY_ONE)).append(Constants.KEY_TWO)
				.append(Constants.KEY_THREE).append(Constants.KEY_FOUR).append(Constants.KEY_FIVE)
				.append(Constants.KEY_SIX).append(Constants.KEY_SEVEN).append(Constants.KEY_EIGHT).toString();
	}

	/**
	 * Reads all products from the product JSON and adds them to the cache
	 */
	@Override
	public void getAllProductsFromJSON() {
		// Products are read from the "s" array. A JSONException stops the loop, and items cached
		// before it stay in the cache.
		try {
			JSONArray products = getProductJSON().getJSONArray("s");
			for (int i = 0; i < products.length(); i++) {
				addStoreItemToCache(getStoreItem(products.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creating the StoreItem
	 * 
	 * @param jsonObj
	 *            - JSONObject to create the product
	 */
	@Override
	public GenericStoreItem getStoreItem(JSONObject jsonObj) {
		StoreItem item = new StoreItem();
		// initProductFromJSON reads with opt* getters, so a malformed entry still gives a
		// StoreItem, never a thrown error.
		try {
			item.initProductFromJSON(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Called when In-App purchase is successful
	 * 
	 * @param toProvision
	 *            - PurchaseItem which was bought
	 */
	@Override
	public void onPurchaseSuccessfull(GenericStoreItem toProvision) {
		super.onPurchaseSuccessfull(toProvision);
	}

	/**
	 * Called when In-App purchase is failed
	 * 
	 * @param failedItem
	 *            - PurchaseItem which was failed to be bought
	 */
	@Override
	public void onPurchaseFailed(GenericStoreItem failedItem) {
		super.onPurchaseFailed(failedItem);
		Utils.log("StoreManager", "PURCHASE FAILED for " + failedItem.getProductSKU());
	}

	/**
	 * Getting the proper string output
	 * 
	 * @param srcString
	 *            - String to process
	 */
	private static String getCustomString(String srcString) {
		// Rotates printable ASCII (33..126) by 47 places within its 94 characters and leaves other
		// characters unchanged. Running it twice restores the input. For example, '!' (33) becomes
		// 'P' (80), and 'P' becomes '!' again.
		char[] ch = srcString.toCharArray();

		for (int i = 0; i < ch.length; i++) {
			int number = (int) ch[i];

			if (number >= 33 && number <= 126) {

				number += 14;
				number = number % 94;
				number += 33;
			}
			ch[i] = (char) number;
		}
		return new String(ch);
	}

	/**
	 * De-serializes String from local disk
	 * 
	 * @param fileName
	 *            - fileName to de-serialize
	 */
	public String deSerializeString(String fileName) {
		String outString = getStringFromLocalStorage(fileName);
		String customString = getCustomString(outString);
		return customString;
	}

	/**
	 * De-serializes JSON, This method first get the JSON from Local disk. if
	 * not found it retrieves JSON from Assets
	 */
	@Override
	public JSONObject getProductJSON() throws JSONException {
		JSONObject productsJSON = null;

		String[] fileList = getContext().fileList();
		for (int i = 0; i < fileList.length; i++) {

			// The file in app storage takes precedence over the asset copy.
			if (fileList[i].equalsIgnoreCase("Products.json")) {
				String jsonString;
				jsonString = deSerializeString("Products.json");
				// deSerializeString has already rotated the text once, and this second rotation
				// cancels it. The text is parsed exactly as it is stored in the file.
				jsonString = getCustomString(jsonString);
				productsJSON = new JSONObject(jsonString);
				return productsJSON;
			}
		}

		// not stored locally, read from assets
		Utils.log("GENERIC STORE MANAGER", " FROM ASSETSSS ");
		// The asset copy is stored rotated and is rotated once before parsing.
		productsJSON = deserializeJSONFromAssets("Products.json");
		return productsJSON;
	}

	/**
	 * De-serializes JSON from Assets
	 * 
	 * @param filename
	 *            - fileName to de-serialize
	 */
	public JSONObject deserializeJSONFromAssets(String filename) {
		JSONObject productsJSON = null;
		StringBuilder buf = new StringBuilder();
		InputStream json;
		try {
			json = getContext().getAssets().open(filename);

			Utils.log(TAG, "JSON AVLUE:-----" + json);

			BufferedReader in = new BufferedReader(new InputStreamReader(json));
			String str;

			while ((str = in.readLine()) != null) {
				buf.append(str);
			}

			in.close();
			json.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		String jsonString = buf.toString();
		jsonString = getCustomString(jsonString);
		try {
			productsJSON = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure returns null rather than throwing.
			productsJSON = null;
		}
		return productsJSON;
	}

	/**
	 * Saves the store JSON to local disk
	 * 
	 * @param toSaveString
	 *            - string to be Serialized
	 */
	public void saveStoreJSON(String toSaveString) {
		String saveString = toSaveString;
		// The text is rotated before it is written to the file.
		saveString = getCustomString(saveString);
		serializeString(saveString, "Products.json");
	}

	/**
	 * Serialize String
	 * 
	 * @param toSaveString
	 *            - string to be Serialized
	 * @param toPath
	 *            - path where serialized
	 */
	public boolean serializeString(String toSaveString, String toPath) {
		byte[] data = toSaveString.getBytes();
		return writeDataToFile(data, toPath);
	}

	/**
	 * Write to file
	 * 
	 * @param data
	 *            - byte data to be written to File
	 * @param fileName
	 *            - path where written
	 */
	public boolean writeDataToFile(byte[] data, String fileName) {
		FileOutputStream fos;
		boolean result = false;
		try

		{
			String[] fileList = sContext.fileList();

			for (int i = 0; i < fileList.length; i++) {

				// The name match ignores case, but deleteFile is called with fileName exactly as
				// passed.
				if (fileList[i].equalsIgnoreCase(fileName.toLowerCase())) {
					sContext.deleteFile(fileName);
				}
			}
			// MODE_PRIVATE keeps the file private to the app. Without append mode, any existing
			// content is replaced.
			fos = sContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(data);
			fos.close();
			// True only when the file was opened, written and closed without an IOException.
			result = true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
